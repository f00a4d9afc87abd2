package com.tf.common.i18n;

import java.util.Locale;

/**
 * Locale of the application.
 */
public class LocaleUtil {

  /**
   * @return The user's locale, Locale.getDefault().
   */
  public static Locale getLocale() {
    return Locale.getDefault();
  }
}
