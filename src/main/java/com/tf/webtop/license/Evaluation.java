package com.tf.webtop.license;

import com.tf.common.manager.AppManager;
import com.tf.common.util.TFSystemUtil;

import java.io.File;

/**
 * The evaluation of the application, and its registration.
 */
public class Evaluation {

  /**
   * @return True when an evaluation, evaluation.dat, exists in the package directory.
   */
  public boolean isInstalled() {
    return new File(AppManager.getInstance().getPackageDirectory(), "evaluation.dat").exists();
  }

  /**
   * Opens the registration page, the system property tfo.registration.url, in the browser.
   * Failures are printed and swallowed.
   */
  public void showRegistration() {
    try {
      TFSystemUtil.openURL(System.getProperty("tfo.registration.url", "http://www.office.example"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
