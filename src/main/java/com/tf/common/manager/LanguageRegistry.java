package com.tf.common.manager;

import java.util.Vector;

/**
 * The languages registered with the application.
 */
public class LanguageRegistry {

  private static LanguageRegistry instance = new LanguageRegistry();

  /**
   * @return The sole instance of this class.
   */
  public static LanguageRegistry getInstance() {
    return instance;
  }

  /**
   * @return The registered language codes, such as "ko_KR", in the order of the comma separated
   *         system property tfo.languages; null when it is unset.
   */
  public Vector getLanguages() {
    String languages = System.getProperty("tfo.languages");
    if (languages == null) return null;
    Vector result = new Vector();
    for (String language : languages.split(",")) {
      result.add(language.trim());
    }
    return result;
  }
}
