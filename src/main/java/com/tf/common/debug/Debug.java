package com.tf.common.debug;

/**
 * Debug switch of the application.
 */
public class Debug {

  /**
   * True when the system property tfo.debug is "true"; then the help prints how it resolves its
   * paths.
   */
  public static boolean enabled = Boolean.getBoolean("tfo.debug");
}
