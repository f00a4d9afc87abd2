package com.tf.common.util;

import java.io.IOException;

/**
 * Hands work to the desktop.
 */
public class TFSystemUtil {

  /**
   * Opens a URL or a local file with the desktop's opener: rundll32 on Windows, open on Mac and
   * xdg-open elsewhere, which hands it to the browser named by $BROWSER. The opener runs as a
   * process of its own; this returns once it has started.
   *
   * @param url The URL or the local path to open.
   * @throws IOException When the opener can't be started.
   */
  public static void openURL(String url) throws IOException {
    String[] command;
    if (PlatformUtil.isWindows()) command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
    else if (PlatformUtil.isMac()) command = new String[] {"open", url};
    else command = new String[] {"xdg-open", url};
    Runtime.getRuntime().exec(command);
  }
}
