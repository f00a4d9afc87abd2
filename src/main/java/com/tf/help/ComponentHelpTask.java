/*
 * Runnable that performs the update check for a component; TFHelp queues it on the Swing event
 * thread.
 */
package com.tf.help;

import java.awt.Component;

class ComponentHelpTask implements Runnable {

  final Component view;
  
  final TFHelp help;
  
  ComponentHelpTask(TFHelp help, Component view) {
    this.help = help;
    this.view = view;
  }
  
  public void run() {
    TFHelp.checkForUpdatesSafely(view);
  }
}
