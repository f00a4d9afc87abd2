package com.tf.help;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The log of stubs/browser, which the pom names in BROWSER_LOG for the tests' JVMs.
 */
class BrowserLog {

  static final Path LOG = Path.of(System.getenv("BROWSER_LOG"));

  static void clear() throws Exception {
    Files.deleteIfExists(LOG);
  }

  /**
   * Waits up to ten seconds for the log to hold count lines, since each page opens in a process
   * of its own, and returns the lines that it holds.
   */
  static List<String> await(int count) throws Exception {
    for (int i = 0; i < 200 && (!Files.exists(LOG) || Files.readAllLines(LOG).size() < count); i++) {
      Thread.sleep(50);
    }
    return Files.exists(LOG) ? Files.readAllLines(LOG) : new ArrayList<String>();
  }
}
