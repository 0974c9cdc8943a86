/*
 * Prepares one purchased EPUB book for reading, then hands it to MebEpubFBReaderActivity and
 * closes itself. onCreate reads the book's row from the local user database and converts the saved
 * page into a pack index and an offset. prepareBookFiles then compares the pack files on disk with
 * the expected count. If packs are missing it starts a download, and the download callbacks lead
 * back to retryOpenBook; otherwise retryOpenBook runs at once. retryOpenBook gets an encoded opt
 * key from the stored Book or the server, and launchReader decrypts it, finds a book file and
 * starts the reader. The flags bookOpened, closing, leaving and downloadCanceled are shared across
 * these steps and stop the reader from being opened twice or after the user has left.
 */
package com.belroto.meb;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belroto.meb.asynctask.webservice.ResultCallback;
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebResponse;
import com.belroto.meb.view.dialog.InvalidTokenDialog;
import com.belroto.meb.view.dialog.NewVersionAvailableDialog;
import com.belroto.meb.view.dialog.UnsupportedDeviceDialog;
import com.twmacinta.util.MD5;

import java.io.File;
import java.io.UnsupportedEncodingException;

import unnamed.ScreenTracker;
import unnamed.AppContainer;
import unnamed.GlobalVariables;
import unnamed.AppLogger;
import unnamed.BuildConfig;
import unnamed.Book;
import unnamed.BookDownloader;
import unnamed.BookEntry;
import unnamed.CheckLatestAppVer;
import unnamed.ConnectionErrorHelper;
import unnamed.DownloadManager;
import unnamed.FileFormat;
import unnamed.DownloadStatus;
import unnamed.FeatureFlags;
import unnamed.FieldEncryptor;
import unnamed.ItemActionListener;
import unnamed.LocalBookChecker;
import unnamed.MpubCategory;
import unnamed.MyBookManager;
import unnamed.NumberPadder;
import unnamed.ParsedBookUri;
import unnamed.PreferenceKeys;
import unnamed.ProgressCallback;
import unnamed.ResourceHelper;
import unnamed.RootUtil;
import unnamed.SettingManager;
import unnamed.ToastHelper;
import kotlin.Unit;
import unnamed.UriParser;
import unnamed.UserDatabaseHelper;
import unnamed.UserManager;
import unnamed.UserProfile;

/**
 * Extends ASKActivity and uses its isPaused field and its LogD, showAlertDialog, showAlertMessage
 * and checkInternetConnection helpers.
 */
public class ASKEpubViewerActivity extends ASKActivity
{
	// API endpoints (not used by this activity)
	static
	{
		String apiHost = BuildConfig.apiHost;
		String apiUrl = "https://" + apiHost + "/private/meb/api/released/index.php";
		String apiUrlSpare = "https://" + apiHost + "/private/meb/api/released/index.php";
	}

	/**
	 * Both managers come from AppContainer in the constructor and stay fixed for the activity's
	 * lifetime.
	 */
	public final MyBookManager bookManager;
	public final SettingManager settings;
	
	public File bookFile;
	public String bookFileName;
	public String sourceFileName;
	public String bookIdStr;
	public String categoryName;
	public String publisherName;

	/**
	 * Hex MD5 built by generatePreOptKey on each launchReader pass and sent to the reader as
	 * "preOptKey".
	 */
	public String preOptKey;
	/**
	 * Plain key sent to the reader. launchReader treats null, "" and the text "null" all as
	 * missing.
	 */
	public String optKey;
	/**
	 * Encrypted form of the opt key, taken from the database row, the stored Book or the server
	 * sync. While it is null, launchReader and requestBookInfo keep looking for it.
	 */
	public String encodedOptKey;
	public String bookName;
	public String authorName;
	/**
	 * packNum and pageInPack are derived from currentPage and packSize at the end of onCreate.
	 */
	public int packNum;
	public int pageInPack;
	public int currentPage;
	public int pageCount;
	/**
	 * Pages per pack file. It is reset to 1 after the database read if the stored value is below
	 * 1, so the divisions and modulos below never divide by zero.
	 */
	public int packSize = 1;
	
	public int categoryId;
	public int publisherId;

	/**
	 * launchReader calls prepareBookFiles again only while this is false.
	 */
	public boolean downloadCanceled = false;
	public TextView statusTextView;

	public boolean isSample = false;
	/**
	 * Set once startActivityForResult has launched the reader. It blocks a second launch and tells
	 * detachActiveDownload to leave an unfinished download running.
	 */
	public boolean bookOpened = false;
	/**
	 * Set by onBackPressed so that launchReader returns at once if a callback arrives after the
	 * user has left.
	 */
	public boolean leaving = false;
	public String lastOpenDate;
	public String localBuyDate;

	public int bookId;
	public boolean wifiOnly = false;
	/**
	 * Set when this activity is finishing after a launch or a cancelled result. launchReader does
	 * nothing while it is true, and prepareBookFiles clears it.
	 */
	public boolean closing = false;
	/**
	 * Read from the database row and passed to the reader unchanged.
	 */
	public int bookIdOffset = 0;
	public String buyDate;
	public String downloadDate;
	public String allowCaptureCode;
	public String validThroughDate;
	public int seriesId = 0;
	public int seriesIssueId = 0;
	public boolean openedFromPreviousIssue = false;
	public String[] relatedBooks;
	public int parentPackageId;

	public UserManager userSession;
	/**
	 * Cycles through 0 to 4 in e-ink mode to pick how many dots follow "Loading".
	 */
	public int loadingDotsStep = 0;
	public ProgressBar progressBar2;
	public ProgressBar progressBar1;
	/**
	 * Set by onDownloadStarted through setActiveDownload and cleared by detachActiveDownload.
	 */
	public BookDownloader activeDownload = null;
	public DownloadManager downloadManager;

	public ASKEpubViewerActivity()
	{
		this.bookManager = AppContainer.getBookManager();
		this.settings = AppContainer.settings();
		this.userSession = AppContainer.getUserManager();
		this.downloadManager = AppContainer.getDownloadManager();
	}

	public static final String TAG = "ASKEpubViewerActivity";

	/**
	 * Request code used when starting the reader. onActivityResult does not check it.
	 */
	private static final int REQUEST_SHELF = 0;

	/**
	 * Entry point after all packs are present or a download has finished. It starts the info
	 * request with retry count 0.
	 */
	public void retryOpenBook()
	{
		requestBookInfo(0);
	}

	/**
	 * A locally known encoded key skips the network call entirely. Otherwise fetchBookDetails
	 * reports back through two lambdas. The error path may call this method again with retryCount
	 * + 1, and the success path stores the keys and then calls launchReader.
	 */
	public void requestBookInfo(final int retryCount)
	{
		if (encodedOptKey == null)
		{
			Book book2 = bookManager.getBook(bookId);
			if (book2 != null)
				encodedOptKey = book2.getUsingEncodedOptKey();
		}

		if (encodedOptKey != null)
		{
			launchReader();
			return;
		}

		if (RootUtil.detectHookFramework())
		{
			UnsupportedDeviceDialog.showUnsupportedDeviceDialog(ASKEpubViewerActivity.this, true);
		}

		bookManager.fetchBookDetails(bookId, 60000,
			(statusCode, returnType, message) -> onBookFetchError(retryCount, statusCode, returnType, message),
			(book, optKey, source, backupSource, isBook) -> onBookInfoLoaded(book, optKey, source, backupSource, isBook));
	}

	/**
	 * Safe to call when no download is attached. A failed download is removed from the manager,
	 * and so is one still working before the book has opened, so leaving mid-download cancels it.
	 * A busy download is kept if the reader is already open. Both listeners are always removed and
	 * the field is cleared, so later progress no longer reaches this activity.
	 */
	public final void detachActiveDownload()
	{
		if (activeDownload != null)
		{
			BookDownloader download = activeDownload;
			if (download.getStatus() == DownloadStatus.FAILED || (!download.isIdle() && !bookOpened))
			{
				downloadManager.removeDownloader(download);
			}

			download.removeListener(downloadCallback);
			download.removeListener(progressListener);
		}

		activeDownload = null;
	}

	/**
	 * Calls requestDownloadStart and reads getData() on the calling thread, so the caller waits
	 * for the reply. It returns with nothing changed when there is no connection or no response
	 * body. On success the plain key and page count are taken from the server, but encodedOptKey
	 * is re-read from the stored Book and becomes null when no Book exists.
	 */
	public void requestOptKeySync()
	{
		if (RootUtil.detectHookFramework())
		{
			UnsupportedDeviceDialog.showUnsupportedDeviceDialog(ASKEpubViewerActivity.this, true);
		}

		if (!checkInternetConnection())
			return;

		AppLogger.log("ASKEpubViewerActivity", "send connectToServerSynchronousMethod");

		BookDownloadStartMebResponse responseObj = bookManager.requestDownloadStart(bookId).getData();
		if (responseObj == null)
		{
			AppLogger.error("ASKEpubViewerActivity", "myBookManager.callBookDownloadStartMebSync response is null");
			return;
		}

		com.belroto.meb.asynctask.webservice.Status status = responseObj.getStatus();

		String message = status.getMessage();
		boolean success = status.getSuccess();

		if (success)
		{
			String serverOptKey = responseObj.getOpt_key();
			int serverPageCount = responseObj.getPage_count();
			String serverBookPath = responseObj.getBook_path();
			String serverBookPathSpare = responseObj.getBook_path_spare();
			String serverAlterOptKey = responseObj.getAlter_opt_key();
			int serverAlterPageCount = responseObj.getAlter_page_count();
			String serverAlterBookPath = responseObj.getAlter_book_path();
			String serverAlterBookPathSpare = responseObj.getAlter_book_path_spare();

			Book book2 = bookManager.getBook(bookId);

			// Defaults to the main edition when the book is not in the manager.
			int alterType = Book.BOOK_ALTER_TYPE_MAIN;
			if (book2 != null)
			{
				alterType = book2.isUsingAlter();
			}

			// The alter type decides which pair of server fields is used: the alter key and alter
			// page count, or the main ones.
			if (alterType == Book.BOOK_ALTER_TYPE_ALTER)
			{
				optKey = serverAlterOptKey;
				pageCount = serverAlterPageCount;
			}
			else
			{
				optKey = serverOptKey;
				pageCount = serverPageCount;
			}

			encodedOptKey = book2 == null ? null : book2.getUsingEncodedOptKey();

			LogD(TAG, "optKey received from json");
		}
		else
		{

			AppLogger.log(TAG, "success false, message = '" + message + "'");

			// The token error is matched exactly, while NeedNewVersion is matched as a substring;
			// any other message goes into a generic alert.
			if ("MYBOOKInvalidToken".equals(message))
			{
				showInvalidTokenDialog();
			}
			else if (message.contains("NeedNewVersion"))
			{
				// new version available.
				NewVersionAvailableDialog.showNewVersionAvailableDialog(this, true);
			}
			else
			{
				showAlertMessage("Connection Error , " + message);
			}
		}
	}

	/**
	 * Hashes in two steps. The first takes the MD5 hex of the device id. The second takes the MD5
	 * hex of that hex, then the user key, the book id, "1" or "0" for the sample flag, and the
	 * page count, all joined with no separators. A failure inside Update is only printed, and the
	 * hex of whatever was fed so far is still returned.
	 */
	public String generatePreOptKey(String bookId, boolean isSample, String purchaseDate, String pageCount)
	{
		LogD(TAG, "generatePreOptKeyMeb");
		MD5 md5DeviceId = new MD5();
		try
		{
			md5DeviceId.Update(GlobalVariables.getDeviceId(this).toString(), null);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		String encDeviceId = md5DeviceId.asHex();
		LogD(TAG, "encDeviceId computed");

		String userKey = GlobalVariables.getCurrentUser().getUserKey();

		// For example, isSample true gives "1" and false gives "0".
		String isSampleStr = Integer.toString(isSample ? 1 : 0);
		LogD(TAG, "isSampleStr = " + isSampleStr);

		String str2Encode = encDeviceId + userKey + bookId + isSampleStr + pageCount;
		LogD(TAG, "preOptKey string assembled before MD5");

		MD5 md5Obj = new MD5();
		try
		{
			md5Obj.Update(str2Encode, null);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		String preOptKey = md5Obj.asHex();
		LogD(TAG, "preOptKey generated");
		return preOptKey;
	}

	/**
	 * A parsed "activity_navigation_uri" wins over the "bookId" int extra. If the URI is absent or
	 * does not parse, the int extra is used, with 0 as its default.
	 */
	public final void readIntentExtras(Bundle extras)
	{
		String navigationUri = extras.getString("activity_navigation_uri");
		ParsedBookUri bookUri = navigationUri == null ? null : UriParser.parse(navigationUri);
		this.bookId = bookUri != null ? bookUri.getBookId() : extras.getInt("bookId", 0);
		this.allowCaptureCode = extras.getString("allowCaptureCode");
		this.openedFromPreviousIssue = extras.getBoolean("isOpenFromPreviousIssue", false);
		this.wifiOnly = extras.getBoolean("wifiOnly", false);
	}

	public void showInvalidTokenDialog()
	{
		InvalidTokenDialog.showInvalidTokenDialog(ASKEpubViewerActivity.this);
	}

	/**
	 * Counts the entries that PreferenceKeys.listFiles returns for the folder, with an empty
	 * MpubCategory and false as its arguments. prepareBookFiles compares this count with the
	 * expected number of packs.
	 */
	public final int countPacksIn(File bookFolder)
	{
		MpubCategory blankCategory = new MpubCategory();
		int downloadedPackCount = PreferenceKeys.listFiles(bookFolder, blankCategory, false).size();

		return downloadedPackCount;
	}

	/**
	 * Any dismissal of the error alert ends the activity, so every path through showErrorAlert
	 * closes the viewer.
	 */
	private void onErrorDialogDismissed(DialogInterface dialog, int which)
	{
		finish();
	}

	private void showErrorAlert(String message)
	{
		showAlertDialog("Error", message, (dialog, which) -> onErrorDialogDismissed(dialog, which));
	}

	/**
	 * Returns the invalid-token message to the caller as RESULT_OK before finishing, so the
	 * calling screen can act on it.
	 */
	@Override
	public void logout()
	{
		AppLogger.log("ASKEpubViewerActivity", "\t\t\tlogout");
		Intent result = new Intent();
		result.putExtra("message", "MYBOOKInvalidToken");
		setResult(RESULT_OK, result);
		this.finish();
	}

	/**
	 * Passes the reader's "message" extra on to this activity's own caller. A RESULT_CANCELED from
	 * the reader also closes this activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getStringExtra("message") != null)
		{
			Intent result = new Intent();
			result.putExtra("message", data.getStringExtra("message"));
			setResult(RESULT_OK, result);
		}
		else
		{
			AppLogger.log("Check", "ASKEpubViewerActivity ---- onActivityResult message is null");
		}

		if (resultCode == RESULT_CANCELED)
		{
			this.closing = true;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			finish();
			LogD(TAG, "back to My Shelf...");
		}
	}

	/**
	 * leaving is set before detaching, so a callback that arrives later cannot start the reader.
	 */
	@Override
	public void onBackPressed()
	{
		leaving = true;
		detachActiveDownload();
		super.onBackPressed();
	}

	/**
	 * The order matters. The user profile must be loaded before getUserKey is used for the capture
	 * check. The database row must be read before the pack arithmetic, and that arithmetic must
	 * run before prepareBookFiles uses packSize and pageCount.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Loads the profile when none is held in memory, because getCurrentUser().getUserKey() is
		// called a few lines below.
		if (GlobalVariables.getCurrentUser() == null)
		{
			LogD(TAG, "GlobalVariables.loadUserProfile");
			GlobalVariables.loadUserProfile(this);
		}
		if (settings.isKeepScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			readIntentExtras(extras);
		}
		Book book2 = bookManager.getBook(bookId);
		validThroughDate = book2 == null ? "" : book2.getBorrowExpiredDate();

		// This check uses allowCaptureCode from the intent extras. The database row later
		// overwrites the field, and that value is the one sent to the reader.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			boolean captureable = Book.evaluateCaptureCode(GlobalVariables.getCurrentUser().getUserKey(), Integer.toString(bookId), allowCaptureCode);
			if (!captureable)
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		// <start> only einkReader design
		boolean isEinkReader = BuildConfig.isEinkReader;

		if (isEinkReader)
		{
			setContentView(R.layout.einkaskpdfviewerlayout);
		}
		else
		{
			setContentView(R.layout.askpdfviewerlayout);
		}
		ScreenTracker.getInstance().trackScreen(this, "EPUBViewer_" + bookId);

		this.statusTextView = (TextView) findViewById(R.id.statusTextView);

		// progressBar1 exists only in the standard layout. The e-ink layout shows a status text
		// instead.
		if (!isEinkReader)
		{
			progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
			progressBar1.setVisibility(View.VISIBLE);
		}
		else
		{
			statusTextView.setText("Loading");
		}

		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		progressBar2.setVisibility(View.VISIBLE);
		// <finish> only einkReader design

		ResourceHelper.applyWindowColor(getWindow(), ResourceHelper.getColor(R.color.app_color_base_window_bg_dark));

		this.isPaused = false;
		this.optKey = null;

		String bookIdStrParam = Integer.toString(this.bookId);

		// Without a user database helper there is no way to read the book row, so the activity
		// closes.
		SQLiteOpenHelper dbHelper = AppLogger.userDatabase;

		if (dbHelper == null)
		{
			LogD(TAG, "ERROR! loading AppLogger.userDatabase is NULL!");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			finish();

			return;
		}

		SQLiteDatabase db;

		try
		{
			db = dbHelper.getReadableDatabase();
		}
		catch (SQLiteException e)
		{
			finish();
			return;
		}

		if (db == null)
		{
			finish();
			return;
		}

		try
		{
			// UNKNOWN ends the activity. ALTER switches four column names to their
			// alternative-edition versions before the query.
			BookEntry bookEntry = bookManager.createBookEntry(bookId, FileFormat.EPUB);

			if (bookEntry == BookEntry.UNKNOWN)
			{
				finish();
				return;
			}
			String bookLastOpenDateColname = "last_open_date";
			String bookPageCountColname = "page_count";
			String bookPackSizeColname = "pack_size";
			String bookEncOptkeyColname = "enc_optkey";

			// START PROCESS ALTERNATIVE
			if (bookEntry == BookEntry.ALTER)
			{
				bookLastOpenDateColname = "last_open_date_alter";
				bookPageCountColname = "alter_page_count";
				bookPackSizeColname = "alter_pack_size";
				bookEncOptkeyColname = "alter_enc_optkey";
			}
			// FINISH PROCESS ALTERNATIVE

			String userName = userSession.getUserName();
			// Parameterised query on user name and the book id as a string. Each matching row
			// overwrites the fields below, so if there are several rows the last one wins.
			Cursor cur = db.rawQuery("SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?;", new String[]{userName, bookIdStrParam});

			cur.moveToFirst();
			while (!cur.isAfterLast())
			{

				this.bookName = cur.getString(cur.getColumnIndex("book_name"));
				this.authorName = cur.getString(cur.getColumnIndex("author"));

				LogD(TAG, "cur.getInt(11) = " + cur.getInt(11));

				// Any non-zero is_sample value counts as a sample.
				isSample = cur.getInt(cur.getColumnIndex("is_sample")) == 0 ? false : true;
				this.buyDate = cur.getString(cur.getColumnIndex("buy_date"));
				this.downloadDate = cur.getString(cur.getColumnIndex("download_date"));
				this.lastOpenDate = cur.getString(cur.getColumnIndex(bookLastOpenDateColname));
				this.localBuyDate = cur.getString(cur.getColumnIndex("local_buy_date"));
				this.encodedOptKey = cur.getString(cur.getColumnIndex(bookEncOptkeyColname));
				this.currentPage = cur.getInt(cur.getColumnIndex("current_page"));
				this.pageCount = cur.getInt(cur.getColumnIndex(bookPageCountColname));
				this.packSize = cur.getInt(cur.getColumnIndex(bookPackSizeColname));
				this.bookIdOffset = cur.getInt(cur.getColumnIndex("book_id_offset"));
				this.allowCaptureCode = cur.getString(cur.getColumnIndex("allow_capture_code"));
				this.seriesId = cur.getInt(cur.getColumnIndex("series_id"));
				this.seriesIssueId = cur.getInt(cur.getColumnIndex("series_issue_id"));
				// related_book is read only when the build features include "bookstore". A null,
				// empty or literal "null" value leaves relatedBooks unset; otherwise it is split
				// on commas.
				if (BuildConfig.features.contains("bookstore"))
				{
					String relatedBooks = cur.getString(cur.getColumnIndex("related_book"));
					if (relatedBooks != null && !"null".equals(relatedBooks) && !relatedBooks.isEmpty())
					{
						this.relatedBooks = relatedBooks.split(",");
					}
				}
				this.parentPackageId = cur.getInt(cur.getColumnIndex("parent_package_book_id"));

				if (packSize < 1)
					packSize = 1;

				if (isSample)
				{ // is_sample
					bookName += " - sample";
				}

				String validThroughDateFromDatabase = cur.getString(cur.getColumnIndex("valid_through_date"));
				String storedValidation = cur.getString(cur.getColumnIndex("valid_through_validation"));

				// The stored validation must match a hash of the user, the book, the stored date
				// and the sample flag. If it does not match, the date is replaced with the epoch
				// before the ownership check.
				String expectedValidation = UserDatabaseHelper.computeValidationHash(userName, bookId, validThroughDateFromDatabase, isSample ? 1 : 0);

				if (!expectedValidation.equals(storedValidation))
				{
					validThroughDateFromDatabase = "1970-01-01 00:00:00"; // expired if date is not reliable
				}

				if (bookManager.isBookOwned(validThroughDateFromDatabase))
				{
					cur.close();
					db.close();
					ToastHelper.show("\u0e02\u0e2d\u0e2d\u0e20\u0e31\u0e22 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2d\u0e48\u0e32\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49 \u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e2b\u0e21\u0e14\u0e2d\u0e32\u0e1a\u0e38\u0e41\u0e25\u0e49\u0e27", ASKEpubViewerActivity.this);
					onBackPressed();
				}

				cur.moveToNext();
			}
			cur.close();

		}
		finally
		{
			// Runs on every exit from the try, including the early return when the entry is
			// UNKNOWN.
			db.close();
		}
		// Converts the saved page into a pack position. For example, currentPage 23 with packSize
		// 10 gives packNum 2 and pageInPack 3. Page 0 is set to 0 and 0 directly.
		if (this.currentPage == 0)
		{
			this.packNum = 0;
			this.pageInPack = 0;
		}
		else
		{
			this.packNum = this.currentPage / this.packSize;
			this.pageInPack = this.currentPage % this.packSize;
		}

		LogD(TAG, "this.currentPage = " + this.currentPage);
		LogD(TAG, "this.packSize = " + this.packSize);
		LogD(TAG, "this.packNum = " + packNum);
		LogD(TAG, "this.pageInPack = " + pageInPack);

		this.prepareBookFiles();
	}

	@Override
	public void onDestroy()
	{
		// Drops keep-screen-on and detaches the download listeners so no callback reaches a
		// destroyed activity.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		detachActiveDownload();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		this.isPaused = true;
		super.onPause();
	}

	@Override
	public void onResume()
	{
		this.isPaused = false;
		super.onResume();
	}

	/**
	 * Finishes at once if there is no current user. The data folder and the book folder are each
	 * created on an AsyncTask. The pack check happens in the second task's onPostExecute, which
	 * runs on the UI thread after that task has made the book folder.
	 */
	public final void prepareBookFiles()
	{
		String bookIdStr = Integer.toString(bookId);
		UserProfile userProfile = AppContainer.getUserManager().getCurrentUser();
		if (userProfile == null)
		{
			finish();
			return;
		}

		final File dir = new File(BuildConfig.dataFolderPath + userProfile.getUserId());
		new AsyncTask()
		{ // json files folder
			@Override
			public Object doInBackground(Object[] params)
			{
				if (!dir.isDirectory())
				{
					LogD(TAG, "mkdir = " + dir);
					dir.mkdirs();
				}
				return null;
			}
		}.execute();

		// The id is padded to 10 characters with "0" by NumberPadder. Pack files are named from
		// this padded name plus "_" and an index, and the whole book file adds ".mpub".
		bookFileName = NumberPadder.pad("" + bookIdStr, 10, "0");
		this.bookIdStr = bookIdStr;
		sourceFileName = bookFileName + ".mpub";
		// The book folder is the books root, then the user id, a separator and the book id.
		final File bookFolder = new File(GlobalVariables.getBooksFolderPath() + GlobalVariables.getCurrentUser().getUserId() + File.separator + this.bookIdStr);
		new AsyncTask()
		{
			@Override
			public Object doInBackground(Object[] params)
			{
				if (!bookFolder.isDirectory())
				{
					bookFolder.mkdirs();
				}
				return null;
			}

			@Override
			public void onPostExecute(Object result)
			{ // for check file before downloading
				bookFile = new File(bookFolder, sourceFileName);
				int numberOfPacks = countPacksIn(bookFolder);
				// This is a ceiling division. For example, pageCount 25 with packSize 10 gives 2 +
				// 1 = 3 expected packs, and 20 pages give exactly 2.
				int expectedNumOfPacks = (int) (pageCount / packSize) + (pageCount % packSize > 0 ? 1 : 0);
				LogD(TAG, "numberOfPacks/expectedNumOfPacks = " + numberOfPacks + "/" + expectedNumOfPacks);
				// Fewer packs than expected means a download when online, or an error alert when
				// offline. Dismissing that alert closes the activity.
				if (numberOfPacks < expectedNumOfPacks)
				{
					AppLogger.error(TAG, "missing " + (expectedNumOfPacks - numberOfPacks) + " file");
					if (checkInternetConnection())
						startDownload();
					else
					{
						LogD(TAG, "openBook ---- no internet connection.. open as many as it can");
						showErrorOnUiThread("No internet connection, cannot download book file.");
					}
				}
				else
				{
					LogD(TAG, "openBook ---- All pack has been downloaded");
					retryOpenBook();
				}

				// Cleared here so the launchReader call reached from this path, or a later one, is
				// not blocked.
				closing = false;

				bookManager.deleteBook(bookId);
			}
		}.execute();
	}

	/**
	 * Adds only the progress listener, because startDownload has already attached downloadCallback
	 * to the same downloader.
	 */
	public final void setActiveDownload(BookDownloader download)
	{
		activeDownload = download;
		download.addListener(progressListener);
	}

	/**
	 * Files already present locally count as a finished download, with packNum passed as the
	 * status. If no Book or downloader is available, the user sees the interrupted error.
	 * Otherwise the downloader's current status is reported straight away through
	 * downloadCallback. Any status not listed in the switch gets no call here and waits for the
	 * listener.
	 */
	public final void startDownload()
	{
		BookDownloader download = null;
		Book book = bookManager.getBook(bookId);
		if (book != null && new LocalBookChecker(book, this, downloadManager).hasLocalFiles())
		{
			handleDownloadFinished(true, "complete", packNum);
			return;
		}

		if (book != null)
		{
			download = downloadManager.createDownload(book, false, wifiOnly);
		}

		if (download == null)
		{
			showDownloadInterrupted();
			return;
		}

		download.addListener(downloadCallback);

		switch (download.getStatus())
		{
			// RUNNING is reported as still queued, which does nothing; later events come through
			// the listener.
			case RUNNING:
				// still queued
				downloadCallback.onDownloadQueued(download);
				break;

			case PAUSED:
				// show download interrupted
				downloadCallback.onDownloadPaused(download);
				break;

			case CANCELED:
				downloadCallback.onDownloadCanceled(download);
				break;

			case COMPLETED:
				downloadCallback.onDownloadCompleted(download);
				break;

			// RECOVERING and FAILED are both treated as a failure with code -99, which ends in the
			// interrupted error.
			case RECOVERING:
			case FAILED:
				// specified bookId fail to complete
				downloadCallback.onDownloadFailed(download, -99, "already fail to download");
				break;
		}

	}

	/**
	 * Forwards to onDownloadProgress, which reads the downloader's own progress instead of the
	 * value passed in.
	 */
	public ProgressCallback progressListener = (dm, spaceAllocationProgress) -> onDownloadProgress(dm, spaceAllocationProgress);

	/**
	 * Nothing happens after leaving, after the reader has opened, or while closing. If optKey is
	 * missing, the encoded key comes from the Book or from a blocking server sync. It is decrypted
	 * with the device id, and the decryption is retried once after a resync. The result has userId
	 * + userKey removed: for example, with userId "42" and userKey "abc", every "42abc" is
	 * stripped.
	 */
	public void launchReader()
	{
		if (leaving)
		{
			AppLogger.error("Check", "openBook -------- don't open if activity is pause");
			return;
		}
		LogD(TAG, "openBook");
		if (!bookOpened && !closing)
		{
			String bookIdStr = Integer.toString(bookId);
			if (optKey == null || optKey.isEmpty() || "null".equals(optKey))
			{
				if (encodedOptKey == null)
				{
					Book book2 = bookManager.getBook(bookId);
					if (book2 != null)
						encodedOptKey = book2.getUsingEncodedOptKey();
				}

				// requestOptKeySync blocks until the server replies, and it changes nothing when
				// there is no connection, so encodedOptKey can still be null just after it.
				if (encodedOptKey == null)
				{
					requestOptKeySync(); // needs internet connection
				}

				String encFieldKey = GlobalVariables.getDeviceId(this).toString();
				String encOptKey = encodedOptKey;

				if (encOptKey == null)
				{
					showDownloadInterrupted();
					return;
				}

				String decryptedOptKey = null;
				try
				{
					decryptedOptKey = FieldEncryptor.decrypt(encFieldKey, encOptKey);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				if (decryptedOptKey == null)
				{
					// resync the key and retry once
					requestOptKeySync();
					encOptKey = encodedOptKey;
					if (encOptKey == null)
					{
						showDownloadInterrupted();
						return;
					}
					try
					{
						decryptedOptKey = FieldEncryptor.decrypt(encFieldKey, encOptKey);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						showDownloadInterrupted();
						return;
					}
				}
				UserProfile userProfile = GlobalVariables.getCurrentUser();
				this.optKey = decryptedOptKey.replace((userProfile.getUserId() + GlobalVariables.getCurrentUser().getUserKey()), "");
			}

			// Uses the final pageCount, so the key covers whichever edition's page count was
			// chosen above.
			this.preOptKey = generatePreOptKey(bookIdStr, isSample, buyDate, Integer.toString(pageCount));

			String nextBookFileName = this.sourceFileName;
			nextBookFileName = nextBookFileName.replace(".mpub", "");
			String nextPackNum = Integer.toString(this.packNum);
			String bookFolderPath = GlobalVariables.getBooksFolderPath() + GlobalVariables.getCurrentUser().getUserId() + File.separator + this.bookIdStr;
			String bookFileNamePattern = this.bookFileName + "_";

			int expectedNumOfPacks = (int) (pageCount / this.packSize) + (pageCount % this.packSize > 0 ? 1 : 0);

			File nextBookfile = null;
			// The whole book file is tried first. Otherwise pack files are checked from index 0
			// upward and the first one that exists is used. With 3 expected packs, indices 0 and 1
			// are checked.
			boolean hasFile = bookFile.exists();

			if (!hasFile)
			{ // check pack by desc
				for (int i = 0; i < expectedNumOfPacks - 1; i++)
				{
					nextPackNum = Integer.toString(i);
					nextBookFileName = bookFileNamePattern + nextPackNum;
					bookFolderPath = GlobalVariables.getBooksFolderPath() + GlobalVariables.getCurrentUser().getUserId() + File.separator + this.bookIdStr;
					nextBookfile = new File(bookFolderPath, nextBookFileName + ".mpub");
					hasFile = nextBookfile.exists();
					if (hasFile)
						break;
				}
			}
			else
			{
				nextBookfile = bookFile;
			}
			// The reader receives the chosen file's name, pack index, folder and naming pattern,
			// along with the reading position, the two keys and the book's metadata. "source" is
			// the full path of the chosen .mpub file.
			if (hasFile)
			{
				UserProfile userProfile = GlobalVariables.getCurrentUser();
				if (userProfile == null)
				{
					GlobalVariables.loadUserProfile(this);
				}

				Intent ASKIntent = new Intent(this, MebEpubFBReaderActivity.class);
				ASKIntent.putExtra("bookIdStr", bookIdStr);
				ASKIntent.putExtra("bookIdOffset", bookIdOffset);

				ASKIntent.putExtra("categoryIdStr", categoryId + "");
				ASKIntent.putExtra("publisherIdStr", publisherId + "");

				ASKIntent.putExtra("buyDate", buyDate);
				ASKIntent.putExtra("downloadDate", downloadDate);
				ASKIntent.putExtra("lastOpenDate", this.lastOpenDate);
				ASKIntent.putExtra("localBuyDate", this.localBuyDate);
				ASKIntent.putExtra("bookFileNameWithoutExt", nextBookFileName);

				ASKIntent.putExtra("packNumStr", nextPackNum);
				ASKIntent.putExtra("bookFileNamePattern", bookFileNamePattern);
				ASKIntent.putExtra("bookFolderPath", bookFolderPath);
				ASKIntent.putExtra("expectedNumOfPacks", expectedNumOfPacks);

				ASKIntent.putExtra("packSize", packSize);

				ASKIntent.putExtra("bookName", bookName);
				ASKIntent.putExtra("authorName", authorName);
				ASKIntent.putExtra("categoryName", categoryName);
				ASKIntent.putExtra("publisherName", publisherName);
				ASKIntent.putExtra("pageInPack", pageInPack);
				ASKIntent.putExtra("currentPage", currentPage);
				ASKIntent.putExtra("pageCount", pageCount);

				ASKIntent.putExtra("preOptKey", preOptKey);
				ASKIntent.putExtra("optKey", optKey);
				ASKIntent.putExtra("source", bookFolderPath + "/" + nextBookFileName + ".mpub");
				ASKIntent.putExtra("allowCaptureCode", allowCaptureCode);
				ASKIntent.putExtra("valid_through_date", validThroughDate);
				ASKIntent.putExtra("series_id", seriesId);
				ASKIntent.putExtra("series_issue_id", seriesIssueId);
				ASKIntent.putExtra("isOpenFromPreviousIssue", openedFromPreviousIssue);
				ASKIntent.putExtra("related_books", relatedBooks);
				ASKIntent.putExtra("parent_package_id", parentPackageId);
				ASKIntent.putExtra("isSample", isSample);

				ASKIntent.setAction(Intent.ACTION_VIEW);
				ASKIntent.setData(Uri.fromFile(nextBookfile));

				// The request code REQUEST_SHELF is sent back to onActivityResult when the reader
				// returns.
				startActivityForResult(ASKIntent, REQUEST_SHELF);
				bookOpened = true;
			}

			// After a launch this activity closes. If no file was found and no cancel is recorded,
			// the pack check runs again and can start a download.
			if (bookOpened)
			{
				closing = true;
				finish();
			}
			else if (!downloadCanceled)
			{
				this.prepareBookFiles();
			}
		}

	}

	/**
	 * Posts the alert to the UI thread so it can be called from any thread. Dismissing the alert
	 * finishes the activity.
	 */
	public final void showErrorOnUiThread(final String message)
	{
		runOnUiThread(() ->
		{
			showErrorAlert(message);
		});
	}

	/**
	 * In e-ink mode each call shows the next dot step, and the percentage is scaled to 0 to 5; for
	 * example, 73 becomes 73 / 20 = 3. Otherwise the bar takes the percentage on a 0 to 100 scale.
	 */
	public final void updateProgress(int progressPercent)
	{
		// e-ink mode shows five loading steps instead of a percentage
		if (BuildConfig.isEinkReader)
		{
			if (loadingDotsStep == 0)
			{
				statusTextView.setText("Loading.");
			}
			if (loadingDotsStep == 1)
			{
				statusTextView.setText("Loading..");
			}
			if (loadingDotsStep == 2)
			{
				statusTextView.setText("Loading...");
			}
			if (loadingDotsStep == 3)
			{
				statusTextView.setText("Loading....");
			}
			if (loadingDotsStep == 4)
			{
				statusTextView.setText("Loading.....");
			}
			loadingDotsStep++;
			if (loadingDotsStep == 5)
			{
				loadingDotsStep = 0;
			}

			progressBar2.setMax(5);
			progressPercent = (int) (progressPercent / 20);

		}
		else
		{
			progressBar2.setMax(100);
		}

		progressBar2.setProgress(progressPercent);
	}

	/**
	 * Shared end point for every failed download or key path. It leads to an alert whose dismissal
	 * closes the activity.
	 */
	public final void showDownloadInterrupted()
	{
		showErrorOnUiThread("download was interrupted");
	}

	/**
	 * Listener added in startDownload. The completed, failed and canceled events all end in
	 * handleDownloadFinished, and the paused event detaches the download and reports the
	 * interruption.
	 */
	public ItemActionListener downloadCallback = new ItemActionListener()
	{
		@Override
		public void onDownloadCanceled(BookDownloader download)
		{
			// canceled
			downloadCanceled = false;
			handleDownloadFinished(false, "canceled", downloadStatus);
			download.removeListener(downloadCallback);
			download.removeListener(progressListener);
		}

		@Override
		public void onDownloadPackStarted(BookDownloader parentDownload, int arg1)
		{
		}

		@Override
		public void onDownloadPaused(BookDownloader download)
		{
			// bad.
			detachActiveDownload();
			showDownloadInterrupted();
		}

		@Override
		public void onDownloadQueued(BookDownloader parentDownload)
		{
			// still in queue
		}

		@Override
		public void onDownloadCompleted(BookDownloader download)
		{
			// done
			downloadCanceled = false;
			handleDownloadFinished(true, "complete", downloadStatus);
		}

		@Override
		public void onDownloadPackCompleted(BookDownloader download, int status)
		{
		}

		@Override
		public void onDownloadFailed(BookDownloader download, int status, String statusString)
		{
			// failed, e.g. not enough space
			downloadCanceled = false;
			handleDownloadFinished(false, statusString, downloadStatus);
		}

		@Override
		public void onDownloadStarted(BookDownloader download)
		{
			// we.. active
			setActiveDownload(download);
		}
	};

	/**
	 * Passed into handleDownloadFinished by the callbacks. It is initialised to -1.
	 */
	public int downloadStatus = -1;

	/**
	 * A failure detaches the download and shows the interrupted error. A success refreshes the
	 * book's loaded-file count and the shelf first, then shows the space dialog if ans mentions
	 * "NotEnoughSpaceError", and otherwise goes back through retryOpenBook.
	 */
	public final void handleDownloadFinished(boolean success, String ans, int downloadStatus)
	{
		if (!success)
		{
			detachActiveDownload();
			showDownloadInterrupted();
			return;
		}

		Book book2 = bookManager.getBook(bookId);
		if (book2 != null)
		{
			book2.updateLoadedFileCount();
			GlobalVariables.refreshMyBooks();
		}

		if (ans != null && ans.contains("NotEnoughSpaceError"))
		{
			showAlertDialog("Not enough space", "There is not enough free space in disk.\n\n\u0e04\u0e38\u0e13\u0e21\u0e35\u0e1e\u0e37\u0e49\u0e19\u0e17\u0e35\u0e48\u0e43\u0e19\u0e2d\u0e38\u0e1b\u0e01\u0e23\u0e13\u0e4c\u0e44\u0e21\u0e48\u0e40\u0e1e\u0e35\u0e22\u0e07\u0e1e\u0e2d ", (dialog, which) -> onSpaceDialogDismissed(dialog, which));
		}
		else
		{
			if (!bookOpened)
				retryOpenBook();
		}
	}

	private void onSpaceDialogDismissed(DialogInterface dialog, int which)
	{
		finish();
	}

	/**
	 * Scales the downloader's 0 to 1 fraction to an int percent, for example 0.456 gives 45.
	 */
	private void onDownloadProgress(BookDownloader download, double progress)
	{

		double progressPercent = download.getProgress() * 100;
		int progress2 = (int) progressPercent;
		updateProgress(progress2);
	}

	/**
	 * Returns null as the Unit that the Kotlin callback expects. Status -94 is retried while
	 * retryCount is below 3, so calls with counts 1, 2 and 3 follow the first. The call made with
	 * count 3 shows the connection error if it also fails.
	 */
	private Unit onBookFetchError(int retryCount, Integer statusCode, String returnType, String message)
	{
		if ("MYBOOKInvalidToken".equals(returnType))
		{
			showInvalidTokenDialog();
		}
		else if (returnType.contains("NeedNewVersion"))
		{
			showNewVersionDialog();
		}
		else if (statusCode == -94)
		{
			if (retryCount < 3)
			{
				requestBookInfo(retryCount + 1);
			}
			else
			{
				ConnectionErrorHelper.showConnectionError(this);
			}
		}
		else
		{
			showErrorOnUiThread("Connection Error , " + message);
		}

		return null;
	}

	/**
	 * The second argument, named optKey at the call site, is stored as optKey. The page count
	 * follows the Book's alter type. The reader is launched only if it is not already open.
	 */
	private Unit onBookInfoLoaded(Book book, String bookId, String source, String backupSource, Boolean isBook)
	{
		this.pageCount = (book.isUsingAlter() == Book.BOOK_ALTER_TYPE_ALTER) ? book.getAlterPageCount() : book.getPageCount();
		this.optKey = bookId;
		this.encodedOptKey = book.getUsingEncodedOptKey();
		this.sourceFileName = this.bookFileName + ".mpub";
		if (!bookOpened)
		{
			launchReader();
		}
		return null;
	}

	/**
	 * When version checking is enabled, the checker's result decides which dialog is shown. A
	 * failure gives the plain dialog, and a success gives one with the update URLs and version.
	 * When checking is disabled, the plain dialog is shown directly.
	 */
	public final void showNewVersionDialog()
	{
		if (FeatureFlags.versionCheckEnabled)
		{
			AppContainer.getAppVersionChecker().checkAutoUpdateWithCallback(true, new ResultCallback<CheckLatestAppVer.UpdateFailure, CheckLatestAppVer.UpdateInfo>()
			{
				@Override
				public void onFail(CheckLatestAppVer.UpdateFailure failure)
				{
					NewVersionAvailableDialog.showNewVersionAvailableDialog(ASKEpubViewerActivity.this, true);
				}

				@Override
				public void onSuccess(CheckLatestAppVer.UpdateInfo newVerInfo)
				{
					NewVersionAvailableDialog.showNewVersionAvailableDialog(ASKEpubViewerActivity.this, true, newVerInfo.getUpdateAppUrl(), newVerInfo.getDirectUrl(), newVerInfo.getUpdateAppVer());
				}
			});
		}
		else
		{
			NewVersionAvailableDialog.showNewVersionAvailableDialog(this, true);
		}
	}
}
