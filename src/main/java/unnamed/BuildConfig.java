/**
 * Automatically generated file. DO NOT MODIFY
 */
package unnamed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belroto.meb";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 50318;
  public static final String VERSION_NAME = "5.0.3";
  // Fields from the build's product flavour, the values AppConfig holds.
  public static final String VARIANT = AppConfig.variant;
  public static final String apiHost = AppConfig.apiHost;
  public static final String features = AppConfig.features;
  public static final boolean isEinkReader = AppConfig.isEinkReader;
  public static final boolean isNotEink = AppConfig.isNotEink;
  public static final boolean isHeaderEnabled = true;
  public static final String dataRoot = AppConfig.dataRoot;
  public static final String dataFolderPath = AppConfig.dataRoot;
}
