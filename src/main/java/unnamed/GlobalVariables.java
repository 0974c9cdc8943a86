package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

/** App-wide state of the session: the device id, the guest flag, the bundles on offer; and small helpers. */
public final class GlobalVariables {
    /** True while the signed-in user is a guest ("mebuser-..." name) or nobody is signed in. */
    public static boolean isGuestUser;
    /** The bundles the user has, by bundle type. */
    public static TreeMap<Integer, BundleInfo> userStoreBundleList;
    /** The bundles the store offers, by bundle type. */
    public static TreeMap<Integer, BundleInfo> storeBundleList;
    public static Integer bundleShowType;
    /**
     * -1 is the value before any bundle type is known; clearUserCache puts it back.
     */
    public static int bundleTypeDefault = -1;
    private static Context context;
    private static String deviceId;

    private GlobalVariables() {
    }

    /**
     * Falls back to the logger's app context until setContext is called.
     */
    public static Context getContext() { return context != null ? context : AppLogger.appContext(); }
    public static Context getGlobalContext() { return getContext(); }

    public static void setContext(Context ctx) { context = ctx; }

    public static AppPreferences getAppPreference() { return AppPreferences.INSTANCE; }

    /** This device's id from the web service, or "" before it was given. */
    public static String getDeviceId(Context ctx) {
        // The result comes from MigrationState alone; ctx is not read. It is an empty string when
        // no UUID is stored.
        UUID uuid = MigrationState.getDeviceUuid();
        return uuid == null ? "" : uuid.toString();
    }

    public static void setDeviceId(String id) { deviceId = id; }

    /** The device id as sent to the server: the MD5 hex of the id from the web service. */
    public static String getEncodedDeviceId() {
        // A non-empty id set through setDeviceId wins; otherwise the stored UUID is hashed.
        return md5(deviceId != null && !deviceId.isEmpty() ? deviceId : getDeviceId(getContext()));
    }

    public static String md5(String text) { return CryptoUtils.doMD5(text); }

    /** A password as the server stores it. */
    public static String hashPassword(String password) { return md5(password); }

    public static String getFormattedDate(Date date) {
        // Always 17 digits, from the year to the millisecond with no separators. Locale.US keeps
        // the digits ASCII whatever the device's locale.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date);
    }

    public static int getLanguageMode() { return AppLogger.getLanguageMode(); }

    /** Drops what was fetched for the user who signs out. */
    public static void clearUserCache() {
        // The store's own offer, storeBundleList, is kept, since it does not belong to the user
        // who signs out.
        userStoreBundleList = null;
        bundleShowType = null;
        bundleTypeDefault = -1;
    }

    public static void resetUserState() {
        // Both flags are reset together, so neither outlives the other.
        isGuestUser = false;
        AppLogger.isMebUser = false;
    }

    public static void log(String message) { AppLogger.log(message); }

    public static void debugLog(String message) { AppLogger.debug(message); }

    public static void logD(String tag, String message) { AppLogger.debug(tag, message); }

    public static void logI(String tag, String message) { AppLogger.info(tag, message); }

    public static void logW(String tag, String message) { AppLogger.warn(tag, message); }

    public static void logE(String tag, String message) { Log.e(tag, message); }

    /** The signed-in user, or null. */
    public static UserProfile getCurrentUser() { return AppContainer.getUserManager().getCurrentUser(); }

    /** The signed-in user, or null. */
    public static UserProfile getUserProfile() { return getCurrentUser(); }

    public static void LOGD(String tag, String message) { AppLogger.debug(tag, message); }

    /**
     * Goes straight to android.util.Log and bypasses AppLogger, as logE does.
     */
    public static void LOGE(String tag, String message) { Log.e(tag, message); }

    /** The app's language: 0 Thai, 1 English. */
    public static int getLanguage() { return AppLogger.getLanguage(); }

    /** The user database. */
    public static final DatabaseHelper dbHelper = DatabaseHelper.INSTANCE;

    /** The colour of the legacy screens' header. */
    public static String themeColor = "#FF1E5AA8";

    /** Reads the signed-in user again from the user database. */
    public static UserProfile loadUserProfile(Context ctx) { return AppContainer.getUserManager().getCurrentUserWithDefaults(true, true); }

    /** The folder of the users' books: books/ in the folder the books are kept in; a book is at <userId>/<bookId>/ there. */
    public static String getBookRootPath() { return getCurrentSdcardPath() + "books/"; }

    /**
     * The storage path must end in a separator, because "books/" is appended without one.
     */
    public static String getBooksFolderPath() { return getBookRootPath(); }

    /** The folder the books are kept in: the one they were moved to, else the data root. */
    public static String getCurrentSdcardPath() {
        String path = MigrationState.getStoragePath();
        // When the books were never moved, the data root is used.
        return path != null ? path : AppConfig.dataRoot;
    }

    public static void debug(String tag, String message) { AppLogger.debug(tag, message); }

    public static void info(String tag, String message) { AppLogger.info(tag, message); }

    public static void warn(String tag, String message) { AppLogger.warn(tag, message); }

    public static void error(String tag, String message) { AppLogger.error(tag, message); }

    public static void verbose(String tag, String message) { Log.v(tag, message); }

    public static void logDebug(String message) { AppLogger.debug(message); }

    public static void logInfo(String message) { AppLogger.info(message); }

    public static void logError(String message) { AppLogger.logError(message); }

    public static void logVerbose(String message) { AppLogger.verbose(message); }

    public static String formatDate(Date date, Locale locale) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(date);
    }

    /** Free bytes where the books are kept. */
    public static long getFreeSpace() {
        File root = new File(getCurrentSdcardPath());
        // A folder that does not exist reports zero free bytes.
        return root.exists() ? root.getUsableSpace() : 0L;
    }

    public static double getScreenWidth(Activity activity) { return activity.getResources().getDisplayMetrics().widthPixels; }

    public static double getScreenHeight(Activity activity) { return activity.getResources().getDisplayMetrics().heightPixels; }

    public static double getWindowHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Before the first layout the decor view's height is 0, so the screen height is used
        // instead.
        return decor.getHeight() > 0 ? decor.getHeight() : getScreenHeight(activity);
    }

    public static boolean isTablet(Context context) { return AppLogger.isTablet(context); }

    public static UserProfile getUser() { return AppContainer.userManager().getCurrentUser(); }

    public static UserProfile loadUser(Context context) { return AppContainer.userManager().getCurrentUserWithDefaults(true, true); }

    /** Makes the folder the readers keep their temporary files in. */
    public static void prepareReader() { new File(AppConfig.dataRoot, "reader/cache").mkdirs(); }

    public static StringBuilder readFile(String path) {
        StringBuilder text = new StringBuilder();
        // Each line is given a trailing "\n", the last one too, so "\r\n" endings come back as
        // "\n".
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            // A failed read is logged, not thrown. The caller gets whatever was read before the
            // failure, which may be nothing.
            AppLogger.warn("GlobalVariables", "cannot read " + path + ": " + e);
        }
        return text;
    }

    public static void writeToFile(StringBuilder text, String path) {
        File file = new File(path);
        // Parent folders are made first. FileWriter then replaces the file's content rather than
        // appending to it.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text.toString());
        } catch (IOException e) {
            // A failed write is logged, not thrown, so the caller cannot tell that it failed.
            AppLogger.warn("GlobalVariables", "cannot write " + path + ": " + e);
        }
    }

    /** After a book's files changed: the shelf reads the books table again each time it shows, so nothing is kept to refresh. */
    public static void refreshMyBooks() {}
}
