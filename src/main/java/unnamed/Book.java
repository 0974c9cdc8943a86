package unnamed;

import com.belroto.meb.reader.model.ReadingDirection;
import java.io.File;

import java.util.ArrayList;
import java.util.List;

/**
 * A book as the store, the cart and the shelf know it (also named Book2 and Book3). Plain fields,
 * filled by the mappers from the web service's models and from the mybooks table.
 */
public class Book {
    /** is_use_alter: the main file or the alternative one is read. */
    public static final int BOOK_ALTER_TYPE_MAIN = 0;
    /**
     * useAlter holds one of these. Any value other than ALTER selects the main file's fields.
     */
    public static final int BOOK_ALTER_TYPE_ALTER = 1;

    public int bookId, itemId, publisherId, categoryId, ratingCount, thumbnailEdition, bookEdition;
    public String bookName, author, publisherName, categoryName, thumbnailPath, fileType;
    public String articleCode, categoryCode, publisherCode, authorCode;
    public double priceCover, priceBaht, priceDollar, theOneRedeemPrice, rating;
    /** The price the buyer chose (a flexible price); below 0 when none was given. */
    public double buyingPrice, conditionPrice;
    /**
     * These are boxed so they can be null, unlike the prices above, which start at 0.
     */
    public Double promotionPriceBaht, promotionPriceDollar, originalPriceBaht, originalPriceDollar;
    public Double promotionAfterFlashSalePriceBaht;
    public int promotionPriceT1C, originalPriceT1C, quotaMaxOrderSuccess, quotaUsedOrderSuccess;
    /**
     * The lists start empty, so a new Book never has a null list here.
     */
    public ArrayList<Integer> promotionBenefitTypeList = new ArrayList<>();
    public String promotionEndDate_, releaseDate;
    public boolean isPromotionExpire, isFreeLimitedTime;
    public boolean hasStruct, hasToc, hasSubsPackage, hallMovie, hallAward, hallBestSeller, shopCampaign, adultOnly;
    public boolean flexiblePricingEnable, buyAsSubscription, buyAsBundle, groupBook, comingSoon, enable;
    public String flexiblePricingDescription;
    public int subsId, subsPackageId;
    public String subsName;
    public int seriesId, seriesIssueId, seriesIssueCount;
    public String seriesName;
    public boolean seriesIsFinal;
    public List<Integer> packageBookIdList = new ArrayList<>(), parentPackageBookId = new ArrayList<>();
    public Book similarBook;
    public String rewardTypeToGetFree, rewardUnitToGetFree;
    public int rewardAmountToGetFree;
    public String publisherStampExpireDate, stampImagePath, stampImageVersion, serverDateTime;
    public double theOnePointCover;

    // On the shelf (mybooks)
    public boolean isSample, isAllowCapture, isAlterAvailable, selectedShow, isNew, hasNewEdition;
    /** When the book was last opened (mybooks.last_open_date, "0" for never). */
    public String lastOpenDate;
    public String buyDate, borrowExpiredDate, expireType, relatedBook, relatedScore, bookPath, toc;
    public int pageCount, currentPage, bookFileSize, sampleFileSize, packSize, bookIdOffset, tocversion;
    public int pdfPageStartOffset, pdfPageEndOffset;
    public int useAlter, alterBookFileSize, alterSampleFileSize, alterPageCount, alterBookEdition, alterPackSize;
    public String alterFileType, encOptKey, alterEncOptKey;
    public String audioChapterList, readingDatePdf, readingDateEpub, readingDateAudio;
    public int currentPagePdf, currentChapterAudio, currentSecAudio, currentChapterEpub, currentPositionEpub, chapterCountEpub;

    /**
     * Every other field keeps its Java default (0, false, null). So buyingPrice starts at 0, and
     * getFlexiblePrice gives 0.0 until a mapper sets a value below 0.
     */
    public Book(int bookId) {
        this.bookId = bookId;
    }

    /** The store's book of a detail page. */
    public Book(BookDetail detail) {
        // Only these fields are copied. Shelf fields, the promotion and the prices other than
        // cover and baht stay at their defaults.
        this(detail.getBookId());
        bookName = detail.getBookName();
        author = detail.getAuthorName();
        publisherId = detail.getPublisherId();
        publisherName = detail.getPublisherName();
        categoryId = detail.getCategoryId();
        categoryName = detail.getCategoryName();
        priceCover = detail.getPriceCover();
        priceBaht = detail.getPriceBaht();
        fileType = detail.getFileType();
        seriesId = detail.getSeriesId();
        seriesName = detail.getSeriesName();
    }

    /** Audio books come as file type mp3meb. */
    public boolean isAudio() { return "mp3meb".equals(fileType); }

    /** The flexible price, when one was given. */
    public Double getFlexiblePrice() { return buyingPrice < 0 ? null : buyingPrice; }

    /**
     * This gives useAlter itself, BOOK_ALTER_TYPE_MAIN or BOOK_ALTER_TYPE_ALTER, not a boolean.
     */
    public int isUsingAlter() { return useAlter; }

    public String getUsingFileType() { return useAlter == BOOK_ALTER_TYPE_ALTER ? alterFileType : fileType; }

    /**
     * Example: useAlter 1 with bookFileSize 500 and alterBookFileSize 800 gives 800; useAlter 0
     * gives 500.
     */
    public int getUsingBookFileSize() { return useAlter == BOOK_ALTER_TYPE_ALTER ? alterBookFileSize : bookFileSize; }

    public int getUsingSampleFileSize() { return useAlter == BOOK_ALTER_TYPE_ALTER ? alterSampleFileSize : sampleFileSize; }

    public String getUsingEncodedOptKey() { return useAlter == BOOK_ALTER_TYPE_ALTER ? alterEncOptKey : encOptKey; }

    public boolean isHasStruct() { return hasStruct; }
    public boolean isHasToc() { return hasToc; }
    public boolean isHallMovie() { return hallMovie; }
    public boolean isHallAward() { return hallAward; }
    public boolean isHallBestSeller() { return hallBestSeller; }
    public boolean isShopCampaign() { return shopCampaign; }
    public boolean isSelectedShow() { return selectedShow; }
    public boolean getIsSample() { return isSample; }
    /** The store's cover of the book (its thumbnail link), one size for every screen here. */
    public String getFullThumbnailPathBaseOnScreenResolution(android.content.Context context) { return getFullThumbnailPathBaseOnScreenResolution(); }
    /**
     * formatUrl may give null, which becomes an empty string, so callers never receive null.
     */
    public String getFullThumbnailPathBaseOnScreenResolution() { String url = TextUtils3.formatUrl(thumbnailPath); return url == null ? "" : url; }
    public boolean getBuyAsBundle() { return buyAsBundle; }
    public boolean getBuyAsSubscription() { return buyAsSubscription; }
    public int getBookId() { return bookId; }
    public int getSubsPackageId() { return subsPackageId; }
    public int getPageCount() { return pageCount; }
    public int getAlterPageCount() { return alterPageCount; }
    public int getCurrentPage() { return currentPage; }
    public int getPdfPageStartOffset() { return pdfPageStartOffset; }
    public int getPdfPageEndOffset() { return pdfPageEndOffset; }
    public double getPriceBaht() { return priceBaht; }
    public double getBuyingPrice() { return buyingPrice; }
    public String getArticleCode() { return articleCode; }
    public String getBorrowExpiredDate() { return borrowExpiredDate; }
    public String getToc() { return toc; }

    public ReadingDirection readingDirection = ReadingDirection.NORMAL;

    /** A book or an audiobook (content_type). */
    public BookType contentType = BookType.BOOK;
    /** The packages a subscription book is sold in. */
    public List<SubscriptionPackage> subsPackageArray;

    /** The book's pages run right to left. */
    public boolean isInvertReadDirection() { return readingDirection == ReadingDirection.INVERT; }

    /** The name of the book's cover in the thumbnail folder. */
    public String getThumbnailFileName() { return bookId + ".jpgmeb"; }

    /** The audiobook's chapters kept with the book (audioChapterList), null when it has none. */
    public List<com.belroto.meb.dataaccess.webservice.mybook.model.AudioChapterListBookDownloadStartMebResponse> getAudioBookChapters() {
        // Null or empty text gives null, not an empty list.
        if (audioChapterList == null || audioChapterList.isEmpty()) return null;
        // The anonymous TypeToken keeps the element type that erasure would lose. Malformed JSON
        // makes Gson throw.
        return new com.google.gson.Gson().fromJson(audioChapterList,
                new com.google.gson.reflect.TypeToken<List<com.belroto.meb.dataaccess.webservice.mybook.model.AudioChapterListBookDownloadStartMebResponse>>() {}.getType());
    }

    public ReadingDirection getReadingDirection() { return readingDirection; }

    /** How many of the book's files are on this device, counted again after a file arrived. */
    public int loadedFileCount;

    public void updateLoadedFileCount() {
        // The folder is the book root with the user id appended, then the book id beneath it. It
        // needs a current user.
        File[] files = new File(GlobalVariables.getBookRootPath() + AppContainer.userManager().getCurrentUser().getUserId(),
                String.valueOf(bookId)).listFiles();
        // listFiles gives null for a missing or unreadable folder, which counts as 0. Subfolders
        // count like files.
        loadedFileCount = files == null ? 0 : files.length;
    }

    /** The code kept with a book saying whether screenshots of it are allowed: the MD5 of user, book and the answer. */
    public static String createAllowCaptureCode(String userId, String bookId, boolean allowCapture) {
        // Example: user "7", book "12", allowed hashes "7|12|1". The separator keeps user "71",
        // book "2" from giving the same code.
        return CryptoUtils.doMD5(userId + "|" + bookId + "|" + (allowCapture ? 1 : 0));
    }

    /** True only for the code that allows screenshots of this user's book. */
    public static boolean evaluateCaptureCode(String userId, String bookId, String code) {
        // A code made with false, or for another user or book, never matches, and a null code is
        // false.
        return createAllowCaptureCode(userId, bookId, true).equals(code);
    }
}
