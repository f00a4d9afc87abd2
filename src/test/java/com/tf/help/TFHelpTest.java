/*
 * Checks what TFHelp opens for help IDs by reading the log that the stub browser writes. Each test
 * starts from an empty log, calls TFHelp, then waits on BrowserLog for the lines it expects.
 */
package com.tf.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs run from the repo root, the package directory, which holds the shipped help and
 * neither a licence nor an evaluation.
 */
class TFHelpTest {

  @BeforeAll
  static void setUrls() {
    System.setProperty("tfo.help.releaseNotes.url", "http://notes.test/");
    System.setProperty("tfo.help.sendFeeback.url", "http://feedback.test/");
    System.setProperty("tfo.registration.url", "http://register.test/");
  }

  @BeforeEach
  void clearLog() throws Exception {
    BrowserLog.clear();
  }

  @Test
  void mainOpensTheShowGuide() throws Exception {
    TFHelp.main(new String[0]);
    // The expected path is made canonical so that it can match the logged line as an exact string,
    // and it resolves only when the tests run from the repo root.
    String guide = new File("help/helpContents/Show/index.htm").getCanonicalPath();
    assertEquals(List.of(guide), BrowserLog.await(1));
  }

  @Test
  void webPagesOpenTheirUrlsAndUnknownIdsNothing() throws Exception {
    TFHelp.getInstance().showHelp(null, 999);
    TFHelp.getInstance().showHelp(null, 102);
    TFHelp.getInstance().showHelp(null, 105);
    // Only two lines are awaited for three calls: ID 999 is expected to open nothing. The lines
    // are sorted because each page opens in a process of its own, so their order in the log can
    // vary.
    List<String> opened = BrowserLog.await(2);
    Collections.sort(opened);
    assertEquals(List.of("http://feedback.test/", "http://notes.test/"), opened);
  }

  @Test
  void registrationOpensWithoutLicenceOrEvaluation() throws Exception {
    TFHelp.getInstance().showHelp(null, 104);
    assertEquals(List.of("http://register.test/"), BrowserLog.await(1));
  }
}
