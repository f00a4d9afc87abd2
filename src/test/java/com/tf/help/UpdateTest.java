/*
 * Drives the update check through help ID 106 and answers its dialogs from the test thread. setUp
 * installs version 1 and serves version 2 from a file: site. Each test then asserts the kind of
 * dialog shown and what ended up on disk.
 */
package com.tf.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Check for updates, under a display: the package directory is at version 1, and a file: update
 * site at version 2 with two files that need a restart.
 */
class UpdateTest {

  @TempDir
  Path packageDir;

  @TempDir
  Path site;

  @BeforeEach
  void setUp() throws Exception {
    Files.writeString(packageDir.resolve("update.properties"), "version=1\n");
    // The space in "a.txt, b.txt" is dropped by Updater's trim, so both entries name real files;
    // restart=true is what isRestartNeeded reads.
    Files.writeString(site.resolve("update.properties"), "version=2\nfiles=a.txt, b.txt\nrestart=true\n");
    Files.writeString(site.resolve("a.txt"), "a2");
    Files.writeString(site.resolve("b.txt"), "b2");
    System.setProperty("tfo.package.dir", packageDir.toString());
    // Updater appends a slash when one is missing, so new URL(site, "a.txt") resolves inside the
    // site directory.
    System.setProperty("tfo.help.checkForUpdates.url", site.toUri().toString());
  }

  /**
   * Waits for the dialog that the update check shows, answers it with option, waits for the check
   * to end, and returns the dialog's pane.
   */
  static JOptionPane answer(int option) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window window : Window.getWindows()) {
        if (window.isShowing() && window instanceof JDialog) {
          // A dialog made by JOptionPane's static methods holds its pane as the first child of its
          // content pane.
          JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
          // Setting the pane's value on the event thread closes the dialog and releases the call
          // that showed it.
          SwingUtilities.invokeAndWait(() -> pane.setValue(option));
          // An empty task queued after the close returns only once the events queued before it
          // have run.
          SwingUtilities.invokeAndWait(() -> { });
          return pane;
        }
      }
      Thread.sleep(50);
    }
    // Reached after 200 polls of 50 ms, about ten seconds.
    throw new AssertionError("no dialog showed");
  }

  @Test
  void aNewerVersionIsDownloadedIntoUpdate() throws Exception {
    TFHelp.getInstance().showHelp(null, 106);
    assertEquals(JOptionPane.INFORMATION_MESSAGE, answer(JOptionPane.OK_OPTION).getMessageType());
    assertEquals("a2", Files.readString(packageDir.resolve("update/a.txt")));
    assertEquals("b2", Files.readString(packageDir.resolve("update/b.txt")));
    assertEquals(Files.readString(site.resolve("update.properties")),
        Files.readString(packageDir.resolve("update/update.properties")));
  }

  @Test
  void theInstalledVersionDownloadsNothing() throws Exception {
    // The installed version now equals the site's, so Updater shows its message and returns before
    // mkdirs, which is why update/ must not exist.
    Files.copy(site.resolve("update.properties"), packageDir.resolve("update.properties"),
        StandardCopyOption.REPLACE_EXISTING);
    TFHelp.getInstance().showHelp(null, 106);
    assertEquals(JOptionPane.INFORMATION_MESSAGE, answer(JOptionPane.OK_OPTION).getMessageType());
    assertFalse(Files.exists(packageDir.resolve("update")));
  }

  @Test
  void anUnreadableSiteShowsAnError() throws Exception {
    // Reading missing/update.properties fails before anything is written, so the error dialog
    // shows and update/ is never created.
    System.setProperty("tfo.help.checkForUpdates.url", site.resolve("missing").toUri().toString());
    TFHelp.getInstance().showHelp(null, 106);
    assertEquals(JOptionPane.ERROR_MESSAGE, answer(JOptionPane.OK_OPTION).getMessageType());
    assertFalse(Files.exists(packageDir.resolve("update")));
  }

  @Test
  void aDeclinedRestartLeavesTheUpdateWaiting() throws Exception {
    Files.createDirectory(packageDir.resolve("update"));
    Files.copy(site.resolve("a.txt"), packageDir.resolve("update/a.txt"));
    Files.copy(site.resolve("update.properties"), packageDir.resolve("update/update.properties"));
    TFHelp.getInstance().showHelp(null, 106);
    // With a manifest waiting in update/, the test expects a Yes/No question. Answering No must
    // leave a.txt in update/ and out of the package directory.
    assertEquals(JOptionPane.YES_NO_OPTION, answer(JOptionPane.NO_OPTION).getOptionType());
    assertTrue(Files.exists(packageDir.resolve("update/a.txt")));
    assertFalse(Files.exists(packageDir.resolve("a.txt")));
  }
}
