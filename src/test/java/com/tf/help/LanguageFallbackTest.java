package com.tf.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The quick start guides when no help exists for the locale en_US: the first registered language
 * with help is used.
 */
class LanguageFallbackTest {

  @TempDir
  Path packageDir;

  @Test
  void theFirstRegisteredLanguageWithHelpOpens() throws Exception {
    String korean = GuideTest.guide(packageDir, "helpContents_ko_linux/Calc");
    GuideTest.guide(packageDir, "helpContents_ja/Calc");
    Locale.setDefault(Locale.US);
    System.setProperty("tfo.package.dir", packageDir.toString());
    System.setProperty("tfo.languages", "fr_FR,ko_KR,ja_JP");
    BrowserLog.clear();

    TFHelp.getInstance().showHelp(null, 1);
    assertEquals(List.of(korean), BrowserLog.await(1));
  }
}
