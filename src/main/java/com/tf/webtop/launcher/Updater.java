package com.tf.webtop.launcher;

import com.tf.common.manager.AppManager;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Updates the application from its update site, the URL in the system property
 * tfo.help.checkForUpdates.url. The site holds update.properties, with the latest version, the
 * comma separated names of its files and whether installing them needs a restart, and those files.
 * The installed version is the one in the package directory's update.properties. A downloaded
 * update waits in the package directory's folder update/ until restart installs it.
 */
public class Updater {

  private static final String MANIFEST = "update.properties";
  private static final String TITLE = "Check for Updates";

  /**
   * @return True when a downloaded update waits in update/.
   */
  public boolean isUpdateReady() {
    return new File(getUpdateDirectory(), MANIFEST).exists();
  }

  /**
   * @return True when the update that waits needs a restart to be installed.
   */
  public boolean isRestartNeeded() {
    try {
      File manifest = new File(getUpdateDirectory(), MANIFEST);
      return "true".equals(load(new FileInputStream(manifest)).getProperty("restart"));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Same as checkForUpdates(view), with dialogs that have no parent.
   */
  public void checkForUpdates() {
    checkForUpdates(null);
  }

  /**
   * Reads the update site. When its version is installed, tells the user so. Else downloads its
   * files and then its update.properties into update/, and tells the user that the version is
   * installed on restart. Failures are shown in an error dialog, never thrown.
   *
   * @param view The parent of the dialogs, or null.
   */
  public void checkForUpdates(Component view) {
    try {
      String siteUrl = System.getProperty("tfo.help.checkForUpdates.url", "http://www.office.example");
      URL site = new URL(siteUrl.endsWith("/") ? siteUrl : siteUrl + "/");
      byte[] manifest = read(new URL(site, MANIFEST));
      Properties latest = load(new ByteArrayInputStream(manifest));
      String version = latest.getProperty("version");
      File installed = new File(AppManager.getInstance().getPackageDirectory(), MANIFEST);
      if (installed.exists() && version.equals(load(new FileInputStream(installed)).getProperty("version"))) {
        JOptionPane.showMessageDialog(view, "The latest version of the application, " + version
            + ", is installed.", TITLE, JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      File updateDirectory = getUpdateDirectory();
      updateDirectory.mkdirs();
      for (String entry : latest.getProperty("files", "").split(",")) {
        String name = entry.trim();
        Files.write(new File(updateDirectory, name).toPath(), read(new URL(site, name)));
      }
      Files.write(new File(updateDirectory, MANIFEST).toPath(), manifest);
      JOptionPane.showMessageDialog(view, "Version " + version + " of the application was downloaded."
          + " It is installed when the application restarts.", TITLE, JOptionPane.INFORMATION_MESSAGE);
    }
    catch (IOException e) {
      showError(view, e);
    }
  }

  /**
   * Installs the update that waits: moves each file of update/ into the package directory,
   * update.properties last, replacing what is there, then starts this process's command line
   * again and exits. A failure is shown in an error dialog, and the application goes on.
   */
  public static void restart() {
    try {
      File updateDirectory = getUpdateDirectory();
      for (File file : updateDirectory.listFiles()) {
        if (!file.getName().equals(MANIFEST)) install(file);
      }
      install(new File(updateDirectory, MANIFEST));
      ProcessHandle.Info info = ProcessHandle.current().info();
      List<String> command = new ArrayList<String>();
      command.add(info.command().get());
      command.addAll(Arrays.asList(info.arguments().orElse(new String[0])));
      new ProcessBuilder(command).inheritIO().start();
    }
    catch (IOException e) {
      showError(null, e);
      return;
    }
    System.exit(0);
  }

  private static File getUpdateDirectory() {
    return new File(AppManager.getInstance().getPackageDirectory(), "update");
  }

  private static void install(File file) throws IOException {
    File target = new File(AppManager.getInstance().getPackageDirectory(), file.getName());
    Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  private static byte[] read(URL url) throws IOException {
    try (InputStream in = url.openStream()) {
      return in.readAllBytes();
    }
  }

  private static Properties load(InputStream in) throws IOException {
    try (in) {
      Properties properties = new Properties();
      properties.load(in);
      return properties;
    }
  }

  private static void showError(Component view, Exception e) {
    JOptionPane.showMessageDialog(view, "The update failed: " + e, TITLE, JOptionPane.ERROR_MESSAGE);
  }
}
