package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.twmacinta.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class UserDatabaseHelper extends SQLiteOpenHelper {
	
	public static String logTag = "DatabaseHelper";
	
	//The Android's default system path of your application database.
    public static String databasePath = AppConfig.getDatabaseDir();
    public static String databaseFileName = "UserDatabaseAndroid.sql"; 
    
    public SQLiteDatabase database; 
 
    public final Context context;
    /**
     * Holds the version read by the last checkDatabaseExists call, then the step reached during an
     * upgrade. It stays 0 when no file was found.
     */
    public int databaseVersion = 0;
    
    /**
     * 82 is the version handed to SQLiteOpenHelper and must stay equal to the target in
     * createOrUpgradeDatabase.
     */
    public UserDatabaseHelper(Context c) {
    	super(c, databaseFileName, null, 82);
        this.context = c;
    }

    //update timestamp and validation for all users and books, for upgrading to user database version 18
    public final void updateTimestampsAndValidation() {
    	// This opens its own connection through DatabaseHelper rather than using the userdb handle
    	// the upgrade holds. Both point at the file the upgrade is altering.
    	SQLiteDatabase db = DatabaseHelper.getInstance().openDatabase();
    	
    	// ====================== update users timestamps ======================
    	Cursor cr = db.rawQuery("SELECT user_name FROM users", null);
    	boolean hasUser = cr.moveToFirst();
    	if (hasUser) {
    		while (!cr.isAfterLast()) {
    			try {
    				String userName = cr.getString(cr.getColumnIndex("user_name"));
    				byte[] timeStamp = DateUtils.encodeCurrentTimestamp();
    				byte[] timeDiff = NumberEncoder.encodeLong(0L);

    				String sqlCmd = "UPDATE users SET time_stamp = ?, time_diff = ? WHERE user_name = ?";
    				db.execSQL(sqlCmd,
    						new Object[] { 
    							FieldEncryptor.encrypt(buildKey(userName, "time_stamp"), timeStamp),
    							FieldEncryptor.encrypt(buildKey(userName, "time_diff"), timeDiff),
    							userName
    						});

    				// The cursor advances after the update succeeds. If the update throws,
    				// the catch moves to the next row instead.
    				cr.moveToNext();
    				AppLogger.log("db.", "update >> for user = " + userName + " time_stamp + time_diff");
    			} catch (Exception e) {
    				AppLogger.log("db.", "error in users time_stamp + time_diff update");
    				e.printStackTrace();
    				cr.moveToNext();
    			}
    		}
    	}
    	cr.close();

    	// ===================== update mybooks timestamps =====================
    	cr = db.rawQuery("SELECT user_name, book_id, is_sample FROM mybooks", null);
    	boolean hasBook = cr.moveToFirst();
    	if (hasBook) {
    		while (!cr.isAfterLast()) {
    			try {
    				String userName = cr.getString(cr.getColumnIndex("user_name"));
    				int bookId = cr.getInt(cr.getColumnIndex("book_id"));
    				int isSample = cr.getInt(cr.getColumnIndex("is_sample"));

    				// The WHERE matches on book_id alone. When several users hold the same
    				// book_id, the last row read sets the hash on all of those rows.
    				String sqlCmd = "UPDATE mybooks SET valid_through_date = ?, valid_through_validation = ? WHERE book_id = ?";
    				db.execSQL(sqlCmd,
    						new Object[] { 
    							"", //clear valid_through_date
    							computeValidationHash(userName, bookId, "", isSample),
    							bookId
    						});

    				// Same rule as the users loop: an exception before this line moves the cursor
    				// in the catch.
    				cr.moveToNext();
    				AppLogger.log("db.", "update >> for book_id = " + bookId + "valid_through_date + valid_through_validation");
    			} catch (Exception e) {
    				AppLogger.log("db.", "error in books valid_through_date + valid_through_validation update");
    				e.printStackTrace();
    				cr.moveToNext();
    			}
    		}
    	}
    	cr.close();
    	
    	DatabaseHelper.getInstance().closeDatabase();
    }
    
    public static String computeValidationHash(String userName, int bookId, String date, int isSample) {
		// The hash input is a plain concatenation with no separators. For example, user "ab" with
		// book 12 gives the same text as user "ab1" with book 2.
		String hashArg = userName + AppConfig.mode + bookId + date + isSample + AppConfig.saltKey;

		MD5 md5 = new MD5();
		try {
			// If the encoding error is caught here, the hash is still read from md5.asHex() with
			// whatever state md5 holds.
			md5.Update(hashArg, null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} //end try
		String validationHash = md5.asHex();

		return validationHash;
	} //end method computeValidationHash
    
    public static String buildKey(String userName, String key) {
		// The key mixes userName, mode and saltKey, so the stored fields can be read back only
		// with the same values.
		return userName + AppConfig.mode + key + AppConfig.saltKey;
	} //end method buildKey
    
	/**
	 * The names, type and default are joined straight into the SQL, so callers must pass SQL
	 * literals. Text defaults need their own quotes, as in "\"0\"".
	 */
	public void addDatabaseColumn(String tableName, String columnName, String type, String defaultValue, SQLiteDatabase db) {
		// The existence check keeps steps repeatable. The same column can appear in two steps, as
		// the e-ink branch of step 47 does, without ALTER failing.
		boolean columnExists = hasColumn(columnName, tableName, db);
		AppLogger.debug(logTag, "before addDatabaseColumn column exist: " + columnExists);

		// check that column does not exist before adding
		if (!columnExists) {
			db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " " + type + " DEFAULT " + defaultValue);
			AppLogger.debug(logTag, "addDatabaseColumn success: " + hasColumn(columnName, tableName, db));
		} //end if
	} //end method addDatabaseColumn

    @Override
    public synchronized void close() {
        if(database != null)
            database.close();

        super.close();
    } //end method close
 
    /**
     * Check if the database already exist
     */
    public final boolean checkDatabaseExists() {
    	AppLogger.debug(logTag, "checkDatabase exist???");
        SQLiteDatabase checkDatabase = null;
        
        try {
        	String databasePath = UserDatabaseHelper.databasePath + databaseFileName;
            // NO_LOCALIZED_COLLATORS opens the file without setting up the localized collator.
            checkDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch(SQLiteException sqle) {
        	AppLogger.debug(logTag, "database doesn't exist yet.");
        }
 
        if (checkDatabase != null) {
        	//get current databaseVersion
        	databaseVersion = checkDatabase.getVersion();
        	AppLogger.debug(logTag, "now database v." + databaseVersion);
        	
        	//close database
            checkDatabase.close();
        }

        return checkDatabase != null;
    } //end method checkDatabaseExists
    
    /**
     * A column counts as present only when selecting it works and the cursor reports its index. A
     * missing table or column throws inside rawQuery, which gives false.
     */
    public boolean hasColumn(String columnName, String tableName, SQLiteDatabase db) {
    	boolean hasColumn = false;
        Cursor cursor = null;

        // LIMIT 0,1 reads at most one row. An empty table still returns a cursor with the column
        // names, so the check also works on empty tables.
        String query = "SELECT " + columnName + " FROM " + tableName + " LIMIT 0,1";
        AppLogger.debug(logTag, query);
        
        try {
        	cursor = db.rawQuery(query, null);
        } catch (Exception e) {
        	AppLogger.debug(logTag, "can't get column" + columnName + " cause: " + e.getClass());
        } //end try

        if (cursor != null) {
        	int colIndex = cursor.getColumnIndex(columnName);
        	AppLogger.debug(logTag, "culumn index" + colIndex);
        	
        	if (colIndex != -1) {
        		hasColumn = true;
        	} //end if
        	cursor.close();
        } //end if
        
        return hasColumn;
    } //end method hasColumn
	
	/**
     * Copies the database from the local assets folder into the database
     * path of the application by transferring the byte stream.
     * */
    public final void copyDatabaseFromAssets() throws IOException {
    	AppLogger.debug(logTag, "copyDatabase");

        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(databaseFileName);
        
        AppLogger.info(logTag, "open database from asset");

        // Path of the target db file
        String outFileName = databasePath + databaseFileName;
        AppLogger.info(logTag, "outFileName :" + outFileName);

        //Open the target db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        AppLogger.info(logTag, "create database into data directory");

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    } //end method copyDatabase
    
	/**
	 * This runs in place of onCreate and onUpgrade, which only log. It walks an existing file up
	 * to version 82, then copies the file from assets when none exists.
	 */
	public void createOrUpgradeDatabase() {
		AppLogger.debug(logTag, "onCreate database at 1st line");

		boolean dbExist = checkDatabaseExists();
		
		AppLogger.debug(logTag, "createDatabase");
				
		if (dbExist) {
		    AppLogger.debug(logTag, "db exists: " + databasePath + databaseFileName + ", db version: " + databaseVersion);
		    
			//check whether database version is current
			if (82 > databaseVersion) {

				AppLogger.warn(logTag, "Database version higher than old.");
				// update user database now
				String databasePath = UserDatabaseHelper.databasePath + databaseFileName;
				SQLiteDatabase userdb = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

				try {
					if (databaseVersion == 1) { // upgrade from user database version 1 to 2
						AppLogger.info(logTag, "Upgreade database to ver. 2");
						userdb.execSQL("DROP TABLE IF EXISTS android_metadata");
						databaseVersion = 2;
						userdb.setVersion(databaseVersion);
					} //end if

					// Versions 2 and 3 jump straight to 8 with no schema change.
					if (databaseVersion == 2 || databaseVersion == 3) {
						databaseVersion = 8;
						userdb.setVersion(databaseVersion);
					}

					if (databaseVersion == 8) { // upgrade from user database version 8 to 9
						AppLogger.info(logTag, "Upgreade database to ver. 9");
						String sqlCmd_new_table = "CREATE TABLE IF NOT EXISTS collections " +
						"(collection_id integer NOT NULL PRIMARY KEY AUTOINCREMENT," + 
						"user_name text NOT NULL," +
						"collection_name text NOT NULL DEFAULT \"my new collection\"," + 
						"CONSTRAINT fk_user_name FOREIGN KEY (user_name) REFERENCES users (user_name) ON DELETE CASCADE ON UPDATE CASCADE" +
						")";
						userdb.execSQL(sqlCmd_new_table);
						
						addDatabaseColumn("mybooks", "collection_id", "integer", "0", userdb);
						databaseVersion = 9;
						userdb.setVersion(databaseVersion);
					} //end if

					if (databaseVersion == 9) { // upgrade from user database version 9 to 10
						AppLogger.info(logTag, "Upgreade database to ver. 10");
						// users
						addDatabaseColumn("users", "sharp_mode", "integer", "0", userdb);
						databaseVersion = 10;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 10) { // upgrade from user database version 10 to 11
						AppLogger.info(logTag, "Upgreade database to ver. 11");
						// users
						addDatabaseColumn("users", "bundleType", "integer", "NULL", userdb);
						databaseVersion = 11;
						userdb.setVersion(databaseVersion);
					} //end if 
					
					if (databaseVersion == 11) { // upgrade from user database version 11 to 12
						AppLogger.info(logTag, "Upgreade database to ver. 12");
						// mybooks
						addDatabaseColumn("mybooks", "related_book", "text", "NULL", userdb);
						addDatabaseColumn("mybooks", "related_score", "text", "NULL", userdb);
						databaseVersion = 12;
						userdb.setVersion(databaseVersion);
					} //end if 
					
					if (databaseVersion == 12) { // upgrade from user database version 12 to 13
						AppLogger.info(logTag, "Upgreade database to ver. 13");
						// users
						String defaultOrientation = (AppConfig.isEinkReader ? "2" : "0");
						addDatabaseColumn("users", "orientation", "integer", defaultOrientation, userdb);
						databaseVersion = 13;
						userdb.setVersion(databaseVersion);
					} //end if 
					
					if (databaseVersion == 13) { // upgrade from user database version 13 to 14
						AppLogger.info(logTag, "Upgreade database to ver. 14");
						
						// users
						addDatabaseColumn("users", "showFilter", "integer", "0", userdb);
						
						// mybooks
						addDatabaseColumn("mybooks", "subs_id", "integer", "NULL", userdb);
						addDatabaseColumn("mybooks", "subs_name", "text", "NULL", userdb);
						
						// create new table
						String sqlCmd_new_table = "CREATE TABLE IF NOT EXISTS wishlist " +
								"(user_name Varchar(100,0) NOT NULL," +
								"book_id integer NOT NULL," +
								"naiin_id Varchar," +
								"book_name Varchar(255,0)," +
								"author Varchar(255,0)," +
								"publisher_id integer," +
								"publisher_name Varchar(255,0)," +
								"category_id Smallint," +
								"category_name Varchar," +
								"has_struct Boolean," +
								"file_type Varchar," +
								"add_date Varchar," +
								"PRIMARY KEY(user_name,book_id)" +
								")";

						userdb.execSQL(sqlCmd_new_table);

						addDatabaseColumn("mybooks", "book_id_offset", "integer", "0", userdb);
						
						databaseVersion = 14;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 14) { // upgrade from user database version 14 to 15
						AppLogger.info(logTag, "Upgreade database to ver. 15");
						
						// users
						addDatabaseColumn("users", "show_as_list", "integer", "-1", userdb);
						
						databaseVersion = 15;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 15) { // upgrade from user database version 15 to 16
						AppLogger.info(logTag, "Upgreade database to ver. 16");
						
						// users
						addDatabaseColumn("users", "device_token", "text", "NULL", userdb);
						
						// mybooks
						addDatabaseColumn("mybooks", "invert_read_direction", "integer", "0", userdb);
						
						databaseVersion = 16;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 16) { // upgrade from user database version 16 to 17
						AppLogger.info(logTag, "Upgreade database to ver. 17");
						
						// users
						addDatabaseColumn("users", "mobile_network_ignored", "integer", "0", userdb);
						
						databaseVersion = 17;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 17) { // upgrade from user database version 17 to 18
						AppLogger.info(logTag, "Upgrade database to ver. 18");

						// mybooks
						addDatabaseColumn("mybooks", "valid_through_date", "text", "NULL", userdb);
						addDatabaseColumn("mybooks", "valid_through_validation", "text", "NULL", userdb);

						// users
						addDatabaseColumn("users", "time_stamp", "blob", "NULL", userdb);
						addDatabaseColumn("users", "time_diff", "blob", "NULL", userdb);
						
						// This must run after the four columns above exist. The UPDATE statements
						// inside write to time_stamp, time_diff, valid_through_date and
						// valid_through_validation.
						updateTimestampsAndValidation();

						databaseVersion = 18;
						userdb.setVersion(databaseVersion);
					} // end if

					if (databaseVersion == 18) { // upgrade from user database version 18 to 19
						AppLogger.info(logTag, "Upgrade database to ver. 19");
						
						//users
						addDatabaseColumn("users", "isFacebookMatched", "integer", "0", userdb);
						addDatabaseColumn("users", "isAllowFacebookToPost", "integer", "1", userdb);
						addDatabaseColumn("users", "allowFacebookShow", "integer", "1", userdb);
						
						databaseVersion = 19;
						userdb.setVersion(databaseVersion);
					} //end if

					if (databaseVersion == 19) { // upgrade from user database version 19 to 20
						AppLogger.info(logTag, "Upgrade database to ver. 20");

						//users
						addDatabaseColumn("users", "display_name", "text", "NULL", userdb);
						addDatabaseColumn("users", "is_sync_reading_page", "integer", "0", userdb);
						
						databaseVersion = 20;
						userdb.setVersion(databaseVersion);
					} //end if

					if (databaseVersion == 20) { // upgrade from user database version 20 to 21
						//checkupdate 
						String sqlCmd_new_table = "CREATE TABLE IF NOT EXISTS checkupdate " +
								"(patch Varchar(100,0) NOT NULL," +
								"PRIMARY KEY(patch)" +
								")";
						
						userdb.execSQL(sqlCmd_new_table);
						
						//user default themes id
						addDatabaseColumn("users", "default_theme_id", "integer", "NULL", userdb);
						
						//user selected themes id
						addDatabaseColumn("users", "selected_theme_id", "integer", "NULL", userdb);
						
						//user themes table
						String sqlCmd_themes_table = "CREATE TABLE IF NOT EXISTS themes "
								+ "(user_name Varchar(100,0) NOT NULL,"
								+ "theme_id integer NOT NULL,"
								+ "theme_edition integer NOT NULL,"
								+ "theme_info text ,"
								+ "theme_modify text ,"
								+ "PRIMARY KEY(user_name, theme_id) );";
						userdb.execSQL(sqlCmd_themes_table);
						
						databaseVersion = 21;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 21) { // upgrade from user database version 21 to 22
						//users: add is_sync_reading_page_enabled field
						addDatabaseColumn("users", "is_sync_reading_page_enabled", "integer", "1", userdb);

						databaseVersion = 22;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 22) { // upgrade from user database version 22 to 23
						//mybook:  add book_thumbnail_path field
						addDatabaseColumn("mybooks", "book_thumbnail_path", "text", "NULL", userdb);

						databaseVersion = 23;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 23) { // upgrade from user database version 23 to 24
						//user language mode
						addDatabaseColumn("users", "language_mode", "integer", "0", userdb);
						
						//mybook alternative format
						addDatabaseColumn("mybooks", "alter_is_available", "integer", "0", userdb);
						addDatabaseColumn("mybooks", "alter_file_type", "text", "NULL", userdb);
						addDatabaseColumn("mybooks", "alter_book_file_size", "integer", "-1", userdb);
						addDatabaseColumn("mybooks", "alter_sample_file_size", "integer", "-1", userdb);
						addDatabaseColumn("mybooks", "alter_book_edition", "integer", "-1", userdb);
						addDatabaseColumn("mybooks", "alter_pack_size", "integer", "-1", userdb);
						addDatabaseColumn("mybooks", "alter_page_count", "integer", "-1", userdb);
						addDatabaseColumn("mybooks", "is_use_alter", "integer", "-1", userdb);
						// The quotes inside the default make it the text '0' rather than the
						// number 0.
						addDatabaseColumn("mybooks", "last_open_date_alter", "text", "\"0\"", userdb);
						addDatabaseColumn("mybooks", "toc_ver", "integer", "0", userdb);

						//series
						addDatabaseColumn("mybooks", "series_id", "integer", "0", userdb);
						addDatabaseColumn("mybooks", "series_name", "text", "NULL", userdb);
						addDatabaseColumn("mybooks", "series_issue_id", "integer", "0", userdb);
						
						databaseVersion = 24;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 24) { // upgrade from user database version 24 to 25
						//the one user info
						addDatabaseColumn("users", "the_one_email", "text", "NULL", userdb);
						addDatabaseColumn("users", "the_one_customer_mobile_id", "text", "NULL", userdb);
						
						//users allow analytics
						addDatabaseColumn("users", "allow_google_analytics", "integer", "1", userdb);
						
						databaseVersion = 25;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 25) { // upgrade from user database version 25 to 26
						//book table of contents
						addDatabaseColumn("mybooks", "toc", "text", "NULL", userdb);
						
						databaseVersion = 26;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 26) { // upgrade from user database version 26 to 27
						//alter enc optional key
						addDatabaseColumn("mybooks", "alter_enc_optkey", "blob", "NULL", userdb);
						
						databaseVersion = 27;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 27) { // upgrade from user database version 27 to 28
						//Allow Capture Code
						addDatabaseColumn("mybooks", "allow_capture_code", "text", "NULL", userdb);
						
						databaseVersion = 28;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 28) { // upgrade from user database version 28 to 29
						//create keychain table
						String sqlCmd_keychain_table = "CREATE TABLE IF NOT EXISTS keychain "
								+ "(name TEXT NOT NULL,"
								+ "value BLOB)";
						userdb.execSQL(sqlCmd_keychain_table);
						
						databaseVersion = 29;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 29) { // upgrade from user database version 29 to 30
						//current category filter of user 
						addDatabaseColumn("users", "current_category", "text", "NULL", userdb);
						
						databaseVersion = 30;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 30) { // upgrade from user database version 30 to 31
						//create reading history table
						String sqlCmd_reading_history_table = "CREATE TABLE IF NOT EXISTS \"reading_history\" "
								+ "(\"user_name\" text NOT NULL,"
								+ "\"book_id\" integer NOT NULL,"
								+ "\"reading_date\" text NOT NULL,"
								+ "PRIMARY KEY(\"user_name\",\"book_id\",\"reading_date\"));";
						userdb.execSQL(sqlCmd_reading_history_table);
						
						databaseVersion = 31;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 31) { // upgrade from user database version 31 to 32
						//current reading position
						addDatabaseColumn("mybooks", "current_page_position", "text", "NULL", userdb);

						databaseVersion = 32;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 32) { // upgrade from user database version 32 to 33
						//refresh page setting user
						addDatabaseColumn("users", "refresh_pdf_page", "integer", "10", userdb);

						//refresh page setting user
						addDatabaseColumn("users", "refresh_epub_page", "integer", "20", userdb);

						databaseVersion = 33;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 33) { // upgrade from user database version 33 to 34
						//start page of PDF book
						addDatabaseColumn("mybooks", "pdf_start", "integer", "0", userdb);

						//end page of PDF book
						addDatabaseColumn("mybooks", "pdf_end", "integer", "0", userdb);

						databaseVersion = 34;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 34) { // upgrade from user database version 34 to 35
						//user alignment in reading ePub
						addDatabaseColumn("users", "epubAlignment", "integer", "0", userdb);

						databaseVersion = 35;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 35) { // upgrade from user database version 35 to 36
						//pdf invert setting
						String pdfInvert = (AppConfig.isEinkReader ? "1" : "0");
						addDatabaseColumn("users", "pdf_invert_background", "integer", pdfInvert, userdb);

						databaseVersion = 36;
						userdb.setVersion(databaseVersion);
					} //end if

					if (databaseVersion == 36) { // upgrade from user database version 36 to 37
						//package book parent id
						addDatabaseColumn("mybooks", "parent_package_book_id", "integer", "0", userdb);

						databaseVersion = 37;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 37) { // upgrade from user database version 37 to 38
						//expire type
						addDatabaseColumn("mybooks", "expire_type", "text", "NULL", userdb);

						databaseVersion = 38;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 38) { // upgrade from user database version 38 to 39
						//user enable hint drawer  
						addDatabaseColumn("users", "show_hint_drawer_enable", "integer", "1", userdb);

						databaseVersion = 39;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 39) { // upgrade from user database version 39 to 40
						//user is linematch  
						addDatabaseColumn("users", "is_line_match", "integer", "0", userdb);

						databaseVersion = 40;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 40) { // upgrade from user database version 40 to 41
						//IP address column
						addDatabaseColumn("users", "public_ip_address", "text", "NULL", userdb);

						//IP address capture datetime column
						addDatabaseColumn("users", "public_ip_capture_datetime", "text", "NULL", userdb);

						databaseVersion = 41;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 41) { // upgrade from user database version 41 to 42
						//AutoCrop status
						addDatabaseColumn("users", "autocrop_enable", "integer", "0", userdb);

						//LockY status
						addDatabaseColumn("users", "lock_y_enable", "integer", "0", userdb);

						databaseVersion = 42;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 42) { // upgrade from user database version 42 to 43
						// create mycart table
						String sqlCmd_mycart_table = "CREATE TABLE IF NOT EXISTS mycart " +
								"(user_name Varchar(100,0) NOT NULL," +
								"book_id integer NOT NULL," +
								"book_name Varchar(255,0)," +
								"author Varchar(255,0)," +
								"publisher_name Varchar(255,0)," +
								"category_name Varchar," +
								"book_file_size integer NOT NULL," +
								"book_edition integer NOT NULL," +
								"subs_id integer NOT NULL," +
								"rating double NOT NULL," +
								"price_cover double NOT NULL," +
								"price_baht double NOT NULL," +
								"price_dollar double NOT NULL," +
								"has_subs_package integer DEFAULT 0," +
								"article_code Varchar(255,0)," +
								"_id integer NOT NULL," +
								"PRIMARY KEY(_id)" +
								")";
						userdb.execSQL(sqlCmd_mycart_table);

						databaseVersion = 43;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 43) { // upgrade from user database version 43 to 44
						//user download_book_queue
						addDatabaseColumn("users", "download_book_queue", "text", "NULL", userdb);

						databaseVersion = 44;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 44) { // upgrade from user database version 44 to 45
						//user meb coin status
						addDatabaseColumn("users", "meb_coin_status", "integer", "0", userdb);

						databaseVersion = 45;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 45) { // upgrade from user database version 45 to 46
						//user current author filter
						addDatabaseColumn("users", "current_filter_author", "text", "NULL", userdb);

						databaseVersion = 46;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 46) { // upgrade from user database version 46 to 47
						//collection
						addDatabaseColumn("collections", "server_collection_id", "text", "NULL", userdb);
						addDatabaseColumn("collections", "books", "text", "NULL", userdb);
						
						databaseVersion = 47;
						userdb.setVersion(databaseVersion);
					} //end if
					
					// On e-ink readers this step repeats the columns and table from steps 41 to
					// 46. addDatabaseColumn and IF NOT EXISTS make the repeat a no-op when they
					// already exist.
					if (databaseVersion == 47) { // upgrade from user database version 47 to 48
						//for eink add database
						if (AppConfig.isEinkReader) {
							//users
							addDatabaseColumn("users", "autocrop_enable", "integer", "0", userdb);
							addDatabaseColumn("users", "lock_y_enable", "integer", "0", userdb);
							
							// create mycart table
							String sqlCmd_mycart_table = "CREATE TABLE IF NOT EXISTS mycart " +
									"(user_name Varchar(100,0) NOT NULL," +
									"book_id integer NOT NULL," +
									"book_name Varchar(255,0)," +
									"author Varchar(255,0)," +
									"publisher_name Varchar(255,0)," +
									"category_name Varchar," +
									"book_file_size integer NOT NULL," +
									"book_edition integer NOT NULL," +
									"subs_id integer NOT NULL," +
									"rating double NOT NULL," +
									"price_cover double NOT NULL," +
									"price_baht double NOT NULL," +
									"price_dollar double NOT NULL," +
									"has_subs_package integer DEFAULT 0," +
									"article_code Varchar(255,0)," +
									"_id integer NOT NULL," +
									"PRIMARY KEY(_id)" +
									")";
							userdb.execSQL(sqlCmd_mycart_table);
							
							//users
							addDatabaseColumn("users", "download_book_queue", "text", "NULL", userdb);
							addDatabaseColumn("users", "meb_coin_status", "integer", "0", userdb);
							addDatabaseColumn("users", "current_filter_author", "text", "NULL", userdb);
							
							//collection
							addDatabaseColumn("collections", "server_collection_id", "text", "NULL", userdb);
							addDatabaseColumn("collections", "books", "text", "NULL", userdb);
						}
						
						//user is_show_page_number
						addDatabaseColumn("users", "show_page_number_epub", "integer", "0", userdb);
						
						databaseVersion = 48;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 48) { // upgrade from user database version 48 to 49
						//create search_history table
						String sqlCmd_search_history = "CREATE TABLE IF NOT EXISTS \"search_history\" "
								+ "(\"user_name\" text NOT NULL,"
								+ "\"keyword\" text NOT NULL,"
								+ "\"time_stamp\" BIGINT(100,0) DEFAULT 0,"
								+ "PRIMARY KEY(\"user_name\",\"keyword\"));";
						userdb.execSQL(sqlCmd_search_history);
						
						//create mycloud_pending_queue table
						String sqlCmd_mycloud_pending_queue = "CREATE TABLE IF NOT EXISTS \"mycloud_pending_queue\" "
								+ "(\"user_name\" text NOT NULL,"
								+ " \"book_id\" integer NOT NULL,"
								+ " PRIMARY KEY(\"user_name\",\"book_id\"));";
						userdb.execSQL(sqlCmd_mycloud_pending_queue);
						
						databaseVersion = 49;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 49) { // upgrade from user database version 49 to 50
						//collection table
						addDatabaseColumn("collections", "status", "integer", "-1", userdb);
						addDatabaseColumn("collections", "position", "integer", "0", userdb);
						addDatabaseColumn("collections", "edit_date", "text", "NULL", userdb);
						
						//user
						addDatabaseColumn("users", "collection_version", "text", "NULL", userdb);
						
						databaseVersion = 50;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 50) { // upgrade from user database version 50 to 51
						//use_scrollreader
						addDatabaseColumn("users", "use_horizontal_scroll_reader", "integer", "1", userdb);
						
						databaseVersion = 51;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 51) { // upgrade from user database version 51 to 52
						//sort_book_series_by
						addDatabaseColumn("users", "sort_book_series_by", "integer", "0", userdb);
						
						databaseVersion = 52;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 52) { // upgrade from user database version 52 to 53
						//audio book
						addDatabaseColumn("mybooks", "audio_chapter_list", "text", "NULL", userdb);
						
						databaseVersion = 53;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 53) { // upgrade from user database version 53 to 54
						//audio book
						addDatabaseColumn("mybooks", "audio_chapter_count", "integer", "0", userdb);
						
						databaseVersion = 54;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 54) { // upgrade from user database version 54 to 55
						//use android download manager
						addDatabaseColumn("users", "use_android_download_manager", "integer", "0", userdb);
						databaseVersion = 55;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 55) { // upgrade from user database version 55 to 56
						//epub 
						addDatabaseColumn("mybooks", "epub_chapter_count", "integer", "0", userdb);
						
						//use sync all shelf status
						addDatabaseColumn("users", "use_sync_all_shelf_status", "integer", "1", userdb);
						
						databaseVersion = 56;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 56) { // upgrade from user database version 56 to 57
						//category short cut
						String sqlCmd_category_shortcut_table = "CREATE TABLE IF NOT EXISTS category_shortcut "
								+ "(id TEXT NOT NULL,"
								+ "target_id integer NOT NULL,"
								+ "color Varchar(255,0),"
								+ "enable integer,"
								+ "name Varchar(255,0),"
								+ "edit_date TEXT NOT NULL,"
								+ "primary_id TEXT NOT NULL,"
								+ "PRIMARY KEY(primary_id))";
						userdb.execSQL(sqlCmd_category_shortcut_table);
						
						databaseVersion = 57;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 57) { // upgrade from user database version 57 to 58
						//book thumbnail edition
						addDatabaseColumn("mybooks", "book_thumbnail_edition", "integer", "1", userdb);
						
						//themes level
						addDatabaseColumn("themes", "themes_level", "integer", "1", userdb);
						
						//has meb coin transaction
						addDatabaseColumn("users", "has_meb_coin_transaction", "integer", "0", userdb);
						
						databaseVersion = 58;
						userdb.setVersion(databaseVersion);
					} //end if
					
					if (databaseVersion == 58) { // upgrade from user database version 58 to 59
						//mycart
						addDatabaseColumn("mycart", "selected_subs_package", "integer", "NULL", userdb);
						addDatabaseColumn("mycart", "subs_package", "text", "NULL", userdb);
						addDatabaseColumn("mycart", "book_package", "text", "NULL", userdb);
						
						databaseVersion = 59;
						userdb.setVersion(databaseVersion);
						
					}//end if
										
					if (databaseVersion == 59) { // upgrade from user database version 59 to 60
						//news_letter
						addDatabaseColumn("users", "news_letter", "integer", "1", userdb);
						
						databaseVersion = 60;
						userdb.setVersion(databaseVersion);
					}//end if

					if (databaseVersion == 60) { // upgrade from user database version 60 to 61
						//phone number
						addDatabaseColumn("users", "phone", "text", "NULL", userdb);
						
						databaseVersion = 61;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 61) { // upgrade from user database version 61 to 62
						//users
						addDatabaseColumn("users", "show_horizontal_red_line_pdf", "integer", "0", userdb);
						
						databaseVersion = 62;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 62) { // upgrade from user database version 62 to 63
						//themes
						String sqlCmd_themes2_table = "CREATE TABLE IF NOT EXISTS themes2 "
								+ "(user_name Varchar(100,0) NOT NULL," + "theme_id integer NOT NULL,"
								+ "theme_edition integer NOT NULL," + "theme_info text , "
								+ "theme_modify text DEFAULT NULL, " + "theme_level integer DEFAULT 1, "
								+ "PRIMARY KEY(user_name, theme_id));";
						userdb.execSQL(sqlCmd_themes2_table);
						
						databaseVersion = 63;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 63) { // upgrade from user database version 63 to 64
						//cart
						addDatabaseColumn("mycart", "book_thumbnail_path", "text", "NULL", userdb);
						
						databaseVersion = 64;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 64) { // upgrade from user database version 64 to 65
						//cart
						addDatabaseColumn("mycart", "book_thumbnail_edition", "integer", "1", userdb);
						
						databaseVersion = 65;
						userdb.setVersion(databaseVersion);
					}//end if
										
					if (databaseVersion == 65) { // upgrade from user database version 65 to 66
						//cart
						addDatabaseColumn("mycart", "book_buying_price", "double", "NULL", userdb);
						addDatabaseColumn("mycart", "book_condition_discount_price", "double", "NULL", userdb);
						
						databaseVersion = 66;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 66) { // upgrade from user database version 66 to 67
						//users
						String defaultPreferredReadingFormat = (AppConfig.isEinkReader ? "2" : "0");
						addDatabaseColumn("users", "preferred_reading_format", "integer", defaultPreferredReadingFormat, userdb);
						
						databaseVersion = 67;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 67) { // upgrade from user database version 67 to 68
						//users
						addDatabaseColumn("users", "agreement_version_list", "text", "NULL", userdb);
						addDatabaseColumn("users", "last_sync_agreement_date", "text", "NULL", userdb);
						
						databaseVersion = 68;
						userdb.setVersion(databaseVersion);
					}//end if
						
					if (databaseVersion == 68) { // upgrade from user database version 68 to 69
						//users
						addDatabaseColumn("users", "download_paused", "integer", "0", userdb);
										
						databaseVersion = 69;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 69) { // upgrade from user database version 69 to 70
						//users
						addDatabaseColumn("users", "notification_path", "text", "NULL", userdb);
						addDatabaseColumn("users", "enc_notification_private_key", "text", "NULL", userdb);
						
						databaseVersion = 70;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 70) { // upgrade from user database version 70 to 71
						//users
						addDatabaseColumn("users", "last_sync_news_feed_date", "text", "NULL", userdb);
						addDatabaseColumn("users", "news_feed_status", "text", "NULL", userdb);
						
						databaseVersion = 71;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 71) { // upgrade from user database version 71 to 72
						//users
						addDatabaseColumn("users", "is_apple_match", "boolean", "false", userdb);
						
						databaseVersion = 72;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 72) { // upgrade from user database version 72 to 73
						//users
						addDatabaseColumn("users", "server_agreement_version_list", "text", "NULL", userdb);
						
						databaseVersion = 73;
						userdb.setVersion(databaseVersion);
					}//end if
										
					if (databaseVersion == 73) { // upgrade from user database version 73 to 74
						//users
						addDatabaseColumn("users", "last_news_feed_id_list", "text", "NULL", userdb);
						
						databaseVersion = 74;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 74) { // upgrade from user database version 74 to 75
						//users
						addDatabaseColumn("users", "change_page_by_volume", "integer", "0", userdb);
						
						databaseVersion = 75;
						userdb.setVersion(databaseVersion);
					}//end if
										
					if (databaseVersion == 75) { // upgrade from user database version 75 to 76
						//users
						addDatabaseColumn("users", "migrate_storage_finished", "integer", "0", userdb);
						
						databaseVersion = 76;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 76) { // upgrade from user database version 76 to 77
						//mybook
						addDatabaseColumn("mybooks", "parent_package_book_id_list", "text", "NULL", userdb);
						
						databaseVersion = 77;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 77) { // upgrade from user database version 77 to 78
						//users
						addDatabaseColumn("users", "keep_screen_on", "integer", "1", userdb);
						
						databaseVersion = 78;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 78) { // upgrade from user database version 78 to 79
						//mybooks
						addDatabaseColumn("mybooks", "selected_show", "integer", "0", userdb);
						
						databaseVersion = 79;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 79) { // upgrade from user database version 79 to 80
						//users
						resetMigrationStatus(userdb);
						
						databaseVersion = 80;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 80) { // upgrade from user database version 80 to 81
						//mynotification
						String sqlCmd_mynotification_table = "CREATE TABLE IF NOT EXISTS mynotification (" +
								"id Varchar NOT NULL," +
								"user_id Varchar(100,0) NOT NULL," +
								"noti_id integer NOT NULL," +
								"noti_message TEXT NOT NULL," +
								"time BIGINT(100,0) NOT NULL," +
								"noti_iv BYTE_ARRAY NOT NULL," +
								"PRIMARY KEY(id)" +
								")";
						userdb.execSQL(sqlCmd_mynotification_table);
						
						userdb.execSQL(SchemaStatementsA.instance.createTableSql());
						
						userdb.execSQL(SchemaStatementsB.instance.createTableSql());

						databaseVersion = 81;
						userdb.setVersion(databaseVersion);
					}//end if
					
					if (databaseVersion == 81) { // upgrade from user database version 81 to 82
						//users
						addDatabaseColumn("users", "is_match_the1", "integer", "0", userdb);
						addDatabaseColumn("users", "refresh_the1_access_token_timestamp", "integer", "0", userdb);
					
						databaseVersion = 82;
						userdb.setVersion(databaseVersion);
					}//end if
				} //end try
				finally {
					userdb.close();
				} //end finally
			} //end if
		} //end if

		// Checked a second time because the branch above only upgrades and never creates. A
		// missing file reaches the copy only through this check.
		boolean isDatabaseExist = checkDatabaseExists(); 
		
		if (!isDatabaseExist) {
			try {
				copyDatabaseFromAssets();
			} //end try
			catch (IOException e) {
				e.printStackTrace();
				// Error, not an exception, so a failed copy stops startup instead of leaving no
				// database.
				throw new Error("Error copying database\ndevice_database_version : " 
						+ databaseVersion + "\nCURRENT_DATABASE_VERSION : 82");
			} //end catch
		} //end if

		AppLogger.debug(logTag, "onCreate database at last line");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLogger.debug(logTag, "onCreate");
	} //end method onCreate
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLogger.debug(logTag, "onUpgrade database");
	}

	public void deleteDatabaseFile(){
		String databasePath = UserDatabaseHelper.databasePath + databaseFileName;
		final File file = new File(databasePath);
		AppLogger.deleteFile(file);
	}

    /**
     * Replaces the handle in database without closing any earlier one.
     */
    public void openDatabase() {
    	String databasePath = UserDatabaseHelper.databasePath + databaseFileName;
    	
    	AppLogger.debug(logTag, "Open the database ");
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

	/**
	 * Clears the migration flag for every user. It also resets the saved storage path, but only
	 * when that path holds the legacy part; a null path is left as it is.
	 */
	public final void resetMigrationStatus(SQLiteDatabase db) {
		//reset user
		db.execSQL("UPDATE users SET migrate_storage_finished = 0 WHERE migrate_storage_finished = 1");
		// replace the stored path when it contains the legacy part
		String dbPath = MigrationState.getStoragePath();
		if(dbPath != null && dbPath.contains(PreferenceKeys.getLegacyPathPart())){
			MigrationState.setStoragePath(PreferenceKeys.getDefaultPath());
		}
	}

}
