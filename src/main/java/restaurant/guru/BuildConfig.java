package restaurant.guru;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "restaurant.guru.amsterdam";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "limitedAmsterdam";
  public static final int VERSION_CODE = 25269064;
  public static final String VERSION_NAME = "2.2.5";
  public static final String FLAVOR_mode = "limited";
  public static final String FLAVOR_location = "amsterdam";
  public static final long buildDate = 1576237357L;
  public static final String pathToRawData = "/Download/RG_data/Amsterdam_data/";
  public static final int versionCode = 25269064;
  public static final long protocolVersion = 2526906400L;
  public static final int expVersion = 25269062;
  public static final int expSize = 317836331;
  public static final boolean enableStatistics = true;
  public static final boolean enableUserPreferences = false;
  public static final boolean enableLogToFile = false;
  public static final boolean enableMultidex = true;
  public static final Integer debugPort = null;
  public static final boolean enableExceptionReporting = true;
  public static final boolean enableFilterUpdate = false;
  public static final boolean enableLogs = false;
  public static final boolean enableTranslation = true;
  public static final boolean offlineStrict = true;
  public static final boolean disablePortSelector = true;
}
