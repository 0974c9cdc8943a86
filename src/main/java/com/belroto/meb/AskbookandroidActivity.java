/*
 * Hosts the sign-in flow and sends the user on once a user is signed in. onCreate sets the theme
 * and status bar. It closes a duplicate launcher start, clears the stored user and device session,
 * and fetches a device UUID if one is not registered yet. It then binds the layout, reads the
 * intent flags, adds the main fragment and registers for bus events. After login, onLoginSuccess
 * routes the newest intent on the main thread: the notification handler goes first, then
 * handleLaunchIntent picks between returning to the caller, a link action and the main screen.
 * Permission and activity results go to a callback and are also posted as events.
 */
package com.belroto.meb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.belroto.meb.asynctask.webservice.IGenericCallback;
import com.belroto.meb.login.meblogin.MebLoginFragment;
import com.belroto.meb.util.Permission.IPermissionActivity;
import com.belroto.meb.view.dialog.UnsupportedDeviceDialog;

import java.util.UUID;

import unnamed.LinkDataParser;
import unnamed.MigrationState;
import unnamed.TokenExpiryChecker;
import unnamed.LinkDataType;
import unnamed.LinkDataResolver;
import unnamed.EmulatorDetectedEvent;
import unnamed.XpostDetectedEvent;
import unnamed.ActivityResultEvent;
import unnamed.PermissionResultEvent;
import androidx.databinding.DataBindingUtil;
import unnamed.AppContainer;
import unnamed.EventBus;
import unnamed.NotificationIntentHandler;
import unnamed.TaskQueue;
import unnamed.UserProfile;
import unnamed.InvalidAppVersionEvent;
import unnamed.LoginFragment;
import unnamed.ActivitySimpleFrameBinding;
import org.greenrobot.eventbus.Subscribe;
import kotlin.Unit;
import unnamed.UserManager;
import unnamed.ReturnToMainEvent;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.UserDatabaseHelper;
import unnamed.DeviceSession;
import unnamed.PermissionRequester;
import androidx.fragment.app.FragmentTransaction;
import unnamed.EventPoster;
import unnamed.LocalizationHelper;
import unnamed.AppNavigator;

public class AskbookandroidActivity extends ASKActivity implements IPermissionActivity {
    /**
     * Shared user manager; onCreate clears its local user, and handleLaunchIntent reads the
     * current user from it.
     */
    public final UserManager session = AppContainer.getUserManager();
    /**
     * Set by showLoginFragment; onBackPressed reads it to go back to the main fragment instead of
     * leaving the activity.
     */
    public boolean loginShown = false;
    /**
     * Paused before super.onPause and resumed after super.onResume, so it is inactive whenever the
     * activity is not in the foreground.
     */
    public TaskQueue activityTracker = new TaskQueue();
    public ActivitySimpleFrameBinding contentView = null;
    public android.content.SharedPreferences preferences;
    /**
     * These three flags come from the launch intent in onCreate and are passed to the
     * LoginFragment factory.
     */
    public boolean forceRegisterKey = false;
    public boolean fromMybook = false;
    public boolean hasLinkData = false;

    // Deep-link URIs for the web host; the parsed values are not kept
    static {
        String host = AppConfig.webHost;
        Uri.parse("android-app://com.example.reader/https/" + host);
        Uri.parse("https://" + host);
    }

    public final void showMainFragment() {
        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Adds rather than replaces, so any fragment already in the container stays under the new
        // one.
        trans.add(contentView.contentContainer.getId(), LoginFragment.Factory.newInstance(forceRegisterKey,fromMybook, hasLinkData),"");
        trans.commit();

        // Link data goes only to the first fragment built. For example, a launch with link data
        // adds a fragment with true, and a later call from onBackPressed gets false.
        hasLinkData = false;
    }

    public void showLoginFragment (){
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(contentView.contentContainer.getId(), MebLoginFragment.Companion.createFragment(),"");
        trans.commit();
        // Marks the login screen as showing so the next back press returns to the main fragment.
        loginShown = true;
    }

    @Subscribe
    public void onReceivedInvalidAppVersionEvent(InvalidAppVersionEvent event) {
    }

    @Subscribe
    public void detectXpost (XpostDetectedEvent value) {
        // Both device checks show the same dialog; only the boolean differs, true here and false
        // for the emulator event.
        UnsupportedDeviceDialog.showUnsupportedDeviceDialog (this, true);
    }

    @Subscribe
    public void detectEmulator (EmulatorDetectedEvent value) {
        UnsupportedDeviceDialog.showUnsupportedDeviceDialog (this, false);
    }

    /**
     * Get deviceId from webservice and store it
     */
    public final void registerDeviceUuid() {
        // Check if user has already registered deviceId, skip
        if (MigrationState.isDeviceRegistered()) {
            // A registered device keeps its existing UUID and no request is made.
            return;
        }

        // On success the UUID goes to AppLogger first, and DeviceSession is told afterwards; on
        // failure only the error message is shown in an alert.
        getDeviceUuidAsync(new IGenericCallback<UUID>() {
            @Override
            public void onSuccess(UUID result) {
                AppLogger.setDeviceUuid(result);
                DeviceSession.onDeviceUuidReady();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                // Show alert dialog to user if failed to get deviceId
                AskbookandroidActivity.this.showAlertDialog(errorMessage);
            }
        });
    }

    @Override
    public void onPause() {
        activityTracker.pause();

        super.onPause();

        AppLogger.printLog("onPause **** ");

        // save languageMode
        SharedPreferences.Editor editor = preferences.edit();
        // The language mode is saved under "languageMode" in the "MyPrefs" file that onCreate
        // opens; apply writes it in the background.
        editor.putInt("languageMode", AppLogger.getLanguageMode());
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        activityTracker.resume();
    }

    @Override
    public void onBackPressed() {
        // The order matters: a visible login screen wins, then a launch carrying the "fromStore"
        // extra posts ReturnToMainEvent, and only otherwise does the default back action run.
        if (loginShown) {
            loginShown=false;
            showMainFragment();
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("fromStore")) {
            EventPoster.getDefault().post(new ReturnToMainEvent());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the layout is inflated, so the views
        // are built with it.
        setTheme(AppConfig.theme.getActivityThemeResId());
        // Status bar colouring uses APIs that exist from API 21 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_color_login_background1));
        }

        super.onCreate(savedInstanceState);

        // Launched from the launcher on top of an existing task: close this duplicate
        if (isLauncherRelaunch()) {
            // Returning here skips all setup, including bus registration; onDestroy checks the
            // same condition and skips its cleanup too.
            finish();
            return;
        }

        // Clear the last token that may remain from a previous login
        session.clearLocalUser();
        // The device session is reset before registerDeviceUuid, so a freshly fetched UUID marks
        // it ready again.
        DeviceSession.reset();

        registerDeviceUuid();

        TokenExpiryChecker.getInstance().start();

        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The binding provides contentContainer, which both fragment methods use, so it must exist
        // before showMainFragment runs.
        contentView = (ActivitySimpleFrameBinding)DataBindingUtil.setContentView(this, R.layout.activity_simple_frame);

        forceRegisterKey = getIntent().getBooleanExtra("forceRegisterKey", false);
        fromMybook = getIntent().getBooleanExtra("isFromMybook", false);
        hasLinkData = LinkDataParser.Companion.hasLinkData(getIntent().getData());

        // After a recreation the fragment manager restores the earlier fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            showMainFragment();
        }

        final Window win = getWindow();
        // E-ink builds also pan the window for the keyboard; both branches keep the keyboard
        // hidden at start.
        if (AppConfig.isEinkReader) {
            win.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN  | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            win.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

       // Shown only in "ASK" or "ONE" mode, on a non-e-ink build, when the manufacturer string
       // matches exactly (case-sensitive).
       if (("ASK".equals(AppConfig.mode) || "ONE".equals(AppConfig.mode)) && Build.MANUFACTURER.equals("Onyx") && !AppConfig.isEinkReader ) {
            showEinkDownloadDialog();
        }

        // Registration comes last, so bus events posted earlier in onCreate do not reach this
        // activity.
        EventBus.register(this);
    }

    /**
     * True when the launcher started this activity on top of an existing task.
     */
    public final boolean isLauncherRelaunch() {
        Intent intent = getIntent();
        // All four conditions must hold: not the task root, launcher category, MAIN action, and no
        // notification data in the extras. A notification tap whose extras carry notification data
        // does not count as a relaunch.
        return !isTaskRoot() && intent.hasCategory("android.intent.category.LAUNCHER") && intent.getAction() != null
                && intent.getAction().equals("android.intent.action.MAIN")
                && (intent.getExtras() == null || !NotificationIntentHandler.hasNotificationData(intent.getExtras()));
    }

    public void showEinkDownloadDialog (){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // "No, Thanks" is the positive button and only closes the dialog; "Download" is the
        // negative button and goes to onDownloadClicked.
        alertDialogBuilder.setPositiveButton("No, Thanks", (arg0, arg1) -> {});
        alertDialogBuilder.setNegativeButton("Download", this::onDownloadClicked);
        alertDialogBuilder.setCustomTitle(getLayoutInflater().inflate(R.layout.title_custom_eink, null));
        alertDialogBuilder.setMessage(LocalizationHelper.getString(R.string.dialog_downloadmebeink_text));
        alertDialogBuilder.show();
    }

    private void onDownloadClicked(DialogInterface dialog, int which ){
        openPlayStore(0, true);
    }

    private void routeCurrentIntent() {
        routeIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A relaunched copy never registered on the bus in onCreate, so it must not unregister or
        // close the shared database here.
        if (isLauncherRelaunch()) {
            return;
        }

        AppLogger.printLog("onDestroy **** ");

        // The user database is held by AppLogger; it is closed only if it was opened.
        UserDatabaseHelper database = AppLogger.userDatabase;
        if (database != null) {
            database.close();
        }

        EventBus.unregister(this);
    }

    @Override
    public void onNewIntent (android.content.Intent intent) {
        super.onNewIntent(intent);
        // Kept so routeIntent uses the newest delivered intent rather than the one that started
        // the activity.
        pendingIntent = intent;

        // A library-detail link posts the return event right away, without waiting for login.
        if (LinkDataResolver.resolve(this, intent) == LinkDataType.LibraryDetail.INSTANCE) {
            EventPoster.getDefault().post(new ReturnToMainEvent());
        }
    }

    public Unit onLoginSuccess() {
        // runOnUiThread runs the routing on the main thread, at once if the call is already there.
        // The Unit return value lets Kotlin callers use this method as a function.
        runOnUiThread(() -> routeCurrentIntent());
        return Unit.INSTANCE;
    }

    /**
     * Stays null until onNewIntent sets it; once set, it overrides the argument passed to every
     * later routeIntent call.
     */
    public Intent pendingIntent = null;
    public final void routeIntent(Intent intent) {
        if (pendingIntent != null) {
            intent = pendingIntent;
        }

        // A notification intent is handled there and ends routing; only other intents reach
        // handleLaunchIntent.
        if (NotificationIntentHandler.handle(this, intent)) {
            return;
        }

        handleLaunchIntent(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public final void handleLaunchIntent(Intent callIntent) {
        UserProfile profile = session.getCurrentUser();
        if (profile != null) {
            // The flag depends only on the id prefix; for example, "mebuser-42" sets it true and
            // "guest-42" sets it false.
            AppLogger.isMebUser = profile.getUserId().startsWith("mebuser-");
            // This checks the activity's original intent, not callIntent. A "fromStore" launch
            // returns RESULT_OK with an empty intent to its caller instead of opening the main
            // screen.
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("fromStore")){
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            }else {
                if (callIntent != null) {
                    LinkDataType linkDataType = LinkDataResolver.resolve(this, callIntent);
                    // A library-detail link posts ReturnToMainEvent and leaves this activity open;
                    // an Open link just finishes. Any other type, or a null callIntent, opens the
                    // main screen.
                    if (linkDataType == LinkDataType.LibraryDetail.INSTANCE) {
                        EventPoster.getDefault().post(new ReturnToMainEvent());
                        return;
                    }
                    if (linkDataType == LinkDataType.Open.INSTANCE) {
                        finish();
                        return;
                    }
                }

                AppNavigator.openMainScreen(this, false, false, callIntent);
                finish();
            }
        } else {
            // Without a current user nothing is navigated, and the activity stays on the login
            // flow.
            showAlertDialog("Login Failed!", "Cannot get user info");
        }
    }

    @Override
    public IPermissionActivity.PermissionResultCallback getPermissionResultCallback() {
        return permissionCallback;
    }

    @Override
    public void setPermissionResultCallback(IPermissionActivity.PermissionResultCallback callback) {
        // Only one callback is held; setting a new one replaces the old, and null stops
        // forwarding.
        this.permissionCallback = callback;
    }

    public IPermissionActivity.PermissionResultCallback permissionCallback = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionCallback != null) {
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // The event is posted whether or not a callback is set, carrying the result built from the
        // permissions and grants plus the request code.
        EventPoster.getDefault().post(new PermissionResultEvent(PermissionRequester.buildResult(this, permissions, grantResults), requestCode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners get the event before the superclass forwards the result to fragments.
        EventPoster.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));

        super.onActivityResult(requestCode, resultCode, data);
    }
}
