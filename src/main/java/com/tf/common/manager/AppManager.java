package com.tf.common.manager;

/**
 * Where the application is installed and how it was started.
 */
public class AppManager {

  private static AppManager instance = new AppManager();

  /**
   * @return The sole instance of this class.
   */
  public static AppManager getInstance() {
    return instance;
  }

  /**
   * @return The directory the application is installed in: the system property tfo.package.dir,
   *         else the current directory.
   */
  public String getPackageDirectory() {
    return System.getProperty("tfo.package.dir", System.getProperty("user.dir"));
  }

  /**
   * @return True when the system property tfo.failedLauncher is "true", that is when the
   *         application's launcher failed and local files can't be relied on.
   */
  public static boolean isFailedLauncher() {
    return Boolean.getBoolean("tfo.failedLauncher");
  }
}
