/*
 * Hosts a single WebView that shows account pages, store tabs or a checkout page, each requested
 * by an HTTP POST whose form body is built from the signed-in user, the app version and intent
 * extras. onCreate reads the extras and inflates the layout, then loadWebView picks one of three
 * modes: parent tab host, URL extra, or checkout. After that, setUpWebViewClient sends every
 * navigation to onWebViewShouldOverrideUrlLoading and every completed page to
 * onWebviewPageFinished, which match result URLs and page titles and turn them into activity
 * results, dialogs, cart updates or a logout-then-login sequence. Fields shared across these paths
 * are onCreateURL (used to filter load errors), onPageFinishedURLs (page history), bookInCart
 * (fetched lazily before checkout) and the usernameFromReg/passwordFromReg pair, which carries
 * credentials from a registration page through logout into a new login.
 */
package com.belroto.meb;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;

import com.belroto.meb.asynctask.webservice.IGenericCallback;
import com.belroto.meb.business.billing.model.InAppRedirectUrlData;
import com.belroto.meb.facebook.FacebookManager;
import com.belroto.meb.util.NetworkUtil;
import com.twmacinta.util.MD5;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.ScreenTracker;
import unnamed.ApiRequestTask;
import unnamed.AppNavigator;
import unnamed.BasePresenter;
import unnamed.Book;
import unnamed.BundleBook;
import unnamed.BookCartApi;
import unnamed.BookmarkMenuItem;
import unnamed.BillingDialogsKt;
import androidx.databinding.DataBindingUtil;
import unnamed.CartUpdatedEvent;
import unnamed.Config2;
import unnamed.ConnectionErrorViewModel;
import unnamed.DialogHelper;
import unnamed.EventBus;
import unnamed.GlobalVariables;
import unnamed.HashUtils;
import unnamed.LocalizationHelper;
import unnamed.LogBillingKt;
import unnamed.LoginRequestEvent;
import unnamed.ProfileUpdatedEvent;
import unnamed.RouteEvent;
import unnamed.RouteType;
import unnamed.ServiceLocator;
import unnamed.BillingManager;
import unnamed.RequestSyncShelf;
import unnamed.ASKSecurity;
import kotlin.Unit;
import unnamed.UserProfile;
import unnamed.UserApi;
import unnamed.WebViewClientLayoutBinding;
import unnamed.WebViewInAppUrlHelperKt;
import unnamed.WebViewUtils;

/**
 * Uses isPaused, isDestroyed, waitingForLogin and sizeScaleFactor, which it inherits rather than
 * declares, along with the superclass dialog helpers and the async response callback that
 * ApiRequestTask reports to.
 */
public class WebViewClientActivity extends ASKActivity {

	/**
	 * Non-null only when this activity is embedded in a TabActivity. That selects the tab branch
	 * of loadWebView, the double-press exit in onBackPressed and the in-place reload in restart.
	 */
	private TabActivity tabAct = null;
	private static final String TAG = "WebViewClientActivity";
    /**
     * Both managers are resolved once, when the instance is built, and are never replaced
     * afterwards.
     */
    private final UserApi userManager = ServiceLocator.getUserApi();
    private final BookCartApi myCartManager = ServiceLocator.getCartApi();
	/**
	 * Resolved lazily by getBillingManager the first time a navigation needs a billing check.
	 */
	private BillingManager billingManager;
	/**
	 * Base checkout URL from the intent. loadWebView uses it only when there is no tab host and no
	 * URL extra, and some variants overwrite it there.
	 */
	public String paysbuyURL = null;
	public String intentUrl = null;
	/**
	 * Extra form fields appended after data_json in the checkout POST. reloadCheckout replaces
	 * this value and also writes it back into the intent.
	 */
	public String intentCheckoutPostData = null;
	/**
	 * The URL last requested by loadWebView. The error callbacks ignore failures on URLs that
	 * don't start with it, and the payAtAll checks compare against it to decide whether to reset
	 * the zoom.
	 */
	public String onCreateURL = null;
	/**
	 * Every URL reported by onPageFinished, in order, for the life of the activity. onResume reads
	 * the last entry, and the in-app billing helper receives the whole list.
	 */
	private List<String> onPageFinishedURLs = new ArrayList<String>();
	/**
	 * Set only when a finished page exposes credentials while INTENT_FROM_STORE is true. After the
	 * logout response arrives, they are replayed as a LoginRequestEvent, and the userLoginStart
	 * handler reads usernameFromReg.
	 */
	public String usernameFromReg = null;
	public String passwordFromReg = null;
	private WebView web = null;
	private String customer_mobile_id = null;
	/**
	 * Set when a login-prompt page finishes loading, and cleared the next time the checkout JSON
	 * is built.
	 */
	private boolean isRequestingT1CLogin = false;
	/**
	 * From the INTENT_ADJUST_INITIAL_SCALING extra, default true. It gates the width-based initial
	 * scale in URL mode.
	 */
	private boolean isAdjustInitialScaling = true;
	/**
	 * True during the 6-second window after the first back press in the web or contact tab; a
	 * second press in that window finishes the activity.
	 */
	private boolean pressBackButton = false;
	private String facebook_token = null;
	private String line_token = null;
	private String mebCoinBookId;
	/**
	 * Null until fetchCartBooks answers. Because onCartLoaded stores even an empty list, the
	 * checkout branch fetches at most once per activity.
	 */
	private List<Book> bookInCart = null;
	/**
	 * Set by the connection-error dialog's second button; onResume consumes it and reloads when
	 * the network is back.
	 */
	private boolean requestReload = false;
	/**
	 * Sent as business_id only in the POST body for the coin purchase URL.
	 */
	public static final String business_id = "YOUR_BUSINESS_ID";
	
	/**
	 * Intent extra keys read in initData and loadWebView; the username and password keys are also
	 * used in the result intent returned with credentials.
	 */
	public static final String INTENT_URL = "url";
	public static final String INTENT_USERNAME = "username";
	public static final String INTENT_PASSWORD = "password";
	public static final String INTENT_TITLE = "title";
	public static final String INTENT_PAY_SBUY_URL = "paysbuyURL";
	public static final String INTENT_CHECKOUT_POST_DATA = "checkoutPostData";
	public static final String INTENT_MEB_COIN_BOOK_ID = "meb_coin_book_id";
	public static final String INTENT_ADJUST_INITIAL_SCALING = "adjustInitialScaling";
	public static final String INTENT_FACEBOOK_TOKEN = "facebook_token";
	public static final String INTENT_LINE_TOKEN = "line_token";
    public static final String INTENT_FROM_STORE = "fromStore";

    /**
     * Extras read only by the BS7 checkout branch to build the pay request; INTENT_AMOUNT must
     * hold a numeric string there.
     */
    public static final String INTENT_METHOD = "method";
    public static final String INTENT_ORDER_NO = "order_no";
    public static final String INTENT_EXT_ORDER_ID = "ext_order_id";
    public static final String INTENT_AMOUNT = "amount";
    /**
     * When this extra equals 1996, the purchase dialogs return to the caller instead of opening
     * the shelf.
     */
    public static final String INTENT_REQUEST_CODE = "requestCode";

    /**
     * Result code returned when a billing URL appears and the in-app helper decides the page
     * should close.
     */
    public static final int RESULT_OPEN_IN_APP_ITEMS = 88;

    /**
     * URL substrings that switch on FLAG_SECURE for a navigation in the non-basic client, so those
     * payment forms cannot be captured.
     */
    private static final String PAYPAL_URL = "paypal";
    private static final String CREDITCARD__URL = "form_checkout_2c2p_new";

	/**
	 * Both constants build the same address from AppConfig.apiHost; the login and logout requests
	 * are executed against MEB_SECURE_API_URL.
	 */
	private static final String MEB_API_URL = "https://"+AppConfig.apiHost+"/private/app/api/released/index.php";
	private static final String MEB_SECURE_API_URL = "https://"+AppConfig.apiHost+"/private/app/api/released/index.php";
    private WebViewClientLayoutBinding binding;

    /**
     * Bound to the title bar in initView; it carries the back-button flag, the menu flag and the
     * title from INTENT_TITLE.
     */
    private final BookmarkMenuItem titleBarViewModel = new BookmarkMenuItem(0);
    /**
     * Public so the layout binding can read the loading flag and progress that updateProgress
     * sets.
     */
    public final ConnectionErrorViewModel viewModel = new ConnectionErrorViewModel();

    /**
     * Callback of fetchCartBooks. It stores the list and re-runs loadWebView, which now passes the
     * bookInCart null check and builds the checkout request.
     */
    private void onCartLoaded(List<Book> books) {
        bookInCart = books;
        loadWebView();
    }

    /**
     * Passed as a lazy supplier to logBilling, so the string is built only when the logger asks
     * for it.
     */
    private String describeOnCreateUrl() {
        return "onCreateUrl " + onCreateURL;
    }

    private void resetPressBackButton() {
        pressBackButton = false;
    }

    /**
     * The reset runs through runOnUiThread because the Handler in onBackPressed posts it 6000 ms
     * later.
     */
    private void resetPressBackButtonOnUiThread() {
        runOnUiThread(() -> resetPressBackButton());
    }

    /**
     * Only records RESULT_OK for the caller; the dialog closes but the activity stays open.
     */
    private void onAlertOkClicked(DialogInterface dialog, int which) {
        setResult(RESULT_OK);
    }

    /**
     * OK button in direct-checkout mode. It acts only when the dialog came from a purchase result:
     * from the book-list request it returns RESULT_OK to the caller, otherwise it routes to the
     * shelf.
     */
    private void onBookDialogOk(boolean fromRequest, boolean isBookListTab, DialogInterface di, int id) {
        if (fromRequest) {
            if (isBookListTab) {
                setResultAndFinish(RESULT_OK);
            } else {
                changeViewToMyBook();
            }
        }
    }

    /**
     * Removes the cart books first, then follows the same navigation as the OK button.
     */
    private void onClearCartConfirmed(String url, boolean fromRequest, boolean isBookListTab, DialogInterface di, int id) {
        clearCart(url);
        if (fromRequest) {
            if (isBookListTab) {
                setResultAndFinish(RESULT_OK);
            } else {
                changeViewToMyBook();
            }
        }
    }

    /**
     * Leaves the cart unchanged but navigates exactly as the clear-cart choice does.
     */
    private void onKeepCartChosen(boolean fromRequest, boolean isBookListTab, DialogInterface dialog, int which) {
        if (fromRequest) {
            if (isBookListTab) {
                setResultAndFinish(RESULT_OK);
            } else {
                changeViewToMyBook();
            }
        }
    }

    /**
     * Tries the store app through the market scheme first and falls back to the web store page
     * when no activity handles that scheme; any other exception is only printed.
     */
    private void openAppStoreForPackage(String pkgName, DialogInterface dialog, int which) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkgName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 * Blocks or allows screen capture of this window.
	 */
	private void blockCaptureScreen(boolean block) {
	    // Called on every navigation of the non-basic client, so the secure flag is set on
	    // entering a matching payment URL and cleared again on the next non-matching one.
	    if (block) {
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

	/**
	 * Returns null instead of a dialog when the activity is destroyed or paused. A paused activity
	 * still shows the text through showAlertMessage as "title: message", because a dialog cannot
	 * be shown then.
	 */
	@Override
	public AlertDialog showAlertDialog(String title, String message) {
		if (isDestroyed) {
			return null;
		}
		if (isPaused) {
			// cannot show Dialog when activity is not resumed
			showAlertMessage(title + ": " + message);
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_meb);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", (dialog, which) -> onAlertOkClicked(dialog, which));
		return builder.show();
	}

	/**
	 * Delegates to the four-argument form with fromRequest true, so the buttons also navigate
	 * after closing.
	 */
	public void showAlertDialogAndClearCart(String title, String positiveString, String message) {
		showAlertDialogAndClearCart(title, positiveString, message, true);
	}

	/**
	 * Returns silently while paused, with no fallback message. The dialog cannot be cancelled, so
	 * the user must pick a button. In direct-checkout mode it offers only OK and leaves the cart
	 * alone; otherwise it offers Clear Cart and Keep Cart.
	 */
	public void showAlertDialogAndClearCart(String url, String title, String message, boolean fromRequest) {
		if (isPaused) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_meb);
		builder.setMessage(message);
		
		builder.setCancelable(false);
		// The request code defaults to -1 when absent, which counts as not coming from the
		// book-list tab.
		boolean isBookListTab = getIntExtra(INTENT_REQUEST_CODE, -1) == 1996;
		if (Config2.isDirectCheckout){
			builder.setPositiveButton("OK", (dialog, which) -> onBookDialogOk(fromRequest, isBookListTab,dialog, which));
		}else{
			builder.setPositiveButton("Clear Cart", (dialog, which) -> onClearCartConfirmed(url, fromRequest, isBookListTab, dialog, which));
			builder.setNegativeButton("Keep Cart", (dialog, which) -> onKeepCartChosen(fromRequest, isBookListTab, dialog, which));
		}
		builder.show();
	}

	/**
	 * The ids come from the url's keep parameter through getKeepBookIdFromUrl; a null url gives an
	 * empty list, and the cart event is still posted.
	 */
	private void clearCart(String url) {
		List<Integer> bookIds = getKeepBookIdFromUrl(url);
		clearCart(bookIds);
	}

	private void onRetryLoadChosen(DialogInterface dialog, int which) {
		loadWebView();
	}

	/**
	 * Its first listener restarts the page; its second stores withRetryButton in requestReload, so
	 * only the no-network case schedules an automatic reload in onResume.
	 */
	private void showConnectionErrorDialog(String message, boolean withRetryButton) {
		showAlertDialog(message,"try again.",(dialog, which) -> onRestartChosen(dialog, which),(dialog, which) -> onReloadChoiceChosen(withRetryButton, dialog, which));
	}

	private void setResultAndFinish(int resultCode) {
		setResultAndFinish(resultCode, "");
	}

	/**
	 * A null or empty message produces no result intent, so the caller receives only the code.
	 */
	private void setResultAndFinish(int resultCode, String message) {
		Intent intent = null;
		if (message != null && !message.isEmpty()) {
			intent = new Intent();
			intent.putExtra("message",message);
		}
		setResultAndFinish(resultCode,intent);
	}

	/**
	 * Sets the result and finishes in one step; every success and failure exit in this class goes
	 * through here.
	 */
	private void setResultAndFinish(int resultCode, Intent intent) {
		if (intent != null) {
			setResult(resultCode, intent);
		} else {
			setResult(resultCode);
		}
		finish();
	}

    /**
     * Mirrors the tab-tag-to-URL choice in loadWebView for screen tracking. A null tag and unknown
     * tags map to the store index page, and the contact tag gives accountUrl on both phone and
     * tablet.
     */
    private String getAnalyticsUrlFromTabTag(String currentTabTag) {
        if (currentTabTag == null) {
            return "http://www.bookstore.example/mobile/index.php";
        }
        switch (currentTabTag) {
            case "web":
                return AppLogger.isTablet(this) ? AppConfig.webRootUrl : AppConfig.siteUrl;
            case "contact":
                return AppLogger.isTablet(this) ? AppConfig.accountUrl : AppConfig.accountUrl;
            case "market":
                return "http://www.bookstore.example/mobile/index.php";
            case "feature":
                return "http://www.bookstore.example/mobile/index.php?action=NewEntry";
            case "category":
                return "http://www.bookstore.example/mobile/index.php?action=ListCategory";
            case "bestseller":
                return "http://www.bookstore.example/mobile/index.php?action=Bestseller";
            case "publisher":
                return "http://www.bookstore.example/mobile/index.php?action=ListPublisher";
            default:
                return "http://www.bookstore.example/mobile/index.php";
        }
    }

    /**
     * The screen name comes from the current tab when hosted in tabs, otherwise from the URL
     * extra, falling back to paysbuyURL in checkout mode; it is prefixed with "WebViewActivity_".
     */
    private void sendAnalytics() {
        String screenName;
        if (tabAct != null) {
            TabHost tabHost = tabAct.getTabHost();
            screenName = getAnalyticsUrlFromTabTag(tabHost.getCurrentTabTag());
        } else {
            screenName = intentUrl == null ? paysbuyURL : intentUrl;
        }
        ScreenTracker.getInstance().trackScreen(this,"WebViewActivity_" + screenName);
    }

    /**
     * Lazy getter; the field stays null until the first navigation needs billing checks.
     */
    private BillingManager getBillingManager() {
		if (billingManager == null) {
			billingManager = ServiceLocator.billingManager();
		}
		return billingManager;
	}

	/**
	 * Order matters: initData inflates the binding and sets web, which initView and loadWebView
	 * both dereference, and sendAnalytics needs tabAct and the URL fields that initData fills in.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view exists, and initData sets
		// the content view only later.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		
		// The logger is initialised here only when there is no signed-in user.
		if (userManager.getCurrentUser() == null) {
			AppLogger.init(this);
		}
		
		String strAction = getIntent().getAction();
		Uri data = getIntent().getData();
		String strDataString = data != null ? data.toString() : null;

        AppLogger.warn("WebViewClientActivity onCreate strAction " + strAction + " dataStr " + strDataString);

		// Must run before initView and loadWebView, because those use binding, web and the URL
		// fields it fills in.
		initData();
		sendAnalytics();
        initView(binding);
        loadWebView();
		// In-app message handling starts after the first load has been issued.
		WebViewInAppUrlHelperKt.handleInAppMessages(this);

	}

	private void initData() {
		// getParent returns null for a stand-alone launch, which selects the URL or checkout mode
		// later on.
		tabAct = (TabActivity)getParent();

		paysbuyURL = getStringExtra(INTENT_PAY_SBUY_URL);
		intentUrl = getStringExtra(INTENT_URL);
		mebCoinBookId = getStringExtra(INTENT_MEB_COIN_BOOK_ID);
		// Missing extras fall back to true for scaling and to null for the token and URL fields.
		isAdjustInitialScaling = getBooleanExtra(INTENT_ADJUST_INITIAL_SCALING, true);
		facebook_token = getStringExtra(INTENT_FACEBOOK_TOKEN);
		line_token = getStringExtra(INTENT_LINE_TOKEN);
        intentCheckoutPostData = getStringExtra(INTENT_CHECKOUT_POST_DATA);
        // Inflating through DataBindingUtil both sets the content view and returns the binding
        // that all later view access goes through.
        binding = DataBindingUtil.setContentView(this, R.layout.webviewclientlayout);
        web = binding.webView;
	}

    private void initView(WebViewClientLayoutBinding binding) {
        // The back button is forced on and the option menu off; the title comes from the intent
        // and may be null.
        titleBarViewModel.getShowBackButton().set(true);
        titleBarViewModel.getShowOptionMenuButton().set(false);
        titleBarViewModel.getTitle().set(getStringExtra(INTENT_TITLE));
        View backButton = findViewById(R.id.backButton);
        // JavaScript must be on for the page scripts and for the checkOrderStatusThaiQR call
        // issued from onResume.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        backButton.setOnClickListener(v -> onBackButtonClicked(v));

        boolean isCUB = AppConfig.allowsPurchase;
        binding.setTitleBarViewModel(titleBarViewModel);
        binding.setViewModel(viewModel);
        // The presenter's back action goes through onBackPressed, so in the web and contact tabs
        // it also needs a second press.
        binding.setPresenter(new BasePresenter() {
            @Override
            public void onNavigateBack() {
                onBackPressed();
            }

            @Override
            public void onViewBound(View v) {
            }

            @Override
            public void onViewUnbound() {

            }
        });
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Loading is shown only while progress is strictly between 0 and 100: 0 hides the spinner, 45
     * shows it, 100 hides it again.
     */
    private void updateProgress(int progress) {
        viewModel.getLoading().set(progress > 0 && progress < 100);
        viewModel.getProgress().set(progress);
    }

    private boolean getBooleanExtra(String key, boolean defaultValue) {
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    private int getIntExtra(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    private String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Maps known account URLs to fixed titles. The first host is matched exactly; edit-profile and
     * change-password on the second host are prefix matches, so query strings still match.
     * Anything else gets AppConfig.appName. The only caller passes an empty string instead of
     * null.
     */
    private String getTitleOnUrl(String url) {
        if ("https://api.partner-one.example/app/register".equals(url)
                || "https://www.partner-two.example/reader/member-registration".equals(url)) {
            return "Create User Account";
        }
        if ("https://api.partner-one.example/app/edit-profile".equals(url)
                || url.startsWith("https://www.partner-two.example/reader/member-edit-profile")) {
            return "Edit User Profile";
        }
        if ("https://api.partner-one.example/app/change-password".equals(url)
                || url.startsWith("https://www.partner-two.example/reader/member-change-password")) {
            return "Change Password";
        }
        if (AppConfig.accountUrl.equals(url)) {
            return "Contact Us";
        }
        if (AppConfig.subscriptionUrl.equals(url)) {
            return "My Subscription";
        }
        if (AppConfig.privilegeUrl.equals(url)) {
            return "My Privilege";
        }
        if (AppConfig.mebHomeUrl.equals(url)) {
            return "My The 1";
        }
        if (AppConfig.myDevicesUrl.equals(url)) {
            return "My Devices";
        }
        if (AppConfig.orderHistoryUrl.equals(url)) {
            return "My Order History";
        }
        return AppConfig.appName;
    }

    /**
     * Splits the keep parameter on commas and drops entries that don't parse. For example,
     * "…/a.php?x=1&keep=12,y,34" yields [12, 34]. A null url or a missing parameter yields an
     * empty list.
     */
    private List<Integer> getKeepBookIdFromUrl(String url) {
        List<Integer> list = new ArrayList<>();
        if (url != null) {
            for (String bookIdString : getParameterFromUrl(url, "keep").split(",")) {
                Integer bookId = null;
                try {
                    bookId = Integer.parseInt(bookIdString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (bookId != null) {
                    list.add(bookId);
                }
            }
        }
        return list;
    }

    /**
     * In direct-checkout mode there is no local cart to edit, so only the CartUpdatedEvent is
     * posted, which lets listeners refresh either way.
     */
    private void clearCart(List<Integer> bookIds) {
        if (!Config2.isDirectCheckout){
            myCartManager.removeBookIds(bookIds);
        }
        EventBus.post(new CartUpdatedEvent());
    }

    /**
     * Without a network, the retry dialog is shown and nothing loads; its second button sets
     * requestReload so onResume retries.
     */
    private void loadWebView() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showConnectionErrorDialog("No Internet Connection", true);
            return;
        }

        UserProfile user = userManager.getCurrentUser();
        // With no signed-in user the token is null, and string concatenation turns it into the
        // text "null" in every post body below.
        String token = user == null ? null : user.getToken();

        AppLogger.debug("WebViewClient", "check token present = " + (token != null));

        // Stays empty when the package lookup fails, so app_ver is sent blank.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String instance = AppConfig.mode;
        // Default form body. Most branches below replace it, and it is kept unchanged for tab
        // pages with unknown tags, several URL-mode pages and non-JSON checkout variants.
        String postData = "token=" + token + "&app_id=" + instance + "&app_platform=AND&app_ver="+version + "&istablet=true";
        String url = null;

        AppLogger.debug("WebViewClient", "postData length = " + postData.length());

        boolean isTablet = AppLogger.isTablet(this);

        // Mode selection: a parent tab host wins, then the URL extra, and otherwise the activity
        // runs the checkout flow.
        if (tabAct != null) {
            // page inside a tab host
            web.setInitialScale(100);
            // The spinner is sized as 50 units scaled by sizeScaleFactor, e.g. a factor of 1.5
            // gives 75 pixels square.
            binding.progressIndicator.getLayoutParams().height = (int)(50f*sizeScaleFactor);
            binding.progressIndicator.getLayoutParams().width = (int)(50f*sizeScaleFactor);
            binding.progressIndicator.setVisibility(View.VISIBLE);
            AppLogger.info("Check", "*** tabAct");

            String currentTabTag = tabAct.getTabHost().getCurrentTabTag();

            // Each known tab tag selects a fixed URL; the store tabs post only the token.
            if ("web".equals(currentTabTag)) {
                url = isTablet ? AppConfig.webRootUrl : AppConfig.siteUrl;

                // Zoom and the width-based scale are skipped for URLs containing "facebook" and
                // when the app name is "Meb".
                if (!url.contains("facebook") && !"Meb".equals(AppConfig.appName)) {
                    AppLogger.info("Check", "new feed url '" + url + "' ------ not facebook url, enable zoom");
                    web.getSettings().setBuiltInZoomControls(true);
                    web.getSettings().setDisplayZoomControls(false);
                    web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    web.getSettings().setSupportZoom(true);
                    web.getSettings().setUseWideViewPort(true);
                    web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    // The scale fits a 980-pixel-wide page to the screen width: a 1080-pixel
                    // screen gives 108000 / 980 = 110 after integer division.
                    web.setInitialScale(getWindowManager().getDefaultDisplay().getWidth() * 100 / 980);
                }
            } else if ("contact".equals(currentTabTag)) {
                // On phones the page is scaled to a 320-pixel layout width, e.g. 720 pixels gives
                // 720 * 100 / 320 = 225.
                url = AppConfig.accountUrl;
                if (!isTablet) {
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    web.setInitialScale(width*100/320);
                }
                // The contact page receives the email, username, device model, app id, platform,
                // version, tablet flag and token; a null user sends empty email and username.
                postData = "email="+(user == null ? "" : user.getEmail())+"&username="+(user == null ? "" : user.getUsername())+"&device="+Build.MODEL+"&appid="+instance+"&appplatform=AND"+"&appver="+version+"&istablet="+AppLogger.isTablet(this) + "&token="+token;
            } else if ("market".equals(currentTabTag)) {
                url = "http://www.bookstore.example/mobile/index.php";
                postData = "token="+token;
            } else if ("feature".equals(currentTabTag)) {
                url = "http://www.bookstore.example/mobile/index.php?action=NewEntry";
                postData = "token="+token;
            } else if ("category".equals(currentTabTag)) {
                url = "http://www.bookstore.example/mobile/index.php?action=ListCategory";
                postData = "token="+token;
            } else if ("bestseller".equals(currentTabTag)) {
                url = "http://www.bookstore.example/mobile/index.php?action=Bestseller";
                postData = "token="+token;
            } else if ("publisher".equals(currentTabTag)) {
                url = "http://www.bookstore.example/mobile/index.php?action=ListPublisher";
                postData = "token="+token;
            } else {
                url = "http://www.bookstore.example/mobile/index.php";
            }

            // The progress bar belongs to the parent tab window, which is why the chrome client
            // below updates tabAct rather than this activity.
            tabAct.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

            // Console messages are swallowed by returning true. Progress is mirrored to the parent
            // title bar and the view model, and the title returns to the app name at 100.
            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    tabAct.setTitle("Loading...");


                    updateProgress(progress);
                    // Window progress runs from 0 to 10000, so multiplying by 100 maps 0–100 onto
                    // the full bar.
                    tabAct.setProgress(progress * 100);

                    if (progress == 100) {
                        tabAct.setTitle(AppConfig.appName);
                        if (binding != null) {
                            binding.progressIndicator.setVisibility(View.GONE);
                        }
                    }
                }

            });

            // The floating action button appears in tab mode only when purchases are enabled.
            if (AppConfig.allowsPurchase) {
                binding.actionButton.setVisibility(View.VISIBLE);
            }
        } else if (intentUrl != null) {
            // page given by the URL extra
            AppLogger.info("Check", "*** url");

            // URL mode: the title is derived from the requested URL once loading reaches 100.
            web.setScrollContainer(true);

            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    setTitle("Loading...");
                    setProgress(progress * 100);
                    updateProgress(progress);

                    if (progress == 100) {
                        // Uses the original URL extra rather than the page now shown, so the title
                        // doesn't change as the user navigates.
                        String currentUrl = intentUrl==null?"":intentUrl;
                        setTitle(getTitleOnUrl(currentUrl));
                        if (binding != null) {
                            binding.progressIndicator.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    return true;
                }

            });

            // The per-URL branches below set the post body, user agent and zoom for each known
            // page; unknown URLs keep the default body.
            url = intentUrl == null ? "" : intentUrl;

            // The subscription page gets the token appended to its URL and is loaded by GET with a
            // plain WebViewClient. It returns early, so setUpWebViewClient, the onCreateURL update
            // and the POST below are all skipped.
            if (AppConfig.subscriptionUrl.equals(url)) {
                url += token;

                web.clearView();
                web.clearCache(true);
                web.getSettings().setBuiltInZoomControls(true);
                web.getSettings().setDisplayZoomControls(false);
                web.getSettings().setSupportZoom(true);
                web.getSettings().setLoadWithOverviewMode(true);
                web.getSettings().setUseWideViewPort(true);
                web.loadUrl(url);

                // A bare WebViewClient keeps the subscription page's links inside this WebView
                // without any of the result-URL handling.
                web.setWebViewClient(new WebViewClient() {});
                return;
            } else if (AppConfig.privilegeUrl.equals(url)) {
                url += token;

                web.clearView();
                web.clearCache(true);
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if (AppConfig.myDevicesUrl.equals(url) && !getBooleanExtra("isLogin", false)) {
                if (facebook_token != null) {
                    postData = "facebook_token="+facebook_token;
                } else if (line_token != null) {
                    // A failed encoding leaves an empty token, so the body becomes
                    // "line_access_token=" with no value.
                    String tmpToken = "";
                    try {
                        tmpToken = URLEncoder.encode(line_token, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    postData = "line_access_token=" + tmpToken;
                } else {
                    try {
                        // String.valueOf turns a missing extra into the text "null" before it is
                        // encoded.
                        postData = "password=" + URLEncoder.encode(String.valueOf(getStringExtra(INTENT_PASSWORD)), "UTF-8") + "&username=" + URLEncoder.encode(String.valueOf(getStringExtra(INTENT_USERNAME)), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://coin.bookstore.example/?action=buy".equals(url)) {
                postData = "token=" + token + "&business_id=" + business_id + "&app_id=" + instance + "&app_platform=AND&app_ver="+version;
            } else if ("https://api.partner-one.example/app/register".equals(url)) {
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://api.partner-one.example/app/edit-profile".equals(url)) {
                postData = "token="+token;
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://api.partner-one.example/app/change-password".equals(url)) {
                postData = "token="+token;
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://m.partner-one.example/user/forgot-password".equals(url)) {
                postData = "email="+getStringExtra("username");
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://www.partner-two.example/reader/member-registration".equals(url)) {
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://www.partner-two.example/reader/member-edit-profile".equals(url)) {
                postData = "token="+token;
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://www.partner-two.example/reader/member-change-password".equals(url)) {
                postData = "token="+token;
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if ("https://www.partner-two.example/reader/member-forgot-password".equals(url)) {
                postData = "email="+getStringExtra("username");
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if (AppConfig.accountUrl.equals(url) || AppConfig.accountUrl.equals(url)) {
                if (!AppLogger.isTablet(WebViewClientActivity.this)) {
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    web.setInitialScale(width*100/320);
                }
                web.getSettings().setBuiltInZoomControls(true);
                web.getSettings().setDisplayZoomControls(false);
                web.getSettings().setSupportZoom(true);
                web.getSettings().setLoadWithOverviewMode(true);
                web.getSettings().setUseWideViewPort(true);
                String email = user == null ? null : user.getEmail();
                // A stored literal "null" email is also sent as empty.
                email = (email == null || "null".equals(email) ? "" : email);
                postData = "email="+email+"&username="+(user == null ? "" : user.getUsername())+"&device="+Build.MODEL+"&appid="+instance+"&appplatform=AND"+"&appver="+version+"&istablet="+AppLogger.isTablet(WebViewClientActivity.this);
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else if (AppConfig.mebHomeUrl.equals(url)) {
                if (!AppLogger.isTablet(this)) {
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    web.setInitialScale(width*100/320);
                } else {
                    web.getSettings().setBuiltInZoomControls(true);
                    web.getSettings().setDisplayZoomControls(false);
                    web.getSettings().setSupportZoom(true);
                    web.getSettings().setUseWideViewPort(true);
                    web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                }
                // Unlike the account branch, this body carries the token instead of email and
                // username.
                postData = "token="+token + "&device="+Build.MODEL+"&appid="+instance+"&appplatform=AND"+"&appver="+version+"&istablet="+AppLogger.isTablet(this);
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            } else {
                web.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/525.19 (KHTML, like Gecko) Chrome/0.2.153.1 Safari/525.19");
            }

            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

            // Width-based scale: a 1080-pixel screen gives 1080 * 100 / 300 = 360 for the
            // privilege page and 108000 / 322 = 335 for other pages.
            if (isAdjustInitialScaling) {
                if (AppConfig.privilegeUrl.equals(url)) {
                    web.setInitialScale(getWindowManager().getDefaultDisplay().getWidth()*100/300);
                } else if (!AppConfig.subscriptionUrl.equals(url) && !AppConfig.subscriptionUrl.equals(url)) {
                    web.setInitialScale(getWindowManager().getDefaultDisplay().getWidth()*100/322);
                }
            }
        } else {
            // checkout
            AppLogger.info("Check", "*** paysbuyURL");
            // The checkout needs the cart first: the fetch result re-enters through onCartLoaded,
            // and this call ends without loading anything. Direct checkout skips the fetch.
            if (bookInCart == null && !Config2.isDirectCheckout) {
                myCartManager.fetchCartBooks(books -> onCartLoaded(books));
                return;
            }
            if (AppLogger.getLogger() == null) {
                AppLogger.init(this);
            }

            // Starts from the extra and is replaced for the CUB, NIP and BS7 variants; otherwise
            // it must contain checkoutAppUrl to get the JSON body.
            url = paysbuyURL;

            // Books are indexed form fields, e.g. ids 101 and 205 give
            // "&book_id_list[0]=101&book_id_list[1]=205" after the token and username.
            if (AppConfig.variant.equals("CUB")){
                String bookIdList = "";
                for (int i=0; i<bookInCart.size(); i++){
                    bookIdList += "&book_id_list["+i+"]="+String.valueOf(bookInCart.get(i).getBookId());
                }

                AppLogger.info("Check", "*** paysbuyURL bookIdList: "+ bookIdList);
                postData = "token=" + token + "&username=" + user.getUsername() + bookIdList;
                AppLogger.info("Check", "*** paysbuyURL postdata length: "+ postData.length());
                url = "https://api.partner-one.example/app/checkout";
            }else if (AppConfig.variant.equals("NIP")) {
                String bookIdList = "";
                for (int i = 0; i < bookInCart.size(); i++) {
                    Book b = (Book) bookInCart.get(i);
                    bookIdList += "&article_code[" + i + "]=" + b.getArticleCode();
                    double price = b.getPriceBaht();
                    // The "#.00" pattern always gives two decimals and drops a leading zero: 59.5
                    // becomes "59.50" and 0.5 becomes ".50".
                    DecimalFormat numberFormat = new DecimalFormat("#.00");
                    bookIdList += "&price[" + i + "]=" + numberFormat.format(price);
                }
                postData = "token=" + token + bookIdList;
                AppLogger.info("CheckPostDataArticleCode", bookIdList);
                url = "https://storage.partner-two.example/shopping/check-out-reader-android";
            }else if (AppConfig.variant.equals("BS7")) {
                DecimalFormat numberFormat = new DecimalFormat("#.00");
                postData = "method=" + getStringExtra(INTENT_METHOD) + "&order_no=" + getStringExtra(INTENT_ORDER_NO) + "&ext_order_id=" + getStringExtra(INTENT_EXT_ORDER_ID) + "&email=" + user.getEmail() + "&amount=" + numberFormat.format(Double.parseDouble(getStringExtra(INTENT_AMOUNT)));
                url = AppConfig.checkoutPayUrl;
                // Scaled to a 320-pixel layout width like the phone account pages.
                web.setInitialScale(getWindowManager().getDefaultDisplay().getWidth()*100/320);
            } else if (url.contains(AppConfig.checkoutAppUrl)) {
                JSONObject data_json = new JSONObject();
                JSONArray bookArr = new JSONArray();
                try {
                    data_json.put("token", token);
                    data_json.put("app_id", instance);
                    data_json.put("app_type_id", AppConfig.version);
                    data_json.put("app_platform", "AND");
                    data_json.put("app_ver", version);

                    String email = user.getEmail();
                    data_json.put("email", email);
                    // Reaching this point ends any pending login-prompt state set when that page
                    // finished.
                    if (AppConfig.allowsPurchase) {
                        if (isRequestingT1CLogin) {
                            // Come back from requesting T1C login page before checkout
                            isRequestingT1CLogin = false;
                        }
                    }
                    // Iterates over a copy, so cart changes during the build don't affect the
                    // loop.
                    if (!Config2.isDirectCheckout) {
                        List<Book> bookList = new ArrayList<>(bookInCart);
                        for (int i = 0; i < bookList.size(); i++) {
                            JSONObject bookObj = new JSONObject();
                            Book b = (Book) bookList.get(i);
                            // When the buying price differs from the list price, baht_price is
                            // sent as -1 and the buying price goes in flexible_price_from_app;
                            // otherwise the reverse. For example, list 100 and buying 80 give
                            // baht_price -1 and flexible 80.
                            if (b.getBuyAsSubscription()) {
                                bookObj.put("item_type", "subs");
                                bookObj.put("item_id", b.getSubsPackageId());
                                if (b.getPriceBaht() != b.getBuyingPrice()) {
                                    bookObj.put("baht_price", -1);
                                    bookObj.put("flexible_price_from_app", b.getBuyingPrice());
                                } else {
                                    bookObj.put("baht_price", b.getPriceBaht());
                                    bookObj.put("flexible_price_from_app", -1);
                                }
                            } else if (b.getBuyAsBundle()) {
                                if (b instanceof BundleBook) {
                                    BundleBook bundle = (BundleBook) b;
                                    bookObj.put("item_type", "bundle");
                                    bookObj.put("item_id", bundle.bundleId);
                                }
                            } else {
                                bookObj.put("item_type", "book");
                                bookObj.put("item_id", b.getBookId());
                                if (b.getPriceBaht() != b.getBuyingPrice()) {
                                    bookObj.put("baht_price", -1);
                                    bookObj.put("flexible_price_from_app", b.getBuyingPrice());
                                } else {
                                    bookObj.put("baht_price", b.getPriceBaht());
                                    bookObj.put("flexible_price_from_app", -1);
                                }
                            }
                            // Items are stored at the same index as in the cart copy, so the array
                            // keeps cart order.
                            bookArr.put(i, bookObj);
                        }
                        data_json.put("item_list", bookArr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertMessage(e.getMessage());
                    setResultAndFinish(-2, e.getMessage());
                }
                // The JSON text is placed after "data_json=" as it is, without URL encoding.
                postData = "data_json=" + data_json.toString();
                // Extra fields are joined with an ampersand unless they already start with one,
                // e.g. "coupon=A" gives "data_json={…}&coupon=A".
                if (intentCheckoutPostData != null && !intentCheckoutPostData.isEmpty()) {
                    if (!intentCheckoutPostData.startsWith("&")) {
                        postData += "&";
                    }
                    postData += intentCheckoutPostData;
                }

                // Appends the current epoch milliseconds as version with "&", so the checkout URL
                // is expected to carry a query string already.
                url += "&version="+Calendar.getInstance().getTime().getTime();
            }
            AppLogger.debug("WebViewClientCheck", "postData length = " + postData.length());

            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
            // A wide viewport is used for every checkout page except the app checkout URL.
            if (url != null && !url.startsWith(AppConfig.checkoutAppUrl)) {
                web.getSettings().setUseWideViewPort(true);
            }
            // Zoom is allowed but the on-screen controls are hidden; pages may open windows from
            // script.
            web.getSettings().setSupportZoom(true);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);
            web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    setTitle("Loading...");

                    updateProgress(progress);
                    setProgress(progress * 100);

                    updateProgress(progress);

                    if (progress == 100) {
                        // At 100 percent the title changes to a fixed checkout label and the
                        // spinner is hidden.
                        setTitle("\u0e02\u0e31\u0e49\u0e19\u0e15\u0e2d\u0e19\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
                        if (binding != null) {
                            binding.progressIndicator.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    return true;
                }
            });
        }

        // Installed after the mode branches so that it replaces any client set earlier, including
        // by a previous load.
        setUpWebViewClient();

        // Recorded for the error callbacks and the payAtAll checks; the early-returning
        // subscription path never reaches this line.
        onCreateURL = url;
        AppLogger.debug("WebViewClientActivity", "onCreateUrl = " + onCreateURL);
        LogBillingKt.logBilling(this, this::describeOnCreateUrl);

        // Every API level after Honeycomb gets a software layer for this WebView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Use software rendering for the web view
            web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Every branch that reaches this point leaves postData non-null, so the page is requested
        // by POST with a UTF-8 body.
        if (postData != null) {
            AppLogger.info("CheckWebViewClientActivity", "---- url: " + url);
            try {
                web.postUrl(url, postData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            web.loadUrl(url);
        }
	}

	/**
	 * AppConfig.useBasicWebViewClient selects a lighter client that only routes navigations. The
	 * other client adds error dialogs, SSL confirmation and the secure-window toggle.
	 */
	private void setUpWebViewClient() {
		if (AppConfig.useBasicWebViewClient) {
			// Resets progress to 0 on each navigation and to 100 on completion, then feeds
			// finished pages into onWebviewPageFinished; load errors are only logged.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					updateProgress(100);
					String title = view.getTitle();
					AppLogger.debug("WebViewClient", "receive title = " + title);
					AppLogger.debug("WebViewClient", "server url = " + url);
					onWebviewPageFinished(url, title);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					AppLogger.debug("WebViewClient", "receive onReceivedError");
				}

				// Only the string overload routes through onWebViewShouldOverrideUrlLoading.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					updateProgress(0);
					return onWebViewShouldOverrideUrlLoading(view, url);
				}

				// The request-based overload resets progress and then falls back to the default
				// WebViewClient decision, without the routing.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					updateProgress(0);
					return super.shouldOverrideUrlLoading(view, request);
				}
			});
		} else {
			// Full client: load errors on the main URL and empty checkout pages open the
			// connection dialog, and each navigation toggles FLAG_SECURE before routing.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					updateProgress(100);
					String title = view.getTitle();
					AppLogger.debug("WebViewClient", "onPageFinished receive title = " + title);
					AppLogger.debug("WebViewClient", "onPageFinished server url = " + url);
					// A checkout page that finishes with an empty, non-null title is treated as a
					// failed load; a null title is not.
					if (url.startsWith(AppConfig.checkoutAppUrl) && title != null && title.isEmpty()) {
						showConnectionErrorDialog();
					}
					onWebviewPageFinished(url, title);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Only failures whose URL starts with onCreateURL count, so errors from
					// sub-resources or later pages are ignored; a null failing URL still counts.
					if (failingUrl != null && !failingUrl.startsWith(onCreateURL)) {
						return;
					}
					// WebViewUtils decides which error codes and descriptions are harmless.
					if (WebViewUtils.isIgnorableError(errorCode, description, failingUrl)) {
						return;
					}
					showConnectionErrorDialog();
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// The pending SSL load is cancelled in both callbacks; only onFailure also
					// closes the activity.
					DialogHelper.showConfirmDialog("Security warning", "There are problems with the security certificate for this site.",
							"Continue", "Go back", false, WebViewClientActivity.this, new IGenericCallback() {
						@Override
						public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
							handler.cancel();
							WebViewClientActivity.this.finish();
						}

						@Override
						public void onSuccess(Object result) {
							handler.cancel();
						}
					});
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					AppLogger.debug("WebViewClient", "shouldOverrideUrlLoading url = " + url);
					return onWebViewShouldOverrideUrlLoading(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					String url = request.getUrl().toString();
					AppLogger.debug("WebViewClient", "shouldOverrideUrlLoading url = " + url);
					// Computed per navigation, so leaving a card or PAYPAL_URL page clears the
					// flag again.
					blockCaptureScreen(url.contains(CREDITCARD__URL) || url.contains(PAYPAL_URL));
					return onWebViewShouldOverrideUrlLoading(view, url);
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					// Same filter as the legacy callback; the request URL may be null, and a null
					// URL still shows the dialog.
					Uri requestUrl = request.getUrl();
					String url = requestUrl != null ? requestUrl.toString() : null;
					if (url != null && !url.startsWith(onCreateURL)) {
						return;
					}
					if (WebViewUtils.isIgnorableError(error.getErrorCode(), error.getDescription().toString(), url)) {
						return;
					}
					showConnectionErrorDialog();
				}
			});
		}
	}

	/**
	 * Posts a neutral route event before opening the shelf, so route listeners reset first.
	 */
	public void changeViewToMyBook(){
		EventBus.post(new RouteEvent(RouteType.UNKNOWN));
		AppNavigator.navigateToMyShelfWithFlags(this, true, true);
	}

	private void changeViewToStore(){
		EventBus.post(new RouteEvent(RouteType.UNKNOWN));
		AppNavigator.navigateToStore(this);
	}

	/**
	 * Calls a function defined by the page itself; it has an effect only while the Thai QR page is
	 * loaded.
	 */
	private void checkThaiQRTransaction(){
		web.loadUrl("javascript:checkOrderStatusThaiQR();");
	}

	private boolean handleIntentScheme(String url) {
		if (url == null || url.isEmpty() || !url.startsWith("intent://")) {
			return false;
		}
		try {
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			if (intent == null) {
				return false;
			}
			// Ordering matters: the component and selector are removed after parsing, so an
			// explicit target in the URL cannot be used.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			try {
				startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				// The requested app is not installed.
				showAppNotInstalledDialogForIntent(intent);
				// Returning true stops the WebView from loading the intent URL itself, even though
				// only a dialog was shown.
				return true;
			}
		} catch (URISyntaxException e) {
			// Not an Intent URI or the Intent URI is malformed.
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Two known packages get a dialog with an install button for that package; every other package
	 * gets a plain alert.
	 */
	private void showAppNotInstalledDialogForIntent(Intent intent) {
		String pkgName  = intent.getPackage();
		switch (pkgName) {
			case "jp.naver.line.android":
				showAppNotInstalledDialogWithPackageName(R.string.line_not_install_title, R.string.line_not_install_msg, pkgName);
				break;
			case "com.beeasy.airpay":
				showAppNotInstalledDialogWithPackageName(R.string.shopee_pay_not_installed_title, R.string.shopee_pay_not_install_msg, pkgName);
				break;
			default:
				showAppNotInstalledDialog();
		}
	}

	/**
	 * Install opens the store page for pkgName; cancel re-runs loadWebView instead of doing
	 * nothing.
	 */
	private void showAppNotInstalledDialogWithPackageName(int titleRes, int messageRes, String pkgName) {
		showAlertDialog(LocalizationHelper.getLocalizedString(titleRes), LocalizationHelper.getLocalizedString(messageRes),
				LocalizationHelper.getLocalizedString(R.string.dialog_install), (dialog, which) -> openAppStoreForPackage(pkgName, dialog, which),
				null, null,
				LocalizationHelper.getLocalizedString(R.string.dialog_cancel), (dialog, which) -> onRetryLoadChosen(dialog, which));
	}

	/**
	 * Uses the two-argument showAlertDialog, so its OK button only sets RESULT_OK.
	 */
	private void showAppNotInstalledDialog() {
		showAlertDialog(LocalizationHelper.getLocalizedString(R.string.unknown_package_name_not_installed_title), LocalizationHelper.getLocalizedString(R.string.unknown_package_name_not_install_msg));
	}

	/**
	 * Runs from the connection dialog; it stores whether onResume should reload automatically.
	 */
	private void onReloadChoiceChosen(boolean enableAction, DialogInterface dialog, int which) {
		requestReload = enableAction;
	}

	private void onRestartChosen(DialogInterface dialog, int which) {
	    restart();
	}

	/**
	 * Clears the cache and web session first, so the reload starts without old cookies.
	 */
	private void restart() {
			web.clearCache(true);
			WebViewUtils.clearWebSession(this);

			// Stand-alone, the activity relaunches itself with its own intent, keeping the extras
			// that reloadCheckout may have updated; inside a tab it reloads in place.
			if (tabAct == null) {
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			} else {
				loadWebView();
			}
	}

	/**
	 * Progress is zeroed first so the spinner does not keep showing under the dialog.
	 */
	private void showConnectionErrorDialog() {
		updateProgress(0);
		showConnectionErrorDialog("Connection Error", false);
	}

	/**
	 * The checks run in a fixed order and the first match decides. Returning true cancels the
	 * WebView load; returning false lets it continue. The force-sync check is the only one that
	 * doesn't return, so the variant handler still runs after it.
	 */
	private boolean onWebViewShouldOverrideUrlLoading(WebView view, String url) {
		LogBillingKt.logBilling(this, () -> "shouldOverride " + url);
		AppLogger.info("Check", "onWebViewShouldOverrideUrlLoading " + url);

		// Intent URLs are checked first so that they never reach the billing or variant checks.
		if (handleIntentScheme(url)) {
			return true;
		}
		// Shelf and store shortcuts are honoured only on URLs that WebViewUtils treats as
		// internal.
		if (WebViewUtils.isInternalUrl(url)) {
		    if (url.contains("action=back_to_shelf")) {
                // Go to the my book page
                changeViewToMyBook();
                return true;
            } else if (url.contains("action=continue_shopping")) {
				changeViewToStore();
				return true;
            }
        }
		// A billing URL either closes the page with RESULT_OPEN_IN_APP_ITEMS or shows the in-app
		// items dialog; the helper decides from onCreateURL and the finished-page history.
		if (getBillingManager().isBillingUrl(url)) {
			if (WebViewInAppUrlHelperKt.isShouldClosePageWhenServerRedirectInAppItems(this, onCreateURL, onPageFinishedURLs)) {
				setResultAndFinish(RESULT_OPEN_IN_APP_ITEMS);
			} else {
				BillingDialogsKt.showInAppItemsDialog(this);
			}
			return true;
		}
		// Redirect data and withdraw-coin failures are passed to the in-app helper and never
		// loaded.
		InAppRedirectUrlData inAppRedirectUrlData = getBillingManager().getInAppRedirectData(url);
		if (inAppRedirectUrlData != null) {
			WebViewInAppUrlHelperKt.handleInAppRedirectUrl(this, inAppRedirectUrlData);
			return true;
		}
		if (getBillingManager().isWithdrawCoinUrl(url)) {
			WebViewInAppUrlHelperKt.handleWithdrawCoinFail(this);
			return true;
		}

		// When billing maps the URL to an app link, the app navigates there and this page closes
		// with RESULT_OK.
		String openAppUrl = getBillingManager().getOpenAppUrl(url);
		if (openAppUrl != null) {
			AppNavigator.navigateToUrl(this, openAppUrl);
			setResultAndFinish(RESULT_OK);
			return true;
		}

		// ID card pages are opened in an external viewer with request code 4001; onActivityResult
		// finishes this activity when that viewer returns.
		if (url.toLowerCase().contains("action=UploadIDCard".toLowerCase())
				|| url.toLowerCase().contains("action=verify_id_card".toLowerCase())) {
			startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 4001);
			return true;
		}
		// Browser-checkout links leave the WebView for an external browser and close this page.
		if (url.toLowerCase().contains("action=open_browser_checkout".toLowerCase())) {
			AppNavigator.navigateToUrl(this, url);
			setResultAndFinish(RESULT_OK);
			return true;
		}
		// Dolfin wallet app
		if (url.toLowerCase().startsWith("open.dolfinwallet://".toLowerCase())){
			// The wallet scheme goes to an external handler with a fixed notice, and the page
			// closes with RESULT_OK.
			AppNavigator.navigateToExternalBrowser(this, url, "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07\u0e41\u0e2d\u0e1b Dolfin \u0e01\u0e48\u0e2d\u0e19\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19", true);

			setResultAndFinish(RESULT_OK);
			return true;
		}
		// Requests a shelf sync and finishes without returning, so the variant handler below still
		// decides whether the WebView loads it.
		if (url.toLowerCase().contains("force_sync_myshelf=yes")) {
			requestSyncMyShelf();
			setResultAndFinish(RESULT_OK);
		}

		// Variants without a handler of their own fall through and let the WebView load the URL.
		String variant = AppConfig.variant;
		if ("CUB".equals(variant)) {
			return shouldOverrideUrlLoading_CUB(view, url);
		} else if ("NIP".equals(variant)){
			return shouldOverrideUrlLoading_NIP(view, url);
		} else if ("BS7".equals(variant)) {
			return shouldOverrideUrlLoading_payAtAll(view, url);
		}
		AppLogger.error("Check", "onWebViewShouldOverrideUrlLoading loadUrl " + url);
		return false;
	}

	private void requestSyncMyShelf() {
		EventBus.post(new RequestSyncShelf());
	}

	/**
	 * Always returns false, so the WebView still loads the URL even after a result was set.
	 * "?success=true" and "?success=false" pick a message by URL prefix; URLs with username and
	 * password hand the credentials back.
	 */
	public boolean shouldOverrideUrlLoading_CUB(WebView view, final String url) {
		AppLogger.debug("Check","shouldOverrideUrlLoading_CUB " + url);
		if (url.contains("?success=true")) {
			String message = "Successful!";
			if (url.startsWith("https://api.partner-one.example/app/change-password")) {
				message = "Changing Password is successful!";
			} else if (url.startsWith("https://api.partner-one.example/app/edit-profile")) {
				message = "Profile updated.";
			} else if (url.startsWith("https://m.partner-one.example/user/forgot-password")) {
				message = "Your request for password has been sent. Please check your e-mail.";
			}
			showAlertMessage(message);
			setResultAndFinish(RESULT_OK, message);
		} else if (url.contains("?success=false")) {
			String message = "Unsuccessful!";
			if (url.startsWith("https://m.partner-one.example/user/forgot-password")) {
				message = "Cannot found username. Please check your username.";
			}
			showAlertMessage(message);
			setResultAndFinish(-2, message);
		} else if (url.contains("username=") && url.contains("password=")) {
			// 9 is the length of "username=" and 10 of "&password=". For
			// "…?username=amy&password=pw1" this gives username "amy" and password "pw1".
			String username = url.substring(url.indexOf("username=")+9, url.indexOf("&password="));			
			String password = url.substring(url.indexOf("&password=")+10);
			if (username.equals("") || password.equals("")) {
				AppLogger.error("Check", "something wrong with username or password");
			} else {
				Intent i = new Intent();
				i.putExtra(INTENT_USERNAME, username);
				i.putExtra(INTENT_PASSWORD, password);
				setResultAndFinish(RESULT_OK, i);
			}
		} else {
			AppLogger.error("Check","shouldOverrideUrlLoading_CUB loadUrl " + url);
		}
		return false;
	}

	/**
	 * Returns true for the URLs it handles. A "-success" suffix finishes with a message chosen by
	 * URL, and a URL carrying credentials finishes with them or starts the relogin sequence.
	 */
	public boolean shouldOverrideUrlLoading_NIP(WebView view, final String url) {
		AppLogger.debug("Check", "shouldOverrideUrlLoading_NIP " + url);

		if (url.endsWith("-success")) {
			String message = "Successful!";
			if (url.startsWith("https://www.partner-two.example/reader/member-change-password")) {
				message = "Changing Password is successful!";
			} else if (url.equals("https://www.partner-two.example/reader/member-edit-profile-success")) {
				message = "Profile updated.";
			} else if (url.equals("https://www.partner-two.example/reader/member-forgot-password-success")) {
				message = "Your request for password has been sent. Please check your e-mail.";
			}
			showAlertMessage(message);
			EventBus.post(new ProfileUpdatedEvent());
			setResultAndFinish(RESULT_OK, message);
			return true;
		} else if (url.contains("username=") && url.contains("password=")) {
			String username = "";
			String password = "";

			// HTML-escaped ampersands are checked first; "&amp;password=" is 14 characters long,
			// so the password starts 14 characters after its index.
			if (url.contains("&amp;password=")) {
				username = url.substring(url.indexOf("username=")+9, url.indexOf("&amp;password="));
				password = url.substring(url.indexOf("&amp;password=")+14);
			} else if (url.contains("&password=")) {
				username = url.substring(url.indexOf("username=")+9, url.indexOf("&password="));
				password = url.substring(url.indexOf("&password=")+10);
			}

			if (username.equals("") || password.equals("")) {
				AppLogger.error("Check","something wrong with username or password");
				AppLogger.info("Check","Username: '" + username + "', Password empty: " + password.isEmpty());
				setResultAndFinish(-2, "empty username or password");
			} else {
                // When opened from the store, the credentials are kept and a logout is sent; the
                // login with them follows from the logout response. Otherwise they return to the
                // caller.
                if (getBooleanExtra(INTENT_FROM_STORE, false)) {
                    usernameFromReg = username;
                    passwordFromReg = password;
                    logout();
                } else {
                    Intent i = new Intent();
                    i.putExtra(INTENT_USERNAME, username);
                    i.putExtra(INTENT_PASSWORD, password);
                    setResultAndFinish(RESULT_OK, i);
                }
            }
			return true;
        }
        AppLogger.debug("Check", "shouldOverrideUrlLoading_NIP load unknown url: " + url);
        return false;
	}

	/**
	 * Any URL other than the one first loaded resets the zoom to 100. The pay-back URL returns
	 * RESULT_OK with payment_success true only when it contains "?success=true".
	 */
	public boolean shouldOverrideUrlLoading_payAtAll(WebView view, final String url) {
		AppLogger.info("Check", "shouldOverrideUrlLoading_payAtAll " + url);
		if (!url.equals(onCreateURL)) {
			web.setInitialScale(100);
		}
		if (url.startsWith(AppConfig.payBackUrl)) {
			boolean success;
			String message;
			if (url.contains("?success=true")) {
				message = "Successful!";
				success = true;
			} else{
				message = "Unsuccessful!";
				success = false;
				if (url.contains("?success=false")) {

				} else {

				}
			}
			showAlertMessage(message);
			Intent i = new Intent();
			i.putExtra("payment_success", success);
			setResultAndFinish(RESULT_OK, i);
			return true;
		} else {
			AppLogger.error("Check","shouldOverrideUrlLoading_payAtAll loadUrl " + url);
		}
		return false;
	}

	/**
	 * Every finished URL is recorded first. The checks after that are separate if statements, not
	 * one chain, so one page can set a result and still reach later checks unless an early return
	 * stops it.
	 */
	private void onWebviewPageFinished(String url, String title) {
		LogBillingKt.logBilling(this, () -> "finish " + url);
		onPageFinishedURLs.add(url);

		String variant = AppConfig.variant;
		// The CUB result markers are checked here as well as in shouldOverrideUrlLoading_CUB, so
		// redirects that never pass through the override are still caught.
		if (variant.equals("CUB") && url.contains("?success=true")) {
			String message = "Successful!";
			if (url.startsWith("https://api.partner-one.example/app/change-password")) {
				message = "Changing Password is successful!";
			} else if (url.startsWith("https://api.partner-one.example/app/edit-profile")) {
				message = "Profile updated.";
			} else if (url.startsWith("https://m.partner-one.example/user/forgot-password")) {
				message = "Your request for password has been sent. Please check your e-mail.";
			}
			showAlertMessage(message);
			setResultAndFinish(RESULT_OK, message);
		} else if (variant.equals("CUB") && url.contains("?success=false")) {
			String message = "Unsuccessful!";
			if (url.startsWith("https://m.partner-one.example/user/forgot-password")) {
				message = "Cannot found username. Please check your username.";
			}
			showAlertMessage(message);
			setResultAndFinish(-2, message);
		}
		// The "-success" suffix and the credential parsing below apply to every variant, not only
		// NIP.
		if (url.endsWith("-success")) {
			String message = "Successful!";
			if (url.startsWith("https://www.partner-two.example/reader/member-change-password")) {
				message = "Changing Password is successful!";
			} else if (url.equals("https://www.partner-two.example/reader/member-edit-profile-success")) {
				message = "Profile updated.";
			} else if (url.equals("https://www.partner-two.example/reader/member-forgot-password-success")) {
				message = "Your request for password has been sent. Please check your e-mail.";
			}
			showAlertMessage(message);
			EventBus.post(new ProfileUpdatedEvent());
			setResultAndFinish(RESULT_OK, message);
		} else if (url.contains("username=") && url.contains("password=")) {
			String username = "";
			String password = "";

			// Same offsets as in shouldOverrideUrlLoading_NIP: 14 characters for the escaped
			// separator, 10 for the plain one, 9 for "username=".
			if (url.contains("&amp;password=")) {
				username = url.substring(url.indexOf("username=")+9, url.indexOf("&amp;password="));
				password = url.substring(url.indexOf("&amp;password=")+14);
			} else if (url.contains("&password=")) {
				username = url.substring(url.indexOf("username=")+9, url.indexOf("&password="));
				password = url.substring(url.indexOf("&password=")+10);
			}
			
			if (username.equals("") || password.equals("")) {
				AppLogger.error("Check","something wrong with username or password");
				AppLogger.info("Check","Username: '" + username + "', Password empty: " + password.isEmpty());
				setResultAndFinish(-2, "empty username or password");
			} else {
                if (getBooleanExtra(INTENT_FROM_STORE, false)) {
                    usernameFromReg = username;
                    passwordFromReg = password;
                    logout();
                    // Returns at once so nothing below runs while the logout request is in flight.
                    return;
                } else {
                    Intent i = new Intent();
                    i.putExtra(INTENT_USERNAME, username);
                    i.putExtra(INTENT_PASSWORD, password);
                    setResultAndFinish(RESULT_OK, i);
                }
            }
        }

		// Repeats the pay-back check for BS7 on page completion; the result intent carries only
		// payment_success.
		if ("BS7".equals(variant)) {
			boolean payment_success;
			String message;
			AppLogger.info("Check","shouldOverrideUrlLoading_payAtAll " + url);
			if (!url.equals(onCreateURL)) {
				web.setInitialScale(100);
			}
			if (url.startsWith(AppConfig.payBackUrl)) {
				if (url.contains("?success=true")) {
					message = "Successful!";
					payment_success = true;
				} else{
					message = "Unsuccessful!";
					if (url.contains("?success=false")) {
						payment_success = false;
					} else {
						payment_success = false;
					}
				}
				showAlertMessage(message);
				Intent i = new Intent();
				i.putExtra("payment_success", payment_success);
				setResultAndFinish(RESULT_OK, i);
			}
		}

		// An intent URL that still finishes loading is handed to the external launcher, and
		// nothing else is checked.
		if (url.startsWith("intent://")) {
			handleIntentScheme(url);
			return;
		}

		// Same ID card hand-off as in the navigation handler, for pages that arrive without
		// triggering the override.
		if (url.toLowerCase().contains("action=UploadIDCard".toLowerCase())
				|| url.toLowerCase().contains("action=verify_id_card".toLowerCase())){
			startActivityForResult(new Intent(Intent.ACTION_VIEW,Uri.parse(url)), 4001);
			return;
		}

		// Does not return, so the title-based result checks below still run on the same page.
		if (url.toLowerCase().contains("force_sync_myshelf=yes")) {
			requestSyncMyShelf();
			setResultAndFinish(RESULT_OK);
		}

		// Payment outcomes below are read from the page title, so a page without a title is
		// ignored.
		if (title != null && !title.isEmpty()) {
			if (variant.equals("CUB")) {
				// For CUB, the URL alone decides: a success marker shows the clear-cart dialog and
				// a fail marker shows an error.
				if (url.contains("thanksession_success")) {
					//  final pay and add book to shelf
					showAlertDialogAndClearCart(url, "Success buy book","The book(s) was added to your shelf.  \u0e01\u0e32\u0e23\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19 \u0e23\u0e30\u0e1a\u0e1a\u0e44\u0e14\u0e49\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e25\u0e07\u0e43\u0e19\u0e0a\u0e31\u0e49\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27");
				} else if (url.contains("thanksession_fail")) {
					//  final pay fail
					showAlertDialog("Error buy book","Your payment transaction was failure. \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e02\u0e31\u0e49\u0e19\u0e15\u0e2d\u0e19\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
				}
			} else {
				// Title keywords are matched case-sensitively here, and success and pending are
				// tested before failure and error; for example, a title containing both success
				// and error counts as success.
				if (url.contains(AppConfig.apiHost + "/paysbuy_response.php")) {
					AppLogger.warn("payment PayPal finish success : " + (title.contains("success") || title.contains("pending")));
					if (title.contains("success")) {
						showAlertDialogAndClearCart(url, "Success buy book","The book(s) was added to your shelf.  \u0e01\u0e32\u0e23\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19 \u0e23\u0e30\u0e1a\u0e1a\u0e44\u0e14\u0e49\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e25\u0e07\u0e43\u0e19\u0e0a\u0e31\u0e49\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27");
					}else if (title.contains("pending")){
						showAlertDialogAndClearCart(url, "Success create transaction","    Please check your email and print the invoice to pay at counter service (7-11) \n\n    \u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e2d\u0e35\u0e40\u0e21\u0e25\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19\u0e41\u0e25\u0e30\u0e2a\u0e31\u0e48\u0e07\u0e1e\u0e34\u0e21\u0e1e\u0e4c\u0e43\u0e1a\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e0a\u0e33\u0e23\u0e30\u0e04\u0e48\u0e32\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e35\u0e48\u0e40\u0e04\u0e32\u0e19\u0e4c\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e27\u0e34\u0e2a (7-11).");
					} else if (title.contains("failure")) {
						// final pay fail
						showAlertDialog("Error buy book","Your payment transaction was failure. \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e02\u0e31\u0e49\u0e19\u0e15\u0e2d\u0e19\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
					} else if (title.contains("error")) {
						// An error occurred
						showAlertDialog("Unknown error","An error occurred in the transaction. \u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e23\u0e30\u0e2b\u0e27\u0e48\u0e32\u0e07\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
					}
				} else if (url.contains("/pay_order_response.php")) {
					// Only posts a cart refresh; no dialog is shown for this response page.
					if (title.toLowerCase().contains("success")) {
						EventBus.post(new CartUpdatedEvent());
					}
				} else if (url.contains("bookstore.example/paypal_feedback.php") || url.contains("/gateway_t1c_feedback.php")
						|| url.contains("/gateway_linepay_feedback.php")) {

					AppLogger.warn("payment PayPal finish success : " + title.toLowerCase().contains("success"));

					// A coin purchase adds the remaining coin balance from after_balance_coin to
					// the message and zeroes the coin book's cart quantity.
					if (title.toLowerCase().contains("success") && url.toLowerCase().contains("balance_coin")) {

						//  final pay and add book to shelf
						showAlertDialogAndClearCart(url, "Success buy book","The book was added to your shelf.  \u0e01\u0e32\u0e23\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19 \u0e23\u0e30\u0e1a\u0e1a\u0e44\u0e14\u0e49\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e25\u0e07\u0e43\u0e19\u0e0a\u0e31\u0e49\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27 \n\nmeb coin \u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e40\u0e2b\u0e25\u0e37\u0e2d "+getParameterFromUrl(url, "after_balance_coin") +" coin");

						try {
							// A missing or non-numeric coin book id makes parseInt throw
							// NumberFormatException, which is caught, and the quantity update is
							// skipped.
							myCartManager.updateQuantity(Integer.parseInt(mebCoinBookId), 0, status -> { });
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else if (title.toLowerCase().contains("success")) {

						//  final pay and add book to shelf
						showAlertDialogAndClearCart(url, "Success buy book","The book(s) was added to your shelf.  \u0e01\u0e32\u0e23\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19 \u0e23\u0e30\u0e1a\u0e1a\u0e44\u0e14\u0e49\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e25\u0e07\u0e43\u0e19\u0e0a\u0e31\u0e49\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27");
					} else if (title.toLowerCase().contains("pending")){
						// A pending result empties the cart right away without any dialog.
						clearCart(url);
					} else if (title.toLowerCase().contains("failure")) {
						// final pay fail
						showAlertDialog("Error buy book","Your payment transaction was failure. \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e02\u0e31\u0e49\u0e19\u0e15\u0e2d\u0e19\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
					}
				} else if (url.contains("/Page.php?action=OwnpayResponse")) {
					if (title.contains("success")) {
						// fromRequest is false here, so the dialog's buttons clear or keep the
						// cart but do not navigate.
						showAlertDialogAndClearCart(url, "Success create transaction","\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e01\u0e32\u0e23\u0e2a\u0e31\u0e48\u0e07\u0e0b\u0e37\u0e49\u0e2d\u0e2a\u0e21\u0e1a\u0e39\u0e23\u0e13\u0e4c \u0e01\u0e23\u0e38\u0e13\u0e32\u0e42\u0e2d\u0e19\u0e40\u0e07\u0e34\u0e19 \u0e20\u0e32\u0e22\u0e43\u0e19\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e01\u0e33\u0e2b\u0e19\u0e14", false);
					}else if (title.contains("failure")) {
						// final pay fail
						showAlertDialog("Error buy book","Your payment transaction was failure. \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e02\u0e31\u0e49\u0e19\u0e15\u0e2d\u0e19\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
					} else if (title.contains("error")) {
						// An error occurred
						showAlertDialog("Unknown error","An error occurred in the transaction. \u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e23\u0e30\u0e2b\u0e27\u0e48\u0e32\u0e07\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
					}
				} else if (url.contains("/Page.php?action=goLoginT1C")) {
					// The prompt dialog opens and the flag is set, so the next checkout build
					// clears it.
					if (title.toLowerCase().contains("login the 1 card")) {
						showRequestTheOneLoginDialog(this);

						isRequestingT1CLogin = true;
					}
				}
			}
		}

	}

	/**
	 * Refreshes the contact label from the current language, then either reloads on request or
	 * asks the Thai QR page to check its order status.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Language 0 gets a fixed local label and any other value gets "Contact Us"; the NIP
		// variant leaves the label untouched.
		if (!"NIP".equals(AppConfig.variant)) {
            if (binding != null) {
                binding.contactLabel.setText(AppLogger.getLanguage() == 0 ? "\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d\u0e40\u0e23\u0e32" : "Contact Us");
            }
        }

		// A reload requested while offline waits for a resume with a network; until then it is
		// kept.
		if (requestReload && NetworkUtil.isNetworkAvailable()) {
			requestReload = false;
			loadWebView();
		} else {
			// Only the most recently finished page counts, so a Thai QR page that was later
			// navigated away from is not checked.
			if (!onPageFinishedURLs.isEmpty()) {
				String lastLoadUrl = onPageFinishedURLs.get(onPageFinishedURLs.size()-1);
				if (WebViewUtils.isThaiQrPage(lastLoadUrl)){
					checkThaiQRTransaction();
				}
			}
		}
	}
	
	/**
	 * Returns the value after the first '=' of the first '&'-separated part that contains param as
	 * a substring, or an empty string. For example, "…/a.php?x=1&keep=12,34" with "keep" gives
	 * "12,34"; a URL without "php?" gives "".
	 */
	private String getParameterFromUrl(String url, String param) {
		if (!url.contains("php?")) { return ""; }		
		String[] parts = url.split("php?")[1].split("&");		
		for (String x : parts) {
			if (x.contains(param)) {
				String[] sub_parts = x.split("=");				
				if (sub_parts.length > 1) {
					return sub_parts[1];
				}
			}
		}		
		return "";
	}

	/**
	 * Reads status.success and status.message from the reply. If parsing fails, isSuccess stays
	 * false and message stays empty, which leads the login branch to its failure path. The logout
	 * branch returns before the superclass call; every other reply is also passed to the
	 * superclass.
	 */
	@Override
	public void getASKAsyncTaskFinishedResponseString(String strReqCommand, String strResponseJson) {
		dismissLoadingDialog();
		UserProfile user = userManager.getCurrentUser();
		JSONObject jsonObjRecv = null;
		Boolean isSuccess = false;
		String message = "";
		
		// A null or empty reply skips parsing and leaves the failure defaults in place.
		if (strResponseJson != null && !strResponseJson.isEmpty()) {	
			try 
			{
				// get the string output from the asynchronous callback
				jsonObjRecv = new JSONObject(strResponseJson);
				LogD(TAG, "jsonObjRecv received, length = " + strResponseJson.length());

				// get return code and message code label, and then get that message
				JSONObject obj = jsonObjRecv.getJSONObject("status");
				
				if (obj == null) {
					showAlertMessage("No internet connection. Cannot connect to server.");
				}
				
				message = obj.getString("message");
				isSuccess = (Boolean)obj.get("success");
				
				LogD(TAG, "success = "+isSuccess);
				LogD(TAG, "message = "+message);
				LogD("Check", "Default case of result");
				
			} 
			catch (JSONException e1) 
			{
				e1.printStackTrace();
			}			
		}		
		
		// The FacebookManager logout always runs, whether or not the server logout succeeded.
		if (strReqCommand.equals("userLogout")) {
            FacebookManager.getInstance().logOut();

			// On success the stored tokens for the current username are blanked and the profile's
			// device token is cleared; with saved registration credentials, a login with them is
			// then requested through the event bus.
			if (isSuccess) {
				if (usernameFromReg != null && passwordFromReg != null) {

					SQLiteDatabase sqldb = AppLogger.userDatabase.getWritableDatabase();
					sqldb.execSQL("UPDATE users SET enc_token = \"\" , device_token = \"\" WHERE user_name = ?;", new Object[]{user.getUsername()});
					sqldb.close();
					user.setDeviceToken("");

					AppLogger.info("CheckGCM","GCMRegistrar.setRegisteredOnServer(this, false)");

					// after logout, login again with user info from the just-closed account page
					showLoadingDialog(AppConfig.appName, "Logging in...Please wait.", true, false);
					EventBus.post(new LoginRequestEvent(usernameFromReg, passwordFromReg));
					
				} else {
					
					AppLogger.info("Check", "go to login page from store");

					// Without saved credentials, the same local token cleanup runs and no login is
					// started.
					SQLiteDatabase sqldb = AppLogger.userDatabase.getWritableDatabase();
					sqldb.execSQL("UPDATE users SET enc_token = \"\" , device_token = \"\" WHERE user_name = ?;", new Object[]{user.getUsername()});
					sqldb.close();
					
					user.setDeviceToken("");
					AppLogger.info("CheckGCM", "GCMRegistrar.setRegisteredOnServer(this, false)");
				}
				
			} else {
				showAlertDialog("Logout Fail", message);
			}
			return;

		} else if (strReqCommand.startsWith("userLoginStart")) {
			
			// Cleared before the result is checked so that doUserLogin accepts a new attempt
			// afterwards.
			waitingForLogin = false;
			
			// User has logged in and logged out, moreover, submitted email and pw in webview 
			if (isSuccess && usernameFromReg != null) {
				
				// The token comes from data.token; if that lookup fails, userToken stays null and
				// the user-info load below is skipped.
				String userToken = null;
				JSONObject obj_data = null;
				
				try {
					obj_data = jsonObjRecv.getJSONObject("data");
					userToken = obj_data.getString("token");
					LogD(TAG, "token received = " + (userToken != null));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The MebAndT1C reply stores the customer mobile id and token on the profile and
				// writes nothing to the local users table.
				if (strReqCommand.equals("userLoginStartMebAndT1C")) {
					customer_mobile_id = obj_data.optString("customer_mobile_id", null);
					user.setTheOneCustomerMobileId(customer_mobile_id);
					user.setToken(userToken);
					AppLogger.log("*** userLoginStartMebAndT1C ***");
				} else {
					// Other login replies store the lowercased username and token, then save an
					// encoded token in the users table, updating an existing row or inserting a
					// new one.
					String username = usernameFromReg.toLowerCase();
					LogD("WebViewClientActivity", "check username = "+username);
					user.setUsername(username);
					user.setToken(userToken);
					
					String encToken = ASKSecurity.encodeUserToken(userToken, username);
					LogD(TAG, "encToken created = " + (encToken != null));
					
					SQLiteDatabase sqldb;
					Cursor cursor;
					
					// check if username is already saved
					sqldb = AppLogger.userDatabase.getReadableDatabase();
					// Each database handle is opened and closed per step, so the read and the
					// following write use separate connections.
					cursor = sqldb.rawQuery("SELECT * FROM users WHERE user_name = ?", new String[]{username});
					if (cursor.moveToFirst()) {
						// username found
						LogD(TAG, "rows = "+cursor.getCount());
						cursor.close();
						sqldb.close();
						
						sqldb = AppLogger.userDatabase.getWritableDatabase();
						sqldb.execSQL("UPDATE users SET enc_token = ? WHERE user_name = ?;", new Object[]{encToken, username});
						sqldb.close();
					} else {
						// Username not found in local database.
						cursor.close();
						sqldb.close();
						LogD(TAG, "username not found");
						
						// Store username and corresponding enc_token in database
						sqldb = AppLogger.userDatabase.getWritableDatabase();
						sqldb.execSQL("INSERT INTO users (user_name,enc_token) VALUES (?,?)", new Object[]{username, encToken});
						sqldb.close();
					}
				}
				
				// Online-only builds load the user profile through loadTheOneUserInfo and others
				// through loadUserInfo; both callbacks finish the activity.
				if (userToken != null) {
					if (AppConfig.isOnlineOnly) {
						userManager.loadTheOneUserInfo(
								userToken,
								() -> onLoginSuccess(),
								(code, message1) -> onLoginFailed((int)code, message1)
						);
					} else {
						userManager.loadUserInfo(
								userToken,
								() -> onLoginSuccess(),
								(code, message1) -> onLoginFailed((int)code, message1)
						);
					}
				}
				
			/**** Login failure ****/
			} else {
				// Known server message codes are replaced with short readable reasons; an empty or
				// "null" message becomes a generic retry message.
				dismissLoadingDialog();

				// Give appropriate message for different error codes
				if (strResponseJson == null || strResponseJson.isEmpty()) {
					// An empty reply means the server could not be reached, so no server message
					// is shown.
					showAlertDialog("Login Failed!", "Fail to login : cannot connect server");
				} else {
					if (message.contains("USERUserLoginIncorrectUsernameOrPassword")) {
						message = "incorrect username or password";
					} else if (message.contains("USERUserLoginStartDataPasswordError") || message.contains("USERUserLoginStartDataHashPasswordError")) {
						message = "incorrect password";
					} else if (message == null || message.isEmpty() || "null".equals(message)) {
						message = "unknown error, please try again later";
					}
					showAlertDialog("Login Failed!", "Fail to login : "+message);
				}
			}
		}
		super.getASKAsyncTaskFinishedResponseString(strReqCommand, strResponseJson);
	}

    /**
     * Returns Unit because it is used as a Kotlin lambda. A null error is reported as a connection
     * failure; in every case the activity finishes with RESULT_OK.
     */
    private Unit onLoginFailed(int code, String error) {
        dismissLoadingDialog();
        if (error == null) {
            showAlertDialog("Connection Error!", "There is a connection error. Cannot connect server");
        } else {
            showAlertDialog("Login Failed!", "Fail to login : " + error);
        }
        setResultAndFinish(RESULT_OK);
        return Unit.INSTANCE;
    }

    /**
     * A username starting with "mebuser-" marks a guest account and warns that the cart needs a
     * login. Either way, the activity finishes with RESULT_OK.
     */
    private Unit onLoginSuccess() {
        dismissLoadingDialog();
        final UserProfile user = userManager.getCurrentUser();
        if (user != null) {
            if (user.getUsername().startsWith("mebuser-")) {
                AppLogger.isMebUser = true;
                showAlertDialog("Add Book Failed", "cannot add book to cart without login.");
            } else {
                AppLogger.isMebUser = false;
            }
        } else {
            showAlertDialog("Login Failed!", "Cannot get user info");
        }
        setResultAndFinish(RESULT_OK);
        return Unit.INSTANCE;
    }

	/**
	 * Ignored while a login is already in flight. Otherwise it waits for the device UUID and then
	 * builds and sends the login request.
	 */
	@Override
	public void doUserLogin(String username, String password) {
		if (waitingForLogin) {
			return;
		}
		getDeviceUuidAsync(new IGenericCallback<UUID>() {
			@Override
			public void onSuccess(UUID deviceUuid) {
				AppLogger.debug("Check","WebViewClientActivity ---- doUserLogin("+username+")");

				// The device id sent is the MD5 hex of the UUID string, so the raw UUID never goes
				// into the request.
				MD5 md5 = new MD5();
				try {
					md5.Update(deviceUuid.toString(), null);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String encDeviceUuid = md5.asHex();
				LogD(TAG, "encDeviceUuid = "+encDeviceUuid);

				String deviceName = Build.MODEL;
				LogD(TAG, "deviceName = "+deviceName);


				String app_id = AppConfig.mode;
				String version = "";
				try {
					PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					version = pinfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}


				// generate req json data to pass into API request
				JSONObject jsonData = new JSONObject();
				String cmdStr = "userLoginStartWithHashPassword";
				String contName = "Users";
				String app_platform = "AND";
				try {
					String hashedPw = GlobalVariables.hashPassword(password);
					jsonData.put("device_id", encDeviceUuid);
					jsonData.put("device_name", deviceName);
					jsonData.put("username", username);
					// NIP non-guest accounts send the plain password; every other case sends
					// hash_password. The hash is computed in both cases.
					if ("NIP".equals(AppConfig.variant) && !username.startsWith("mebuser-")) {
						jsonData.put("password", password);
					} else {
						jsonData.put("hash_password", hashedPw);
					}
					jsonData.put("app_id", app_id);
					jsonData.put("app_type_id", AppConfig.version);
					jsonData.put("app_ver", version+""); // version may be null
					jsonData.put("app_platform", app_platform);

					AppLogger.info(TAG, "login request prepared for " + username);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The first matching rule picks the command: NIP non-guests use
				// userRemoteLoginStart, and purchase-enabled builds use userLoginStartMebAndT1C on
				// the T1C controller; otherwise the hashed-password command is kept.
				if ("NIP".equals(AppConfig.variant) && !username.startsWith("mebuser-")) {
					cmdStr = "userRemoteLoginStart";
					contName = "Users";
				} else if (AppConfig.allowsPurchase) {
					// If MEB&T1C, attach password_hash
					try {
						// Adds a HashUtils hash of the password's default-charset bytes as
						// password, next to hash_password.
						String password_hash = HashUtils.hash(password.getBytes());
						jsonData.put("password", password_hash);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					cmdStr = "userLoginStartMebAndT1C";
					contName = "T1C";
				}


				// call API request to perform user login start for either MEB or MEB&T1C
				ApiRequestTask wsReqUserLogin = new ApiRequestTask(
						cmdStr,
						contName,
						cmdStr,
						jsonData,
						WebViewClientActivity.this,
						false) ;
				// The reply arrives in getASKAsyncTaskFinishedResponseString under cmdStr. The
				// userLoginStart prefix covers the hashed-password and MebAndT1C commands, but not
				// userRemoteLoginStart.
				wsReqUserLogin.execute(MEB_SECURE_API_URL);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
				showAlertDialog(errorMessage);
			}
		});
	}

	/**
	 * Sends a userLogout request with the current access token; the reply is handled in
	 * getASKAsyncTaskFinishedResponseString.
	 */
	@Override
	public void logout() {
		AppLogger.debug("Check","WebViewClientActivity ---- logout()");
		
		// No internet connection, local log out only
		if (!checkInternetConnection()) {
			// Offline, only a message is shown and the method returns without a request; the NIP
			// message is bilingual.
			if ("NIP".equals(AppConfig.variant)) {
				showAlertMessage("Internet connection appears to be offline \n\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e44\u0e14\u0e49");
			} else {
				showAlertMessage("No internet connection detected. Cannot log out");				
			}
			return;
		}

		// Orientation value 2 is landscape, so the signing-out dialog is shown only in portrait.
		boolean isLandscape = getResources().getConfiguration().orientation == 2;
		if (!isLandscape) {
			showLoadingDialog("Logout", "Signing out...", true, false);
		}

		// A null access token is still sent, under the token key.
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("token", userManager.getAccessToken());
			
			LogD(TAG, "logout request prepared");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// call API request to perform logout
		ApiRequestTask wsReqLogout = new ApiRequestTask(
	        	"userLogout", 
	        	"Users", 
	        	"userLogout", 
	        	jsonData, 
	        	WebViewClientActivity.this, 
	        	false) ;
		
		wsReqLogout.execute(MEB_SECURE_API_URL);
	}
	
	
	/**
	 * Request code 6115 reloads the page and 4001, the ID card viewer, closes this activity; 4002
	 * is only logged. All results are also passed to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == 4002) {
			AppLogger.log("REQUEST_CODE_LINE_PAYMENT resultCode " + resultCode);
		} else if (requestCode == 6115) {
			loadWebView();
		} else if (requestCode == 4001) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * In the web and contact tabs, the first back press shows a notice and the second within 6
	 * seconds finishes; in other tabs back does nothing. Outside a tab host, the default behaviour
	 * applies.
	 */
	@Override
	public void onBackPressed() {
		if (tabAct != null && tabAct.getTabHost() != null && tabAct.getTabHost().getCurrentTabTag() != null) {
			if ((tabAct.getTabHost().getCurrentTabTag().equals("web")) || tabAct.getTabHost().getCurrentTabTag().equals("contact")) {
				// A second press inside the window finishes with RESULT_CANCELED.
				if (pressBackButton) {
					setResultAndFinish(RESULT_CANCELED);
				} else {
					showAlertMessage("\u0e2b\u0e32\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01 application \u0e43\u0e2b\u0e49\u0e01\u0e14\u0e1b\u0e38\u0e48\u0e21 back \u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07");
					pressBackButton = true;
					// The reset is posted after 6000 ms, so a press after that starts a new
					// window.
					new Handler().postDelayed(() -> resetPressBackButtonOnUiThread(), 6000);
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Also writes the new data into the intent so that a later restart, which relaunches with
	 * getIntent(), keeps it.
	 */
	public void reloadCheckout(String newPostData){
		intentCheckoutPostData = newPostData;
		getIntent().putExtra(INTENT_CHECKOUT_POST_DATA, newPostData);
		loadWebView();
	}
}
