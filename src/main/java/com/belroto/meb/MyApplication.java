package com.belroto.meb;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.belroto.meb.business.notification.UpdateOpenedNotificationWorker;
import com.belroto.meb.facebook.FacebookManager;
import com.belroto.meb.util.NetworkUtil;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageManager;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

import unnamed.ActivityRouter;
import unnamed.ActivityTracker;
import unnamed.AppConfig;
import unnamed.BaseContextAttacher;
import unnamed.DatabaseHelper;
import unnamed.DisplayScale;
import io.github.inflationx.viewpump.ViewPump;
import unnamed.LocalizationHelper;
import unnamed.ManagerInitializer;
import unnamed.MigrationState;
import androidx.work.NetworkType;
import unnamed.ServiceLocator;
import androidx.work.Constraints;
import androidx.work.WorkManager;
import androidx.work.PeriodicWorkRequest;
import unnamed.AppLogger;

public class MyApplication extends Application {

    public static int instanceCount = 0;
    public static MyApplication instance;
    public final ActivityTracker activityTracker = new ActivityTracker(this);

    /**
     * Clears stored encryption keys for MEB book opt_keys.
     */
    public final void clearEncryptedOptKeys() {
        // Runs only once, guarded by the migration flag.
        if (!MigrationState.isMigrated()) {
            // The flag is set only after the update succeeds, so a failed update or a null
            // database leaves it unset and the clear is retried on the next launch.
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

            if (db == null) return;
            try {
                ContentValues cv = new ContentValues();
                cv.put("enc_optkey", (String)null);

                // Only rows whose file_type is "mp3meb" lose their enc_optkey; rows of every other
                // file type keep their value.
                db.update("mybooks", cv, "file_type = ?", new String[]{"mp3meb"});
                MigrationState.markMigrated();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The shared helper is closed on every path through the try, including after a
                // caught SQLException.
                DatabaseHelper.getInstance().close();
            }
        }
    }


    /**
     * Attaches the base context to the application.
     *
     * @param base the base context.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the framework's own attach, so the context is already set when it is
        // called.
        BaseContextAttacher.attach(this);
    }


    /**
     * Creates a notification channel on API 26+.
     *
     * @param channelValue the id of the notification channel.
     * @param channelName the name of the notification channel.
     * @param Importance the importance of the notification channel.
     */
    public final void createNotificationChannel(String channelValue, String channelName, int Importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationChannel channel = new NotificationChannel(
                    channelValue,
                    channelName,
                    Importance
            );
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }


    /**
     * Gets the current activity.
     *
     * @return the current activity.
     */
    public Activity getCurrentActivity() {
        return activityTracker.getCurrentActivity();
    }


    /**
     * Starts a connection to the install referrer service.
     */
    public final void registerInstallReferrer() {
        try {
            // Create an InstallReferrerClient instance
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            // Start the connection to the Google Play Referrer service
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }

                // Both callbacks are empty, so the connection is started and no referrer data is
                // read.
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                }
            });
        } catch (SecurityException e) {
            // ignored
        }
    }

    /**
     * Runs extra setup when {@link AppConfig#isHiddenDevice} is set.
     */
    public final void initDebugTools() {
        // The extra setup runs only when the isHiddenDevice flag is set.
        if (AppConfig.isHiddenDevice) ServiceLocator.initialize();
    }


    /**
     * Called when the application configuration has changed.
     * @param newConfig the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Localization is refreshed after each configuration change.
        LocalizationHelper.refresh();
    }


    /**
     * Called when the application is first created.
     */
    @Override
    public void onCreate() {
        AppLogger.debug("MyApplication onCreate");

        // The font interceptor is installed first in onCreate, ahead of path setup, logging and
        // everything else that follows.
        ViewPump.Builder builder = ViewPump.builder();
            builder
                .addInterceptor(
                    new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(DisplayScale.defaultFontPath)
                        .setFontAttrId(R.attr.fontPath)
                        .build()
                    )
                );

        ViewPump.init(builder.build());
        AppConfig.initPaths(this);

        AppLogger.init(getApplicationContext());
        AppLogger.start();

        // The static instance is assigned before super.onCreate() and before the tracker
        // registers, so anything that reads it during the rest of startup finds it set.
        instance = this;
        this.activityTracker.register();

        super.onCreate();
        AppConfig.initialize();

        FacebookManager.initialize(getApplicationContext());

        try {
            // Any failure while loading AsyncTask here is swallowed so startup carries on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        ActivityRouter.getInstance().init(this);
        ActivityRouter.getInstance().getRegistry().register(AskbookandroidActivity.class);

        new ManagerInitializer();
        new ZLAndroidImageManager();
        new ZLAndroidLibrary(this);

        // The path is joined without a separator, so dataRoot has to end with one; a root
        // "/data/x/" gives "/data/x/reader/cache".
        final String cachePath = AppConfig.dataRoot +  "reader/cache";
        final File cacheDirectory = new File(cachePath);
        // The directory check and creation run off the main thread, and the reader's temp
        // directory option is set only afterwards on the main thread, once that work has finished.
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] params) {
                if (!cacheDirectory.isDirectory()) {
                    // mkdir creates one level only and its result is ignored, so the option is set
                    // to this path even when the directory could not be created.
                    cacheDirectory.mkdir();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                Paths.TempDirectoryOption.setValue(cachePath);
                AppLogger.info("MyApplication onCreate myConfig TempDirectoryOption " + Paths.TempDirectoryOption.getValue());
                AppLogger.flush();
            }

        }.execute();

        // createNotificationChannel checks the API level itself as well, so this outer check
        // repeats that condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            createNotificationChannel("MEB default notification", "เบ็ดเตล็ด", NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel("Important", "Important", NotificationManager.IMPORTANCE_HIGH);
        }

        clearEncryptedOptKeys();
        registerInstallReferrer();
        initDebugTools();

        NetworkUtil.registerNetworkCallback();

        // The tag is cancelled before enqueueing so each launch leaves a single work request under
        // it instead of adding one more on every start.
        WorkManager manager = WorkManager.getInstance(getBaseContext());
        String tag = "openedNotificationWorker";
        manager.cancelAllWorkByTag(tag);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // The worker repeats every 5 minutes and runs only while a network connection is
        // available.
        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(UpdateOpenedNotificationWorker.class, 5L, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .addTag(tag) //set tag
                        .build();

        manager.enqueue(workRequest);

    }


    /**
     * Clears the instance and unregisters the trackers and network callback.
     */
    @Override
    public void onTerminate() {
        // The static instance is cleared first, so code that reads it afterwards finds null.
        instance = null;
        activityTracker.unregister();
        NetworkUtil.unRegisterNetworkCallback();
        super.onTerminate();
    }


}
