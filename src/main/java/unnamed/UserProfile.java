/*
 * Holds the signed-in user's profile, reader settings and partner-card details as plain mutable
 * fields, filled one setter at a time and read back through getters. Several getters read the same
 * field under different names, so a change through one setter shows in all of them. The reader
 * theme is kept as its stored string in colorMode, and isDarkMode and readerBackground turn it
 * into a theme through ReaderTheme each time they are called.
 */
package unnamed;

import com.belroto.meb.reader.model.ReaderTheme;

/** The signed-in user: the users row of the user database, and the session token. */
public class UserProfile {
    /**
     * Text fields stay null until their setter runs, and getters hand back whatever was last set,
     * null included.
     */
    private String userId, username, token, firstname, lastname, displayName, phone, birthday, email, colorMode,
            fontFamily, deviceToken, publicIpAddress, publicIpCaptureDatetime, notificationPath,
            encNotificationPrivateKey, theOneEmail, theOneCustomerMobileId;
    /**
     * Integer settings read 0 when never set; rateAppShown is read as a flag, so any non-zero
     * value, 1 or 2 alike, counts as shown.
     */
    private int gender, mybooksVersion, newsLetter, userType, useRightHand, doublePageMode, orientLock, orientation,
            epubAlignment, fontSize, rateAppShown, bundleType, mobileNetworkIgnored, autocropEnable, lockYEnable,
            mebCoinStatus;
    /**
     * Boolean fields read false until their setter runs.
     */
    private boolean showAsList, facebookMatched, allowFacebookShow, allowFacebookToPost, lineMatch, appleMatch,
            hasMebCoinTransaction, migrateStorageFinished, matchTheOne;
    private long refreshTheOneAccessTokenTimestamp;
    /**
     * The two arrays are kept by reference as passed, not copied, and are set and cleared only as
     * a pair, through setTimeStampAndDiff and resetTimeData.
     */
    private byte[] timeStamp, timeDiff;
    /** What was fetched for this user in this session; dropped when the session is cleared. */
    public Object sessionCache;
    /** The partner-card point balance last fetched, or null. */
    public Integer balancePoint;

    /**
     * Reads the same field as userId() further down.
     */
    public String getUserId() { return userId; }
    /** The user's key, part of a book key's wrapping; the sign-in of this build does not hand it out (null). */
    private String userKey;
    public String getUserKey() { return userKey; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * getUsername, getLoginName and getUserName all return username, so setUsername changes all
     * three.
     */
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    /** The name the user signs in with. */
    public String getLoginName() { return username; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public void setFirstname(String firstname) { this.firstname = firstname; }
    public String getFirstname() { return firstname; }
    public String getLastname() { return lastname; }
    public int getGender() { return gender; }
    public String getBirthday() { return birthday; }
    public void setLastname(String lastname) { this.lastname = lastname; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplayName() { return displayName; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setGender(int gender) { this.gender = gender; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setMybooksVersion(int mybooksVersion) { this.mybooksVersion = mybooksVersion; }
    public void setEmail(String email) { this.email = email; }
    public void setNewsLetter(int newsLetter) { this.newsLetter = newsLetter; }
    public void setUserType(int userType) { this.userType = userType; }
    public void setUseRightHand(int useRightHand) { this.useRightHand = useRightHand; }
    public void setDoublePageMode(int doublePageMode) { this.doublePageMode = doublePageMode; }
    public void setOrientLock(int orientLock) { this.orientLock = orientLock; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setEpubAlignment(int epubAlignment) { this.epubAlignment = epubAlignment; }
    /**
     * colorMode is compared as a string, so the value set here must equal a ReaderTheme's string
     * value for isDarkMode and readerBackground to recognise it.
     */
    public void setColorMode(String colorMode) { this.colorMode = colorMode; }
    /** Whether the reader's colours are a dark or night theme. */
    public boolean isDarkMode() {
        // Calling equals on the theme's string rather than on colorMode gives false for a null
        // colorMode instead of throwing; a sepia or normal value also gives false.
        return ReaderTheme.DARK.getStrValue().equals(colorMode) || ReaderTheme.NIGHT.getStrValue().equals(colorMode);
    }
    public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public void setRateAppShown(int rateAppShown) { this.rateAppShown = rateAppShown; }
    /** Whether the user was already asked to rate the app (users.rate_app_shown). */
    public boolean getHasRateAppShown() { return rateAppShown != 0; }
    public void setBundleType(int bundleType) { this.bundleType = bundleType; }
    public void setShowAsList(boolean showAsList) { this.showAsList = showAsList; }
    public void setMobileNetworkIgnored(int mobileNetworkIgnored) { this.mobileNetworkIgnored = mobileNetworkIgnored; }
    public void setAutocropEnable(int autocropEnable) { this.autocropEnable = autocropEnable; }
    public void setLockYEnable(int lockYEnable) { this.lockYEnable = lockYEnable; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public void setFacebookMatched(boolean facebookMatched) { this.facebookMatched = facebookMatched; }
    public void setAllowFacebookShow(boolean allowFacebookShow) { this.allowFacebookShow = allowFacebookShow; }
    public void setAllowFacebookToPost(boolean allowFacebookToPost) { this.allowFacebookToPost = allowFacebookToPost; }
    public void setLineMatch(boolean lineMatch) { this.lineMatch = lineMatch; }
    public void setAppleMatch(boolean appleMatch) { this.appleMatch = appleMatch; }
    public void setMebCoinStatus(int mebCoinStatus) { this.mebCoinStatus = mebCoinStatus; }
    public void setHasMebCoinTransaction(boolean hasMebCoinTransaction) { this.hasMebCoinTransaction = hasMebCoinTransaction; }
    public void setPublicIpAddress(String publicIpAddress) { this.publicIpAddress = publicIpAddress; }
    public void setPublicIpCaptureDatetime(String datetime) { this.publicIpCaptureDatetime = datetime; }
    public void setNotificationPath(String notificationPath) { this.notificationPath = notificationPath; }
    public void setEncNotificationPrivateKey(String key) { this.encNotificationPrivateKey = key; }
    public void setMigrateStorageFinished(boolean finished) { this.migrateStorageFinished = finished; }
    public void setTheOneEmail(String theOneEmail) { this.theOneEmail = theOneEmail; }
    public String getTheOneEmail() { return theOneEmail; }
    /** The partner card signs in with the customer's mobile id. */
    public String getTheOneLoginName() { return theOneCustomerMobileId; }
    /** The partner card's e-mail is the account's own, so it needs no verifying. */
    public boolean isEmailVerified() { return theOneEmail != null && theOneEmail.equalsIgnoreCase(email); }
    /**
     * getTheOneLoginName, getTheOneCustomerMobileId and getMemberCode all return
     * theOneCustomerMobileId.
     */
    public String getTheOneCustomerMobileId() { return theOneCustomerMobileId; }
    public void setTheOneCustomerMobileId(String id) { this.theOneCustomerMobileId = id; }
    /** The partner-card member's id. */
    public String getMemberCode() { return theOneCustomerMobileId; }
    public void setMatchTheOne(boolean matchTheOne) { this.matchTheOne = matchTheOne; }
    public void setRefreshTheOneAccessTokenTimestamp(long timestamp) { this.refreshTheOneAccessTokenTimestamp = timestamp; }
    public byte[] getTimeStamp() { return timeStamp; }
    public byte[] getTimeDiff() { return timeDiff; }
    public void setTimeStampAndDiff(byte[] timeStamp, byte[] timeDiff) {
        this.timeStamp = timeStamp;
        this.timeDiff = timeDiff;
    }
    public void resetTimeData() { setTimeStampAndDiff(null, null); }

    public int getMybooksVersion() { return mybooksVersion; }
    public String getEmail() { return email; }

    public String getUserName() { return username; }

    public String userId() { return userId; }

    /**
     * Reads useRightHand, which setUseRightHand fills.
     */
    public int getRightHandMode() { return useRightHand; }

    public int getDoublePageMode() { return doublePageMode; }

    public int getOrientation() { return orientation; }

    /**
     * Same non-zero test as getHasRateAppShown: rateAppShown 0 gives false, 1 gives true.
     */
    public boolean isRateAppShown() { return rateAppShown != 0; }

    /** The reader theme's value as stored (colorMode: "0" normal, "1" sepia, "2" night, "3" dark). */
    public String getReaderTheme() { return colorMode; }

    /** The page colour the reader's theme gives: "sepia", "night", "dark" or "normal". */
    public String readerBackground() {
        // Any theme other than SEPIA, NIGHT and DARK falls to the default branch, so a normal
        // theme shows as "normal".
        switch (ReaderTheme.fromStringValue(colorMode)) {
            case SEPIA: return "sepia";
            case NIGHT: return "night";
            case DARK: return "dark";
            default: return "normal";
        }
    }
}
