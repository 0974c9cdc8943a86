package com.belroto.meb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.WindowManager;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;
import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.Book;
import unnamed.ColorOption;
import unnamed.ReaderActionListener;
import unnamed.ReaderViewCallback;
import unnamed.SettingManager;

public class MebEpubFBReaderActivity extends ASKActivity
		implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback, ZoomImageFragment.ZoomImageFragmentListener,
		ActivityCallback, IEinkChangePage, ReaderActionListener {

	public Config config;
	public FBReaderApp fbReaderApp;
	public void setParagraphAlignment(ColorOption option) {
		// Returning early when the option is unchanged skips the config write, the book reload and
		// the database update.
		if (this.paragraphAlignment == option) return;
		this.paragraphAlignment = option;
		// The style override and book reload run only outside eink mode, but the alignment is
		// stored for the user in either mode.
		if (!einkMode) {
			config.setValue(new StringPair("Style", "css:overideParagraphAlignment"), String.valueOf(option.getValue()));
			fbReaderApp.onBookUpdated(fbReaderApp.getCurrentBook());
		}
		// The current user must be loaded before its user name is used in the update below.
		if (AppLogger.getCurrentUser() == null)
			AppLogger.loadUser(this);
		try {
			SQLiteDatabase sql = AppLogger.dbHelper.getWritableDatabase();
			try {
				sql.execSQL("UPDATE users SET epubAlignment = ? WHERE user_name = ?;",
						new Object[] { this.paragraphAlignment.getValue(), AppLogger.getCurrentUser().getUserName() });
				// The in-memory user is changed only after the SQL statement succeeds, so a failed
				// write leaves both unchanged.
				AppLogger.getCurrentUser().setEpubAlignment(this.paragraphAlignment.getValue());
			}
			finally {
				// Closing in finally releases the database even when execSQL throws; the
				// SQLiteException is then only printed.
				sql.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}


	public EinkPaginationRecyclerView einkPaginationView;
	public EpubJni epubJni;
	public String selectedText = null;
	public String bookTitle = "";
	public int einkRefreshInterval;
	public SettingManager menuPanel;
	public String textPath;
	public String authorName;
	public String bookKey;
	public int bookmarkCount = 0;
	public String bookId2;
	public int bookId;
	public int buyDate;
	public int layoutHeight;
	public int downloadDate;
	public int lastOpenDate;
	public ColorOption paragraphAlignment = ColorOption.DEFAULT;
	public boolean isEditable = false;
	public boolean accessGranted = false;
	public boolean einkMode = true;
	public boolean fullScreen = false;
	public boolean keepScreenOn = true;
	public String categoryName;

	public void loadIntentExtras() {
		bookTitle = getIntent().getStringExtra("bookName");
		this.categoryName = getIntent().getStringExtra("categoryName");
		authorName = getIntent().getStringExtra("publisherName");
		bookId2 = getIntent().getExtras().getString("bookIdStr");
		bookKey = getIntent().getStringExtra("valid_through_date");
		isEditable = getIntent().getBooleanExtra("isSample",false);
		accessGranted = isShowPageNumber();
		// A missing key becomes the empty string.
		if (bookKey == null)
			bookKey = "";
		try {
			// A non-numeric book id leaves bookId at -1.
			bookId = Integer.parseInt(bookId2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			bookId = -1;
		}
		String buyDateStr = getIntent().getStringExtra("buyDate");
		// The strings "0", "null" and the empty string all mean no value and give 0.
		if (!"0".equals(buyDateStr) && !"null".equals(buyDateStr) && !"".equals(buyDateStr))
			buyDate = parsePageNumber(buyDateStr);
		else
			buyDate = 0;
		String layoutHeightStr = getIntent().getStringExtra("localBuyDate");
		if (!"0".equals(layoutHeightStr) && !"null".equals(layoutHeightStr) && !"".equals(layoutHeightStr) && layoutHeightStr != null)
			layoutHeight = parsePageNumber(layoutHeightStr);
		else
			layoutHeight = 0;
		String downloadDateStr = getIntent().getStringExtra("downloadDate");
		if (!"0".equals(downloadDateStr) && !"null".equals(downloadDateStr) && !"".equals(downloadDateStr) && downloadDateStr != null)
			downloadDate = parsePageNumber(downloadDateStr);
		else
			downloadDate = 0;
		String lastOpenDateStr = getIntent().getStringExtra("lastOpenDate");
		if (!"0".equals(lastOpenDateStr) && !"null".equals(lastOpenDateStr) && !"".equals(lastOpenDateStr) && lastOpenDateStr != null)
			lastOpenDate = parsePageNumber(lastOpenDateStr);
		else
			lastOpenDate = 0;
		getIntent().getIntExtra("series_id", 0);
		getIntent().getIntExtra("series_issue_id", 0);
		selectedText = getIntent().getExtras().getString("source");
		AppLogger.logWithTag("Check", "mpub source: " + selectedText);
		String preOptKey = getIntent().getExtras().getString("preOptKey");
		String optKey = getIntent().getExtras().getString("optKey");
		int bookIdOffset = getIntent().getExtras().getInt("bookIdOffset");
		// The key is the numeric book id minus the offset, e.g. id "1005" with offset 5 gives
		// "1000". A missing offset reads as 0.
		String nextKey = "" + (Integer.parseInt(bookId2) - bookIdOffset);
		epubJni = new EpubJni(preOptKey, optKey, nextKey, getIntent().getStringExtra("categoryIdStr"), getIntent().getStringExtra("publisherIdStr"));
		// Strips the extension from the source path, e.g. "books/a.epub" gives "books/a".
		textPath = selectedText.substring(0, selectedText.lastIndexOf('.'));
		String allowCaptureCode = getIntent().getStringExtra("allowCaptureCode");
		AppLogger.logMessage("book " + bookId2 + " allowCaptureCode '" + allowCaptureCode);
		AppLogger.logMessage("MebEpubFBReaderActivity onCreate TempDirectoryOption " + MyApplication.instanceCount + " '" + Paths.TempDirectoryOption.getValue() + "'");

		String userCode = AppLogger.getCurrentUser().getUserId();

		try {
			// If the user id is not numeric, bookmarkCount keeps its previous value, 0 unless
			// already set.
			this.bookmarkCount = Integer.parseInt(userCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (!Book.evaluateCaptureCode(userCode, bookId2, allowCaptureCode)) {
			// FLAG_SECURE: block screenshots of the page
			getWindow().setFlags(8192, 8192);
		}

		menuPanel = SettingManager.getInstance();
		if (AppConfig.isEinkReader) {
			einkRefreshInterval = menuPanel.getRefreshValue();
			int illustrationRefreshInterval = menuPanel.getRefreshValue() / 2;
		}
		// Eink mode is the opposite of legacy mode.
		einkMode = !menuPanel.isLegacyMode();
		fullScreen = menuPanel.isFullScreen();
		config = Config.Instance();
		// Reader options are applied only after config has been assigned.
		applyReaderOptions();
		// An existing application instance is reused. A new one with a fresh BookCollectionShadow
		// is made only when none exists.
		fbReaderApp = (FBReaderApp) ZLApplication.Instance();
		if (fbReaderApp == null) {
			AppLogger.logWithTag("checkFBReader","myFBReaderApp *** new with BookCollectionShadow");
			fbReaderApp = new FBReaderApp(new BookCollectionShadow());
		} else {
			AppLogger.logWithTag("checkFBReader","myFBReaderApp *** Instance");
		}
		keepScreenOn = menuPanel.isKeepScreenOn();
		// Both branches are needed so that turning the setting off clears a flag added earlier.
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The window is attached and initialized before this activity registers as a listener.
		fbReaderApp.setWindow(this);
		fbReaderApp.initWindow();
		fbReaderApp.addListener(this);
	}


}
