package com.tf.common.help;

import java.awt.Component;

/**
 * Base of the application's help provider.
 */
public abstract class HelpBase {

  /**
   * The sole instance, created by the subclass's getInstance.
   */
  protected static HelpBase instance;

  /**
   * Display help for the specified context.
   *
   * @param view The component requesting help, or null.
   * @param helpId The help ID.
   */
  public abstract void showHelp(Component view, int helpId);
}
