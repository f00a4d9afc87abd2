package com.tf.webtop.license;

import com.tf.common.manager.AppManager;

import java.io.File;

/**
 * Tells whether the application is licensed.
 */
public class LicenseManager {

  private static LicenseManager instance = new LicenseManager();

  /**
   * @return The sole instance of this class.
   */
  public static LicenseManager getInstance() {
    return instance;
  }

  /**
   * @return The evaluation of the application, installed or not.
   */
  public static Evaluation getEvaluation() {
    return new Evaluation();
  }

  /**
   * @return True when a licence file, license.dat, exists in the package directory.
   */
  public boolean isLicenseInstalled() {
    return new File(AppManager.getInstance().getPackageDirectory(), "license.dat").exists();
  }
}
