/*
 * Finds the locally installed help content when the class loads, then opens help topics either
 * from those files or from configurable web addresses. The static initializer picks a platform tag
 * and resolves the most specific existing help directory through findHelpDirectory,
 * resolveHelpPath and buildCandidatePaths. It then fixes the Write, Show and Calc index paths and
 * the fallbackHelp and chmHelp flags that later calls read. showHelp maps a numeric help ID to a
 * target and hands it to openHelpTarget. The update-check ID is deferred to the Swing event thread
 * through ComponentHelpTask.
 */
package com.tf.help;

import com.tf.common.debug.Debug;
import com.tf.common.help.HelpBase;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.LanguageRegistry;
import com.tf.common.manager.AppManager;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.launcher.Updater;
import com.tf.webtop.license.LicenseManager;

import java.awt.Component;
import java.io.File;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Provides functionality for displaying help. 
 */
public class TFHelp extends HelpBase {
  
  /**
   * Each web target is read once from a system property when the class loads, so changing the
   * property afterwards has no effect.
   */
  private static String thinkfreeOfficeOnlineUrl = System.getProperty("tfo.help.thinkfreeOfficeOnline.url", "http://www.office.example");
  private static String visitWebsiteUrl          = System.getProperty("tfo.help.visitThinkfreeWebsite.url",  "http://www.office.example");
  private static String releaseNotesUrl          = System.getProperty("tfo.help.releaseNotes.url",           "http://www.office.example");
  private static String technicalSupportUrl      = System.getProperty("tfo.help.technicalSupport.url",       "http://www.office.example");
  private static String registerOfficeUrl        = System.getProperty("tfo.help.registerThinkfreeOffice.url","http://www.office.example");
  private static String sendFeedbackUrl          = System.getProperty("tfo.help.sendFeeback.url",            "http://www.office.example");
  private static String checkForUpdatesUrl       = System.getProperty("tfo.help.checkForUpdates.url",        "http://www.office.example");
  private static String registerCustomerUrl      = System.getProperty("tfo.help.registerCustomer.url",       "http://www.office.example");
  
  private static String webHelpUrl               = System.getProperty("tfo.webHelp.url",                     "http://www.office.example");
  private static String calcWebHelpUrl           = System.getProperty("tfo.calcWebHelp.url",                 "http://www.office.example");
  private static String showWebHelpUrl           = System.getProperty("tfo.showWebHelp.url",                 "http://www.office.example");
  private static String writeWebHelpUrl          = System.getProperty("tfo.writeWebHelp.url",                "http://www.office.example");
  /**
   * Set only by the static initializer; true means no help directory was found, and the quick
   * start guides then open their web versions.
   */
  static private boolean fallbackHelp = false;
  /**
   * Set only by the static initializer when the resolved directory name ends in "win"; it selects
   * the ".chm" extension and the hh.exe viewer.
   */
  private static boolean chmHelp = false;
  private static String writeHelpPath;
  private static String showHelpPath;
  private static String calcHelpPath;
  
  static {
  	String packageDir = AppManager.getInstance().getPackageDirectory()+File.separator+"help";
	if (Debug.enabled) System.out.println("packageDir = "+packageDir);
	
	String platform = null;
	if (PlatformUtil.isMac()) platform = "mac";
    else if(PlatformUtil.isLinux()) platform = "linux";
	else if(PlatformUtil.isWindows()) platform = "win";
	else platform = "";		

    // Candidates are helpContents plus optional locale and platform suffixes; null means not even
    // the bare helpContents directory was found for any locale tried.
    String helpContentsDirectoryName = findHelpDirectory(packageDir+"/helpContents", platform);
    if (Debug.enabled) System.out.println("helpContentsDirectoryName="+helpContentsDirectoryName);
	    
    if (helpContentsDirectoryName == null) {
      // The unresolved path is still used so the index paths are never null, but fallback mode
      // sends guide requests to the web.
      helpContentsDirectoryName = packageDir+"/helpContents";
      setFallbackHelp(true);
    }
    
    // Windows help contents are shipped as CHM files
    if (helpContentsDirectoryName.endsWith("win")) {
      setChmHelp(true);
    }

    // The extension depends on chmHelp, so this must follow the CHM check; for example,
    // ".../helpContents_en_win" gives ".../helpContents_en_win/Write/index.chm".
    String ext = getHelpExtension();
	writeHelpPath = helpContentsDirectoryName+"/Write/index"+ext;
	showHelpPath  = helpContentsDirectoryName+"/Show/index"+ext;
	calcHelpPath  = helpContentsDirectoryName+"/Calc/index"+ext;
    if (Debug.enabled) {
    	System.out.println("_writeHelp="+writeHelpPath);
    	System.out.println("_showHelp="+showHelpPath);
    	System.out.println("_calcHelp="+calcHelpPath);
    }
  }

  /**
   * Returns the sole instance of this class, creating it if necessary.
   * @return The sole instance of this class, creating it if necessary.
   */
  public static HelpBase getInstance() {
    // The instance field comes from HelpBase and is created on the first call.
    if (instance == null) {
      instance = new TFHelp();
    }
    return instance;
  }

  /**
   * Display help for the specified context.
   * 
   * @param view The component requesting help.
   * @param helpId The help ID.
   */
  @Override
  public void showHelp(Component view, int helpId) {
    showHelp(view, helpId, -1);
  }
  
  /**
   * Display help for the specified context.
   * 
   * @param view The component requesting help.
   * @param helpId The help ID.
   * @param pageNumber The page number (not used).
   */
   
  public void showHelp(Component view, int helpId, int pageNumber) {
	// Existence is checked on every call, so if help files are removed after startup, the guide
	// cases switch to the web URLs.
	boolean writeExist = new File(writeHelpPath).exists();
	boolean calcExist  = new File(calcHelpPath).exists();
	boolean showExist  = new File(showHelpPath).exists();
	
    // IDs 0 to 2 prefer local files, and 100 to 107 go to the web, to registration or to the
    // update check; any other ID does nothing.
    switch(helpId) {
    
	  case 2: // Show quick start guide
        // Local help is skipped when the launcher failed, fallback mode is on, or this guide's
        // index file is missing.
        if (AppManager.isFailedLauncher() || isFallbackHelp() || !showExist) {
          openHelpTarget(showWebHelpUrl, true);
        }
        else {
          openHelpTarget(showHelpPath, false);
        }
        break;
      case 0: // Write quick start guide
        if (AppManager.isFailedLauncher() || isFallbackHelp() || !writeExist) {
          openHelpTarget(writeWebHelpUrl, true);
        }
        else {
          openHelpTarget(writeHelpPath, false);
        }
        break;
      case 1: // Calc quick start guide
        if (AppManager.isFailedLauncher() || isFallbackHelp() || !calcExist) {
          openHelpTarget(calcWebHelpUrl, true);
        }
        else {
        	openHelpTarget(calcHelpPath, false);
        }
        break;
            
      case 100:
        openHelpTarget(thinkfreeOfficeOnlineUrl, true);
        break;

      case 101:
        openHelpTarget(visitWebsiteUrl, true);
        break;

      case 102:
        openHelpTarget(releaseNotesUrl, true);
        break;

      case 103:
        openHelpTarget(technicalSupportUrl, true);
        break;

      case 104:
        showRegistration(view);
        break;
        
      case 107:
          openHelpTarget(registerCustomerUrl, true);
          break;

      case 105:
      	openHelpTarget(sendFeedbackUrl, true);
        break;
        
      case 106:
        // The update check runs later on the event dispatch thread, not inside this call.
        SwingUtilities.invokeLater(new ComponentHelpTask(this, view));
        break;
    } 
  }
  
  /**
   * Web targets always go to the system browser. Local files go to hh.exe when CHM help is active
   * on Windows, and to the Mac help viewer via "open -a" when that viewer exists. Otherwise the
   * file path goes to the system browser. Any failure is printed with its target and swallowed, so
   * callers never see an error.
   */
  private static void openHelpTarget(String arg, boolean openInDefaultBrowser) {
    if (Debug.enabled) {
      System.out.println("arg = "+arg);
    }
    try {
      if (openInDefaultBrowser) {
        TFSystemUtil.openURL(arg);
      }
      else {
      	if (PlatformUtil.isWindows() && isChmHelp()) {
      	    Runtime.getRuntime().exec(new String[]{"hh.exe", arg});
      	}
        else if(PlatformUtil.isMacOSX() && getMacHelpViewer().exists()) {
          Runtime.getRuntime().exec(new String[]{"open", "-a", getMacHelpViewer().getCanonicalPath(), arg});
        }
        else {
          TFSystemUtil.openURL(arg);
        }
      }
    }
    catch (Exception e) {
      System.out.println(arg);
      e.printStackTrace();
    }
  }
  
  private static void checkForUpdates(Component view) {
	Updater updater = new Updater();
	if (updater.isUpdateReady()) {
      // When an update is already downloaded, a restart happens only if one is needed and the user
      // confirms; in every other case nothing is done.
      if (updater.isRestartNeeded() && ThinkfreeOffice.confirmRestart()) {  
        Updater.restart();
      }
    }
    else {
      try {
        updater.checkForUpdates(view);
      }
      catch (NoSuchMethodError e) {
		updater.checkForUpdates();
      }
    }    
  }
 
  private static void showRegistration(Component view) {
    boolean licenseInstalled = LicenseManager.getInstance().isLicenseInstalled();
    boolean evalInstalled    = LicenseManager.getEvaluation().isInstalled();
    // Registration is offered only when neither a license nor an evaluation is installed.
    boolean licenseInstalledOrNotEvaluated = licenseInstalled || evalInstalled ? true : false;
    
    if (!licenseInstalledOrNotEvaluated) {
      LicenseManager.getEvaluation().showRegistration();
    }
  }

  /**
   * Tries the current locale first. If that throws, it tries each registered language, cut to its
   * first two characters, as a language-only locale, and keeps the first match. Returns null when
   * every attempt fails. Registered language strings need at least two characters, because the
   * substring call sits outside the inner try.
   */
  private static String findHelpDirectory(String basePath, String platform) {
	String retVal = null;
	try {
      retVal = resolveHelpPath(basePath, LocaleUtil.getLocale(), platform);
    }
    catch (Exception e) {
      System.out.println("helpContents exists="+new File(basePath).exists());
      e.printStackTrace();
    }
    
    if (retVal == null) {
      Vector locales = LanguageRegistry.getInstance().getLanguages();
      if(locales != null) {
          for (int i = 0; i < locales.size(); i++) {
	          String localeStr = ((String)locales.get(i)).substring(0,2);
	          try {
	            retVal = resolveHelpPath(basePath, new Locale(localeStr), platform);
	            if (retVal != null) {
	              break;
	            }
	          }
	          catch (Exception e) {
	            System.out.println("helpContents exists="+new File(basePath).exists());
	          }
          }
      }
    }
    return retVal;
  }
  
  /**
   * Candidates are popped most specific first, so the first existing one wins and its canonical
   * path is returned; the exception means none exist.
   */
  private static String resolveHelpPath(String basePath, Locale locale, String platform) throws Exception {
    Stack stack = buildCandidatePaths(basePath, locale, platform);
    while (!stack.isEmpty()) {
      String path = (String)stack.pop();
      File resource = new File(path);
      if (Debug.enabled) {
        System.out.println("pop = "+path);
      }
      if (resource.exists()) {
        return resource.getCanonicalPath();
      }
    }
    throw new Exception("Can't find resource.");
  }
  
  /**
   * Pushes candidates from least to most specific, each followed by its platform variant, and
   * stops once the remaining locale parts are empty. Example: base B, locale ko_KR and platform
   * win push B, B_win, B_ko, B_ko_win, B_ko_KR and B_ko_KR_win, and the method returns before the
   * variant step. Popping then tries B_ko_KR_win first and B last.
   */
  private static Stack buildCandidatePaths(String basePath, Locale locale, String platform) {
    String language = locale.getLanguage();
    String country = locale.getCountry();
    String variant = locale.getVariant();
    int languageLength = language.length();
    int countryLength = country.length();
    int variantLength = variant.length();
    
    int platformLength = platform != null? platform.length() : 0;
    
    Stack stack = new Stack();
    StringBuffer candidatePath = new StringBuffer(basePath);
    stack.push(basePath);
    
    // crawl thru the hierarchy stopping when the leaf is not found
    if (platformLength > 0) {
    	stack.push(basePath+"_"+platform);
    }
    
    // An empty locale leaves only the base and its platform variant.
    if (languageLength + countryLength + variantLength == 0) return stack;
    candidatePath.append("_");
    candidatePath.append(language);
    
    if (languageLength > 0) { 
    	stack.push(candidatePath.toString());
        if (platformLength > 0) {
        	stack.push(candidatePath.toString()+"_"+platform);
        }
    }
    
    if (countryLength + variantLength == 0) return stack;
    // Separators are appended even for empty parts, so a locale with a country but no language
    // yields a candidate such as B__KR.
    candidatePath.append("_");
    candidatePath.append(country);
    
    if (countryLength > 0) { 
    	stack.push(candidatePath.toString());
        if (platformLength > 0) {
        	stack.push(candidatePath.toString()+"_"+platform);
        }
    }
    
    if (variantLength == 0) return stack;
    candidatePath.append("_");
    candidatePath.append(variant);
    
    if (variantLength > 0) { 
    	stack.push(candidatePath.toString());
        if (platformLength > 0) {
        	stack.push(candidatePath.toString()+"_"+platform);
        }
    }
    
    return stack;
  }

  private static void setFallbackHelp(boolean fallbackHelp) {
    TFHelp.fallbackHelp = fallbackHelp;
  }

  private static boolean isFallbackHelp() {
    return fallbackHelp;
  }
  
	
  private static void setChmHelp(boolean chmHelp) {
    TFHelp.chmHelp = chmHelp;
  }

  private static boolean isChmHelp() {
    return chmHelp;
  }
  
  private static String getHelpExtension() {
    if (isChmHelp()) return ".chm";
    return ".htm";
  }
  
  private static File getMacHelpViewer() {
    // The tfo.mac.help system property overrides the default Help Viewer location.
    String path = System.getProperty("tfo.mac.help");
    if (path == null) path = "/System/Library/CoreServices/Help Viewer.app";
    return new File(path);
  }

	public static void main(String[] args) {
		// Opens the Show quick start guide (ID 2) with no requesting component.
		TFHelp.getInstance().showHelp(null, 2);
	}

  static void checkForUpdatesSafely(Component view) {
    checkForUpdates(view);
  }
}
