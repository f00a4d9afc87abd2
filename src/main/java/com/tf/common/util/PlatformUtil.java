package com.tf.common.util;

/**
 * The operating system the application runs on, from the system property os.name.
 */
public class PlatformUtil {

  private static final String OS_NAME = System.getProperty("os.name", "");

  public static boolean isWindows() {
    return OS_NAME.startsWith("Windows");
  }

  public static boolean isMac() {
    return OS_NAME.startsWith("Mac");
  }

  public static boolean isMacOSX() {
    return OS_NAME.startsWith("Mac OS X");
  }

  public static boolean isLinux() {
    return OS_NAME.startsWith("Linux");
  }
}
