package com.tf.webtop;

import javax.swing.JOptionPane;

/**
 * Stands in for the main class of the application that hosts the help: it holds only the restart
 * confirmation that the help's update check asks for.
 */
public class ThinkfreeOffice {

  /**
   * Asks the user, in a Yes/No dialog, whether to restart now to install the update that is ready.
   *
   * @return True when the user answers Yes.
   */
  public static boolean confirmRestart() {
    return JOptionPane.showConfirmDialog(null,
        "An update of the application is ready. Restart now to install it?",
        "Check for Updates", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }
}
