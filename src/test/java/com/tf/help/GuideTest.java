package com.tf.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The quick start guides for the locale ko_KR on Linux, with help for Korea, for Korean on Linux
 * and without a locale.
 */
class GuideTest {

  @TempDir
  Path packageDir;

  static String guide(Path packageDir, String path) throws Exception {
    Path file = packageDir.resolve("help/" + path + "/index.htm");
    Files.createDirectories(file.getParent());
    Files.writeString(file, "<title>" + path + "</title>");
    return file.toRealPath().toString();
  }

  @Test
  void theMostSpecificHelpOpensElseTheWebCopy() throws Exception {
    String korea = guide(packageDir, "helpContents_ko_KR/Write");
    guide(packageDir, "helpContents_ko_linux/Write");
    guide(packageDir, "helpContents_ko_linux/Calc");
    guide(packageDir, "helpContents/Write");
    Locale.setDefault(Locale.KOREA);
    System.setProperty("tfo.package.dir", packageDir.toString());
    System.setProperty("tfo.writeWebHelp.url", "http://write.test/");
    System.setProperty("tfo.calcWebHelp.url", "http://calc.test/");
    BrowserLog.clear();

    // The country is tried before the platform, and that directory alone is used.
    TFHelp.getInstance().showHelp(null, 0);
    assertEquals(List.of(korea), BrowserLog.await(1));
    BrowserLog.clear();
    TFHelp.getInstance().showHelp(null, 1);
    assertEquals(List.of("http://calc.test/"), BrowserLog.await(1));
    BrowserLog.clear();
    System.setProperty("tfo.failedLauncher", "true");
    TFHelp.getInstance().showHelp(null, 0);
    assertEquals(List.of("http://write.test/"), BrowserLog.await(1));
  }
}
