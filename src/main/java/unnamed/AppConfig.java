package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class AppConfig
{

	public static final AppFlavor appFlavor = null;

	public static final String mode = "";

	public static final String variant = "";

	public static final String flavor = "";

	/**多功能型號編譯模式，逗號分隔字串。*/
	public static final String features = "singletab,showcategory";

	public static final int version = 1;

	/** The same version, as the store's pages read it. */
	public static final int VERSION = version;

	public static final boolean debugMode = false;

	public static final boolean testMode = false;

	public static final String appName = "Tripitaka";

	public static final String packageName = "com.example.tripitaka";

	public static final boolean appEnabled = true;

	// API 主機 (the system property meb.apiHost points the app at another server)
	public static final String apiHost = System.getProperty("meb.apiHost", "api.store.example");
	// the coin wallet's host (MebCoinWebServiceImpl; the system property meb.walletHost points it at another server)
	public static final String walletHost = System.getProperty("meb.walletHost", "wallet.store.example");

	// Web 主機：帳戶、訂單、訂閱等網頁功能
	/** Books on the shelf can be selected for managing. */
	public static final androidx.databinding.ObservableBoolean selectionEnabled = new androidx.databinding.ObservableBoolean(true);
	public static final String webHost = "www.store.example";

	/** The web service's host, as the legacy forms name it. */
	public static final String serverHost = apiHost;

	/** The app's name in the legacy forms' titles. */
	public static final String appTitle = appName;

	public static final String siteUrl = "http://www.publisher.example";

	public static final String fallbackSiteUrl = "http://www.publisher.example";

	public static final String saltKey = new StringBuilder()
			.append("SALT_").append(mode).append("_").append(variant).toString();

	// 資料與資料庫路徑
	public static String dataDir = Environment.getDataDirectory() + "/data/" + packageName + "/";

	public static String databaseDir = dataDir + "databases/";

	public static String thumbnailDir = dataDir + "mybook_thumbnails/";

	public static String getDataDir()
	{
		return dataDir;
	}

	public static String getDatabaseDir()
	{
		return databaseDir;
	}

	public static String getThumbnailDir()
	{
		return thumbnailDir;
	}

	/**Decrypts the cipher key; returns an empty string on failure.*/
	public static String getCipherKey()
	{
		try
		{
			return FieldEncryptor.decrypt("", "");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return "";
		}
	}

	/**Decrypts the cipher IV; returns an empty string on failure.*/
	public static String getCipherIv()
	{
		try
		{
			return FieldEncryptor.decrypt("", "");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return "";
	}

	/**Uses the system data directory when its database already exists, otherwise the context's directories.*/
	public static void initPaths(Context context)
	{
		String systemDataDir = Environment.getDataDirectory() + "/data/" + packageName + "/";
		String systemDbDir = systemDataDir + "databases/";
		File testFile = new File(systemDbDir + "UserDatabaseAndroid.sql");
		if (testFile.exists())
		{
			dataDir = systemDataDir;
			databaseDir = systemDbDir;
			thumbnailDir = dataDir + "mybook_thumbnails/";
		}
		else
		{
			dataDir = context.getFilesDir().getParent() + "/";
			databaseDir = context.getDatabasePath("UserDatabaseAndroid.sql").getParent() + "/";
			thumbnailDir = dataDir + "mybook_thumbnails/";
		}
	}

	public static final String checkoutPayUrl = "https://" + apiHost + "/form_checkout_payatall.php";

	public static final String payBackUrl = "https://" + apiHost + "/form_payatall_url_back.php";

	public static final String storeHomeUrl = "https://" + webHost + "";

	public static final boolean debugWebview = false;

	public static final boolean useHttps = true;

	public static final String accountUrl = "https://" + webHost + "";

	public static final String subscriptionUrl = "https://" + webHost + "/webview.php?action=my_subscription";

	public static final String privilegeUrl = "https://" + webHost + "/webview.php?action=privilege";

	public static final String webRootUrl = "https://" + webHost + "";

	@Deprecated
	public static final String legacyWebUrl = "https://" + webHost + "";

	public static final String orderHistoryUrl = "https://" + webHost + "/webview.php?action=order_history";

	public static final String checkoutAppUrl = "https://" + webHost + "/webview.php?action=checkout_via_app";
	/** The cart page loads the cart and its stamps in two requests instead of the one batch check. */
	public static boolean useLegacyCartCheck = false;

	public final static class AppleSignInConfig
	{
		public static String appleClientId = "YOUR_APPLE_CLIENT_ID";
		public static String appleSignInUrl = "https://" + webHost + "/signin_apple.php";
		public static String appleScope = "name%20email";
		public static String appleAuthUrl = "https://appleid.apple.com/auth/authorize";
		public static String appleResponseUrl = "https://" + webHost + "/signin_apple_response.php";
	}

	public static String storeThumbDir;

	public static String publisherThumbDir;

	public static String bannerAdDir;

	public static String appThemeDir;

	public static String rootDirCopy;

	public static String storeThemeDir;

	public static String appFolderName = "";

	public static class StorageDirs
	{

		public static String getOrCreateDir()
		{
			String base = externalStorage.getAbsolutePath();
			String path = base + File.separator + appFolderName + File.separator;
			File target = new File(path);
			if (!target.isDirectory())
			{
				target.mkdirs();
			}

			// mkdirs 失敗時改由儲存空間輔助類別建立資料夾
			if (!target.isDirectory())
			{
				StorageFile rootDir = PreferenceKeys.getStorageFile(new File(base));
				if (rootDir != null)
				{
					StorageFile tempDir = rootDir.getChild(appFolderName);
					if ((tempDir == null) || !tempDir.exists())
					{
						rootDir.createDir(appFolderName);
					}
				}

			}

			return path;
		}
	}

	public static final boolean isLegacyOs = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

	public static final File externalStorage = Environment.getExternalStorageDirectory();

	public static String dataRoot = AppConfig.StorageDirs.getOrCreateDir();

	static
	{
		// 初始的 dataRoot 在設定資料夾名稱之前建立
		appFolderName = "tripitaka";
		storeThumbDir = dataRoot + "store_thumbnails/";
		publisherThumbDir = dataRoot + "publisher_thumbnail/";
		bannerAdDir = dataRoot + "banner_ad/";
		appThemeDir = dataRoot + "app_theme/";
		rootDirCopy = dataRoot + "";
		storeThemeDir = dataRoot + "store_app_theme/";
	}

	public static int thumbnailSize = 256 + 64 + 32 + 16 + 4 + 2 + 1;

	/**Recomputes the data root and the directories below it.*/
	public static void initStoragePaths(Context context)
	{
		if (Config2.useCustomDataRoot)
		{
			dataRoot = PreferenceKeys.getDataRoot(context);
		}
		else
		{
			dataRoot = StorageDirs.getOrCreateDir();
		}
		storeThumbDir = dataRoot + "store_thumbnails/";
		publisherThumbDir = dataRoot + "publisher_thumbnail/";
		bannerAdDir = dataRoot + "banner_ad/";
		appThemeDir = dataRoot + "app_theme/";
		rootDirCopy = dataRoot + "";
		storeThemeDir = dataRoot + "store_app_theme/";
		mediaRootPath = dataRoot + "media/";
	}

	public static final boolean isEinkReader = AppConfig.features.contains("einkreader");

	public static final boolean hasStoreFront = true;

	public static final String placeholder = "";

	public static final boolean isNotLibrary = !features.contains("library");

	public static final boolean isBuffetStore = features.contains("multicatbuffetstore") || features.contains("singlecatbuffetstore");

	public static final boolean showsMagazineLibrary = false;

	public static final boolean isNotEink = !isEinkReader;

	public static final boolean isOnlineOnly = "".equals(variant) || "ONE".equals(mode);

	public static final boolean hasAdsFlag = ("".equals(mode) || "".equals(mode) || 
			"".equals(mode)
			|| false) && isNotEink;

	public static final BaseTheme theme = "ONE".equals(mode) ? BaseTheme.Dark : BaseTheme.Light;

	public static final boolean isStandardDevice = (isEinkReader == false);

	public static final boolean usePush = true;

	public static final boolean isFreeStore = "".equals(mode) || "ONE".equals(mode);

	public static final boolean isPaidMode = !"".equals(mode);

	public static final boolean hasSubscription = "".equals(mode) || "ONE".equals(mode);

	public static final boolean isEmptyEdition = "".equals(variant);

	public static final boolean hasMode = !"".equals(mode);

	public static final boolean usesLegacyCache = !"".equals(mode) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;

	public static final boolean hasStoreTab = ("".equals(mode) || "ONE".equals(mode)) && !isEinkReader;

	public static final boolean isDefaultVariant = "".equals(mode);

	public static final boolean isNoEdition = "".equals(variant);

	public static int configVersion = 900287;

	/** The notification centre and its badge are shown on devices that take push messages. */
	public static final boolean isHiddenDevice = usePush;

	/** On e-ink readers a lost connection offers a retry dialog instead of a plain alert. */
	public static final boolean networkRetryDialogEnabled = isEinkReader;

	/** Sets the storage folders at start, once the application exists. */
	public static void initialize()
	{
		initStoragePaths(AppLogger.appContext());
	}

	/** The app's id and type id in the web service's requests. */
	public static final String appId = mode;

	public static final int appTypeId = version;

	/** An e-ink reader build. */
	public static final boolean isEink = isEinkReader;

	/** Taps on e-ink screens are read as plain down and up events. */
	public static final boolean simpleTouchMode = isEinkReader;

	/** Books' struct files (the media and links on their pages) are used. */
	public static final boolean structEnabled = features.contains("struct");

	/** Where the media of books' pages are kept, in place of the books' own folder. */
	public static String mediaRootPath = dataRoot + "media/";

	/** The reader drops the user manager's callback when it pauses, as well as when it resumes. */
	public static final boolean clearUserCallbackOnPause = false;

	/**Build code that picks the main screen's tabs ("PUC", "NIP", "CUB", "ONE"); empty for the standard set.*/
	public static final String appCode = "";

	/** The settings page's header shows the user's badge. */
	public static final boolean showHeaderBadge = false;

	/** Moving the books to the SD card needs a signed-in user. */
	public static final boolean sdCardRequiresLogin = true;

	/** The build's version code (android:versionCode). */
	public static final int versionCode = 1;

	public static final String myDevicesUrl = "https://" + webHost + "/webview.php?action=my_devices";

	/** The partner card's page ("My The 1"). */
	public static final String mebHomeUrl = "https://" + webHost + "/webview.php?action=my_the1";

	/** The partner-card edition: sign-in and checkout also go through the partner card. */
	public static final boolean allowsPurchase = "ONE".equals(mode);

	/** What the store's dialogs offer in this edition. */
	public static final StoreConfig storeConfig = StoreConfig.INSTANCE;

	/** Web pages get a plain client: no certificate question, no connection-error dialog. */
	public static final boolean useBasicWebViewClient = false;

	/** The detail page's wish button shows, its book can be bought and its converter shows in this build. */
	public static boolean shouldShowWish() { return !isHiddenDevice; }
	public static boolean canPurchase() { return allowsPurchase; }
	public static boolean shouldHideConverter() { return isHiddenDevice; }

	/** Buying is restricted in this edition of the app (the series page's buy-all, the buffet banner's unsubscribe): no edition of this build is. */
	public static boolean isRestricted() { return false; }
}
