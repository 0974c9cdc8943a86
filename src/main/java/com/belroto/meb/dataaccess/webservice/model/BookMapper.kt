/*
 * Turns server response models into the app's Book and BookPack objects, and turns Books into item
 * view models for the cloud list and the shelf grid, list and large-cover layouts. Cloud titles
 * pass through CloudTitleData.mapToBook. It maps each CloudBookData and, when a title holds
 * several books under a series or subscription, groups them into a BookPack; the cloud list mapper
 * then picks a back-button, pack or single-book item for each position. Sync data goes through
 * updateWithBookData, which overwrites a Book's fields in place and merges audio chapters by
 * sequence number. Shelf mappers build the item first, then set badge and state values on it.
 */
@file:JvmName("BookMapper")

package com.belroto.meb.dataaccess.webservice.model

import com.belroto.meb.dataaccess.webservice.mybook.model.AudioChapterListBookDownloadStartMebResponse
import com.belroto.meb.dataaccess.webservice.mybook.model.CloudBookData
import com.belroto.meb.dataaccess.webservice.mybook.model.CloudTitleData
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncAudioChapterData
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncBookData
import com.belroto.meb.dataaccess.webservice.store.model.book.CacheBookData
import com.belroto.meb.dataaccess.webservice.store.model.book.ItemBookData
import com.belroto.meb.dataaccess.webservice.store.model.cache.SeriesItem
import com.belroto.meb.dataaccess.webservice.store.model.cart.GetOnlineCart
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId
import com.belroto.meb.reader.model.ReadingDirection
import unnamed.BackButtonGridItem
import unnamed.BackButtonItem
import unnamed.BackButtonListItem
import unnamed.Book
import unnamed.BookGridItem
import unnamed.BookLargeCoverItem
import unnamed.BookListItem
import unnamed.BookListViewItem
import unnamed.BookPack
import unnamed.BookPackGridItem
import unnamed.BookPackListItem
import unnamed.BookPackViewModel
import unnamed.BookType
import unnamed.BundleBook
import unnamed.Constants
import unnamed.DateUtils
import unnamed.MyCloudListItem
import unnamed.MyCloudPackListItem
import unnamed.RowMarginGridItem
import unnamed.RowMarginListItem
import unnamed.ServiceLocator
import unnamed.SubscriptionPackage
import unnamed.boolOr
import unnamed.boolOrFalse
import unnamed.ifTrue
import unnamed.intOr
import unnamed.listOrEmpty
import unnamed.orElse
import unnamed.orZero
import unnamed.secondFormat
import unnamed.splitOrEmpty
import unnamed.stringOr
import unnamed.stringOrNull
import unnamed.toBookContentType
import unnamed.toJsonString
import java.util.Date

/**
 * Builds a fresh Book from sync data, passing false so the server's PDF, audio and EPUB reading
 * positions are copied in, then adjusts buyDate and the starting page.
 */
fun SyncBookData.mapToBook(): Book {
    val book = Book(this.book_id.orZero()).also {
        it.updateWithBookData(this, false)
        val now = DateUtils.formatLocalDate(Date())
        // A missing buyDate or "0" becomes the current date. A buyDate ordered after now in string
        // comparison is pulled back to now, so the stored date is never later than the formatted
        // current date.
        if (it.buyDate != null && it.buyDate != "0") {
            if (it.buyDate > now) {
                it.buyDate = now
            }
        } else {
            it.buyDate = now
        }
        // Sets the starting page index from the reading direction alone, ignoring any server
        // position: inverted books start on the last index, e.g. pageCount 120 gives 119, and
        // others start at 0.
        it.currentPage = if (it.isInvertReadDirection) it.pageCount - 1 else 0
    }
    return book
}

/**
 * Keeps the order of the titles and drops any that map to null, which happens when a title's
 * book_list is missing or empty.
 */
fun List<CloudTitleData>.mapToBooks(): List<Book> {
    val books = mutableListOf<Book>()
    this.forEach {
        val book = it.mapToBook()
        if (book != null) {
            books.add(book)
        }
    }
    return books
}

fun Book.mapToMyCloudBackListItemViewModel(position: Int): BackButtonItem {
    return BackButtonItem(position, bookName, author, publisherName)
}

/**
 * Joins the folder and the thumbnail file name with "/", while uri keeps the book's remote
 * thumbnailPath as a separate value.
 */
fun Book.mapToMyCloudListItemViewModel(position: Int, thumbnailFolder: String): MyCloudListItem {
    val fullThumbnailPath = thumbnailFolder + "/" + this.thumbnailFileName
    return MyCloudListItem(
        position = position,
        bookName = bookName,
        author = author,
        publisherName = publisherName,
        bookId = bookId,
        fullThumbnailPath = fullThumbnailPath,
        uri = thumbnailPath,
        thumbnailEdition = thumbnailEdition,
        isAudioBook = isAudio
    )
}

/**
 * Each list index becomes the item's position. Id -6 gives a back button. A BookPack with no books
 * is shown as a plain book from its own fields. A pack with two or more books gives a pack item. A
 * pack with exactly one book shows that child book at the pack's index. Any other Book gives a
 * single-book item.
 */
fun List<Book>.mapToMyCloudListItemViewModels(thumbnailFolder: String): List<BookListItem> {
    return this.mapIndexed { index, bookItem ->
        bookItem.let {
            val result: BookListItem = when {
                // -6 marks the back button entry
                (it.bookId == -6) -> {
                    it.mapToMyCloudBackListItemViewModel(index)
                }

                (it is BookPack) -> {
                    it.let { bookPack ->
                        if (bookPack.books.isEmpty()) {
                            // An empty pack has no children to draw from, so the pack's own name,
                            // author and thumbnail fill the single-book item.
                            it.mapToMyCloudListItemViewModel(index, thumbnailFolder)
                        } else {
                            (bookPack.books.size > 1)
                                .ifTrue(bookPack.mapToMyCloudPackListItemViewModel(index))
                                .orElse(
                                    bookPack.books.first().mapToMyCloudListItemViewModel(
                                        index,
                                        thumbnailFolder
                                    )
                                )
                        }
                    }
                }
                else -> {
                    it.mapToMyCloudListItemViewModel(index, thumbnailFolder)
                }
            }
            result
        }
    }
}

/**
 * The pack item carries the whole child book list together with the series and subscription ids,
 * so the cloud screen can open the pack's contents.
 */
fun BookPack.mapToMyCloudPackListItemViewModel(position: Int): MyCloudPackListItem {
    return MyCloudPackListItem(
        position = position,
        bookName = bookName,
        author = author,
        publisherName = publisherName,
        packSeriesId = packSeriesId,
        packSubsId = packSubsId,
        bookList = books,
        uri = thumbnailPath,
        thumbnailEdition = thumbnailEdition,
        isAudioBook = isAudio
    )
}

// MyShelf
fun Book.mapToMyShelfBackButtonGridItemViewModel(position: Int): BackButtonGridItem {
    // Back-button and row-margin items on the shelf carry only the id and the position, with no
    // book details.
    return BackButtonGridItem(bookId, position)
}

fun Book.mapToMyShelfBackButtonListItemViewModel(position: Int): BackButtonListItem {
    return BackButtonListItem(bookId, position)
}

/**
 * The local thumbnail is the thumbnail directory plus bookId plus ".jpgmeb", e.g. bookId 42 gives
 * dir + "42.jpgmeb". The series issue id is passed only when isSeries, otherwise -1. Both borrow
 * flags need a non-empty borrowExpiredDate. An expireType of "promotion" sets the second flag; any
 * other value, null included, sets the first. So exactly one flag is true when a date exists, and
 * neither when it is empty.
 */
fun Book.mapToMyShelfBookGridItemViewModel(position: Int, isSeries: Boolean, isOnCloud: Boolean): BookGridItem {
    val thumbnail = Constants.getThumbnailDir() + bookId + ".jpgmeb"
    val data = BookGridItem(
        bookId,
        position,
        bookName,
        thumbnail,
        thumbnailPath,
        thumbnailEdition,
        if (isSeries) seriesIssueId else -1,
        borrowExpiredDate,
        borrowExpiredDate.isNullOrEmpty().not() && "promotion" != expireType,
        borrowExpiredDate.isNullOrEmpty().not() && "promotion" == expireType,
        isAudio
    )

    data.badgeState.sampleVisible.setValue(isSample)
    // The new-edition badge is hidden for books shown as being on the cloud, even when a newer
    // edition exists.
    data.badgeState.newEditionVisible.setValue(hasNewEdition && !isOnCloud)
    data.badgeState.newVisible.setValue(isNew)
    // The state comes from the shared ServiceLocator instance, so this mapper reads app-wide state
    // and does not rely on the Book alone.
    data.bookState.setValue(ServiceLocator.getInstance().getBookState(this))

    return data
}

/**
 * Uses the same thumbnail, series-issue, borrow-flag and badge rules as the grid mapper, producing
 * the large-cover item type.
 */
fun Book.mapToMyShelfBookLargeCoverItemViewModel(position: Int, isSeries: Boolean, isOnCloud: Boolean): BookLargeCoverItem {
    val thumbnail = Constants.getThumbnailDir() + bookId + ".jpgmeb"
    val data = BookLargeCoverItem(
        bookId,
        position,
        bookName,
        thumbnail,
        thumbnailPath,
        thumbnailEdition,
        if (isSeries) seriesIssueId else -1,
        borrowExpiredDate,
        borrowExpiredDate.isNullOrEmpty().not() && "promotion" != expireType,
        borrowExpiredDate.isNullOrEmpty().not() && "promotion" == expireType,
        isAudio
    )

    data.badgeState.sampleVisible.setValue(isSample)
    data.badgeState.newEditionVisible.setValue(hasNewEdition && !isOnCloud)
    data.badgeState.newVisible.setValue(isNew)
    data.bookState.setValue(ServiceLocator.getInstance().getBookState(this))

    return data
}

/**
 * Uses the same rules as the grid mapper, and also passes the author and publisher that the list
 * row shows.
 */
fun Book.mapToMyShelfBookListItemViewModel(position: Int, isSeries: Boolean, isOnCloud: Boolean): BookListViewItem {
    val thumbnail = Constants.getThumbnailDir() + bookId + ".jpgmeb"
    val data = BookListViewItem(
        bookId,
        position,
        bookName,
        author,
        publisherName,
        thumbnail,
        thumbnailPath,
        thumbnailEdition,
        if (isSeries) seriesIssueId else -1,
        borrowExpiredDate,
        borrowExpiredDate.isNullOrEmpty().not() && "promotion" != expireType,
        borrowExpiredDate.isNullOrEmpty().not() && "promotion" == expireType,
        isAudio
    )

    data.badgeState.sampleVisible.setValue(isSample)
    data.badgeState.newEditionVisible.setValue(hasNewEdition && !isOnCloud)
    data.badgeState.newVisible.setValue(isNew)
    data.bookState.setValue(ServiceLocator.getInstance().getBookState(this))

    return data
}

/**
 * Borrow fields come from coverBook. A null coverBook gives a null date, and isNullOrEmpty is true
 * for null, so both flags are false. isAudio follows the first child book and is false when there
 * are none. Only the new-edition badge is set, taken from the item's first book and skipped when
 * the list is empty. The sample and new badges are left untouched for packs.
 */
fun BookPack.mapToMyShelfBookPackGridItemViewModel(position: Int, isOnCloud: Boolean): BookPackGridItem {
    val data = BookPackGridItem(
        bookId,
        position,
        bookName,
        packSeriesId,
        packSubsId,
        books,
        thumbnailPath,
        thumbnailEdition,
        borrowExpiredDate = coverBook?.borrowExpiredDate,
        isBorrowed = coverBook?.borrowExpiredDate.isNullOrEmpty().not() && "promotion" != coverBook?.expireType,
        isExpired = coverBook?.borrowExpiredDate.isNullOrEmpty().not() && "promotion" == coverBook?.expireType,
        isAudio = books?.firstOrNull()?.isAudio ?: false
    )
    data.bookList.firstOrNull()?.let {
        data.badgeState.newEditionVisible.setValue(it.hasNewEdition && !isOnCloud)
    }

    return data
}

/**
 * Uses the same coverBook borrow rules and first-book badge rule as the pack grid mapper, in the
 * large-cover pack type.
 */
fun BookPack.mapToMyShelfBookPackLargeCoverItemViewModel(position: Int, isOnCloud: Boolean): BookPackViewModel {
    val data = BookPackViewModel(
        bookId,
        position,
        bookName,
        packSeriesId,
        packSubsId,
        books,
        thumbnailPath,
        thumbnailEdition,
        borrowExpiredDate = coverBook?.borrowExpiredDate,
        isBorrowed = coverBook?.borrowExpiredDate.isNullOrEmpty().not() && "promotion" != coverBook?.expireType,
        isExpired = coverBook?.borrowExpiredDate.isNullOrEmpty().not() && "promotion" == coverBook?.expireType,
        isAudio = books?.firstOrNull()?.isAudio ?: false
    )
    data.bookList.firstOrNull()?.let {
        data.badgeState.newEditionVisible.setValue(it.hasNewEdition && !isOnCloud)
    }

    return data
}

/**
 * Uses the same rules as the pack grid mapper, and takes the author and publisher from coverBook,
 * which are null when there is no cover book.
 */
fun BookPack.mapToMyShelfBookPackListItemViewModel(position: Int, isOnCloud: Boolean): BookPackListItem {
    val data = BookPackListItem(
        bookId,
        position,
        packSeriesId,
        packSubsId,
        books,
        bookName,
        author = coverBook?.author.stringOrNull(),
        publisherName = coverBook?.publisherName.stringOrNull(),
        thumbnailPath,
        thumbnailEdition,
        borrowExpiredDate = coverBook?.borrowExpiredDate,
        isBorrowed = coverBook?.borrowExpiredDate.isNullOrEmpty().not() && "promotion" != coverBook?.expireType,
        isExpired = coverBook?.borrowExpiredDate.isNullOrEmpty().not() && "promotion" == coverBook?.expireType,
        isAudio = books?.firstOrNull()?.isAudio ?: false
    )
    data.bookList.firstOrNull()?.let {
        data.badgeState.newEditionVisible.setValue(it.hasNewEdition && !isOnCloud)
    }

    return data
}

fun Book.mapToMyShelfRowMarginGridItemViewModel(position: Int): RowMarginGridItem {
    return RowMarginGridItem(bookId, position)
}

fun Book.mapToMyShelfRowMarginListItemViewModel(position: Int): RowMarginListItem {
    return RowMarginListItem(bookId, position)
}

/**
 * Merges server chapter updates into the current chapters, keyed by sequence_no, and returns the
 * result as JSON sorted by sequence_no. For example, current [seq 1 chapter 10 duration 300, seq 2
 * chapter 11 duration 200] merged with new [seq 2 duration 250, seq 3 chapter 12] gives seq 1
 * unchanged, seq 2 chapter 11 duration 250, and seq 3 chapter 12 duration 0.
 */
fun List<AudioChapterListBookDownloadStartMebResponse>.updateAudioChapterList(newList: List<SyncAudioChapterData>): String {
    fun updateAudioChapterData(
        currentAudioItem: AudioChapterListBookDownloadStartMebResponse?,
        nonNullAudioItem: SyncAudioChapterData
    ): AudioChapterListBookDownloadStartMebResponse {
        // For an existing entry, each non-null server field replaces the old value and each null
        // keeps it. A sequence number not seen before creates a new entry with 0 for every missing
        // field.
        return currentAudioItem?.run {
            this.copy(
                chapter_id = nonNullAudioItem.chapter_id ?: this.chapter_id,
                sequence_no = nonNullAudioItem.sequence_no ?: this.sequence_no,
                duration = nonNullAudioItem.duration ?: this.duration
            )
        } ?: AudioChapterListBookDownloadStartMebResponse(
            chapter_id = nonNullAudioItem.chapter_id ?: 0,
            sequence_no = nonNullAudioItem.sequence_no ?: 0,
            duration = nonNullAudioItem.duration ?: 0
        )
    }

    // associateBy keeps the last entry when current chapters share a sequence_no, so duplicates
    // collapse to one.
    val currentList = this.associateBy { it.sequence_no }.toMutableMap()

    // Server entries without a sequence_no are dropped, which is why the !! below cannot fail.
    // When the server repeats a sequence_no, the later entry is applied on top of the earlier one.
    newList.filter { it.sequence_no != null }.forEach { newSyncAudioChapterData ->
        val newAudioItem = currentList[newSyncAudioChapterData.sequence_no]
        currentList[newSyncAudioChapterData.sequence_no!!] = updateAudioChapterData(newAudioItem, newSyncAudioChapterData)
    }

    val result = currentList.values.toList().sortedBy { it.sequence_no }
    return result.toJsonString()
}

/**
 * Overwrites the Book from sync data, filling nulls with defaults: 0 for most numbers, null for
 * strings, false for flags, and -1 for the alter fields. With the default isCheckPageInfo of true,
 * the reading positions are skipped and the local values stay. Passing false copies the server
 * positions. isSample is set before pageCount because the fallback page count depends on it.
 */
fun Book.updateWithBookData(data: SyncBookData, isCheckPageInfo: Boolean = true) {
    bookEdition = data.book_edition.orZero()
    bookName = data.book_name.stringOrNull()
    author = data.book_author.stringOrNull()
    publisherId = data.publisher_id.orZero()
    publisherName = data.publisher_name.stringOrNull()
    categoryId = data.category_id.orZero()
    categoryName = data.category_name.stringOrNull()
    isSample = data.is_sample.boolOrFalse()
    bookFileSize = data.book_file_size.orZero()
    // When page_count is missing, the file count stands in: sample_file_count for a sample and
    // book_file_count otherwise. For example, a null page_count on a sample with sample_file_count
    // 10 gives 10.
    pageCount = data.page_count.intOr(
        if (isSample) data.sample_file_count.orZero() else data.book_file_count.orZero()
    )
    sampleFileSize = data.sample_file_size.orZero()
    buyDate = data.buy_date.stringOrNull()
    thumbnailPath = data.book_thumbnail_path
    // Thumbnail edition defaults to 1 here, while several other mappers default it to 0.
    thumbnailEdition = data.thumbnail_edition.intOr(1)
    packSize = data.pack_size.orZero()
    fileType = data.file_type.stringOrNull()
    hasStruct = data.has_struct.boolOrFalse()
    relatedBook = data.book_related.stringOrNull()
    relatedScore = data.book_related_score.stringOrNull()
    // subs_id arrives as a string, and any value that is not a number gives 0.
    subsId = data.subs_id?.toIntOrNull().orZero()
    subsName = data.subs_name.stringOrNull()
    bookIdOffset = data.book_id_offset.orZero()
    readingDirection = ReadingDirection.fromTypeValue(
        data.invert_read_direction.orZero()
    )
    // A missing expire date becomes the epoch timestamp in library builds and "" elsewhere. The
    // shelf mappers treat any non-empty date as borrowed or expired, so a library book without a
    // date is always flagged, while in other builds it is not.
    borrowExpiredDate = data.borrow_expired_date.stringOr(
        if (Constants.APP_TYPE.contains("library")) {
            "1970-01-01 00:00:00" // force to expired when library
        } else {
            ""
        }
    )
    tocversion = data.toc_ver.orZero()
    seriesId = data.series_id.orZero()
    seriesName = data.series_name.stringOrNull()
    seriesIssueId = data.series_issue_id.orZero()
    isAllowCapture = data.allow_capture.boolOrFalse()
    isAlterAvailable = data.alter_is_available.boolOrFalse()
    // When an alter field is missing it becomes -1, not 0.
    alterBookFileSize = data.alter_book_file_size.intOr(-1)
    alterSampleFileSize = data.alter_sample_file_size.intOr(-1)
    // Uses the same fallback pattern as pageCount, with every missing value, fallback counts
    // included, ending as -1.
    alterPageCount =
        data.alter_page_count.intOr(
            if (isSample) data.alter_sample_file_count.intOr(-1) else data.alter_book_file_count.intOr(
                -1
            )
        )
    alterBookEdition = data.alter_book_edition.intOr(-1)
    alterPackSize = data.alter_pack_size.intOr(-1)

    alterFileType = data.alter_file_type.stringOrNull()
    pdfPageStartOffset = data.pdf_start.orZero()
    pdfPageEndOffset = data.pdf_end.orZero()
    // Splits the comma-separated ids and drops entries that are not numbers, e.g. "12,abc,30"
    // gives [12, 30].
    parentPackageBookId = data.parent_package_book_id.stringOrNull().splitOrEmpty(",").mapNotNull { it.toIntOrNull() }
    expireType = data.expire_type.stringOrNull()
    contentType = BookType.fromString(data.content_type.stringOrNull())

    if (!isCheckPageInfo) {
        // PDF reading position
        currentPagePdf = data.current_page_pdf.intOr(isInvertReadDirection.ifTrue(pageCount).orElse(1)) - 1
        readingDatePdf = data.reading_pdf_date

        // Audio chapter and position
        currentChapterAudio = data.current_chapter_audio.orZero()
        currentSecAudio = data.current_sec_audio.orZero()
        readingDateAudio = data.reading_audio_datetime
    }

    // When the book already has parsed chapters, the server list is merged into them. With no
    // local chapters, the server list is serialized as it is. With neither, the result is "".
    audioChapterList = audioBookChapters
        ?.updateAudioChapterList(data.audio_chapter_list.orEmpty())
        ?: data.audio_chapter_list?.toJsonString()
        ?: ""

    if (!isCheckPageInfo) {
        // EPUB chapter and position
        currentChapterEpub = data.current_chapter_epub.orZero()
        currentPositionEpub = data.current_position_epub.orZero()
        readingDateEpub = data.reading_epub_date
    }
    // The EPUB chapter count is updated whatever isCheckPageInfo is, while the positions above are
    // not.
    chapterCountEpub = data.epub_chapter_count.orZero()
}

/**
 * Maps a store item. The book id comes from cover_book_id and is set by the constructor and again
 * below with the same value. Prices arrive as strings, and any value that fails to parse gives 0.
 * Integer flags are true only when they equal 1.
 */
fun ItemBookData.mapToBook(): Book {
    val book = Book(cover_book_id.orZero()).also {
        it.itemId = item_id.orZero()
        it.publisherName = item_publisher
        it.categoryId = category_id?.toIntOrNull().orZero()
        it.categoryName = category_name.stringOrNull()
        it.bookName = item_name.stringOrNull()
        it.author = item_author.stringOrNull()
        it.priceCover = item_cover_price?.toDoubleOrNull().orZero()
        it.priceBaht = item_baht_price?.toDoubleOrNull().orZero()
        it.priceDollar = item_dollar_price?.toDoubleOrNull().orZero()
        it.rating = item_ratings?.toDouble().orZero()
        it.fileType = file_type.stringOrNull()
        it.hasStruct = has_struct.intOr(0) == 1
        it.publisherId = user_id_publisher.orZero()
        it.thumbnailPath = book_thumbnail_path.stringOrNull()
        it.hasSubsPackage = has_subs_package.intOr(0) == 1
        it.subsId = subs_id.orZero()
        it.ratingCount = rating_count.orZero()
        it.subsName = subs_name.stringOrNull()
        it.bookId = cover_book_id.orZero()
        it.articleCode = article_code.stringOrNull()
        it.categoryCode = category_code.stringOrNull()
        it.publisherCode = publisher_code.stringOrNull()
        it.authorCode = author_code.stringOrNull()
        it.hallMovie = hall_movie.intOr(0) == 1
        it.hallAward = hall_award.intOr(0) == 1
        it.hallBestSeller = hall_bestseller.intOr(0) == 1
        it.thumbnailEdition = thumbnail_edition.orZero()
        it.flexiblePricingEnable = flexible_pricing_enable.intOr(0) == 1
        it.flexiblePricingDescription = flexible_pricing_description.stringOrNull()
        // Copies the server benefit list into a new ArrayList, so an empty one replaces null.
        it.promotionBenefitTypeList = ArrayList(promotion_benefit_type_list.orEmpty())
        it.shopCampaign = is_shop_campaign.intOr(0) == 1
        // Each server package becomes one child package, in the server's order.
        it.subsPackageArray = packages?.map { subsPackage ->
            SubscriptionPackage().also { childPackage ->
                childPackage.subsPackageId = subsPackage.subs_package_id.orZero()
                childPackage.issueNum = subsPackage.subs_issue_num.orZero()
                childPackage.priceBaht = subsPackage.subs_price_baht.toDouble().orZero()
                childPackage.priceDollar = subsPackage.subs_price_dollar.toDouble().orZero()
                childPackage.priceFull = subsPackage.subs_price_full.toDouble().orZero()
            }
        }
        it.releaseDate = release_date
        it.comingSoon = is_coming_soon.boolOr(false)
    }

    return book
}

/**
 * Maps a cached store book. The publisher name uses book_publisher and falls back to
 * publisher_name. The subscription name defaults to "Magazine", and the thumbnail edition defaults
 * to 1.
 */
fun CacheBookData.mapToBook(): Book {
    val book = Book(book_id.orZero()).also {
        it.bookName = book_name.stringOrNull()
        it.author = book_author.stringOrNull()
        it.publisherName = book_publisher.stringOr(publisher_name.stringOrNull())
        it.priceBaht = book_baht_price.orZero()
        it.priceCover = book_cover_price.orZero()
        it.priceDollar = book_dollar_price.orZero()
        it.rating = book_ratings.orZero()
        it.ratingCount = rating_count.orZero()
        it.thumbnailPath = book_thumbnail_path
        it.thumbnailEdition = thumbnail_edition.intOr(1)
        it.categoryId = category_id.orZero()
        it.categoryName = category_name.stringOrNull()
        it.publisherId = user_id_publisher.orZero()
        it.subsId = subs_id.orZero()
        it.subsName = subs_name.stringOr("Magazine")
        it.hasSubsPackage = has_subs_package.boolOrFalse()
        it.articleCode = article_code.stringOrNull()
        it.hasStruct = has_struct.boolOrFalse()
        it.fileType = file_type.stringOrNull()
        it.hallMovie = hall_movie.boolOrFalse()
        it.hallAward = hall_award.boolOrFalse()
        it.hallBestSeller = hall_bestseller.boolOrFalse()
        it.theOneRedeemPrice = book_t1c_price.orZero()
        it.flexiblePricingEnable = flexible_pricing_enable.boolOrFalse()
        it.flexiblePricingDescription = flexible_pricing_description.stringOrNull()
        it.buyAsSubscription = buy_as_subs.boolOrFalse()
        it.buyAsBundle = buy_as_bundle.boolOrFalse()
        it.promotionBenefitTypeList = ArrayList(promotion_benefit_type_list.orEmpty())
        it.audioChapterList = audio_chapter_list
        it.bookPath = book_path
        it.shopCampaign = is_shop_campaign.boolOrFalse()
        it.seriesIssueId = series_issue_id.orZero()
        // Sets the package ids only when the field has text, and otherwise leaves the Book's own
        // value. Entries that are not numbers become 0 and are kept, so "5,x,7" gives [5, 0, 7],
        // unlike the other mappers, which drop them.
        if (!package_book_id.isNullOrBlank()) {
            it.packageBookIdList = package_book_id.split(",")
                .map { idStr -> idStr.toIntOrNull() ?: 0 }
        }
        it.groupBook = render_as_group.boolOr(false)
        it.seriesIsFinal = is_completed.boolOr(false)
        it.seriesIssueCount = issue_count.orZero()
        it.seriesName = series_name.stringOrNull()
        it.seriesId = series_id.orZero()
        it.quotaMaxOrderSuccess = quota_max_order_success.orZero()
        it.quotaUsedOrderSuccess = quota_used_order_success.orZero()
        it.promotionPriceBaht = promotion_price_baht?.toDoubleOrNull().orZero()
        it.promotionPriceDollar = promotion_price_dollar?.toDoubleOrNull().orZero()
        it.originalPriceBaht = original_price_baht?.toDoubleOrNull().orZero()
        it.originalPriceDollar = original_price_dollar?.toDoubleOrNull().orZero()
        it.promotionEndDate_ = promotion_end_date
        it.releaseDate = release_date
        it.rewardTypeToGetFree = reward_type_to_get_free
        // Missing reward amounts become 0, while the reward type and unit stay null.
        it.rewardAmountToGetFree = reward_amount_to_get_free ?: 0
        it.rewardUnitToGetFree = reward_unit_to_get_free

        it.publisherStampExpireDate = stamp_expire_date
        it.stampImagePath = stamp_image_path
        it.stampImageVersion = stamp_image_version
    }
    return book
}

/**
 * Maps one book inside a cloud title. Only buyDate is converted: when present it is formatted with
 * secondFormat, and when absent it stays null.
 */
fun CloudBookData.mapToBook(): Book {
    return Book(book_id.orZero()).also {
        it.bookName = book_name.stringOrNull()
        it.author = book_author.stringOrNull()
        it.publisherId = publisher_id.orZero()
        it.publisherName = publisher_name.stringOrNull()
        it.categoryId = category_id.orZero()
        it.thumbnailPath = book_thumbnail_path.stringOrNull()
        it.thumbnailEdition = thumbnail_edition.orZero()
        it.priceBaht = book_baht_price.orZero()
        it.theOneRedeemPrice = book_t1c_price.orZero()
        it.priceDollar = book_dollar_price.orZero()
        it.subsId = subs_id?.toIntOrNull().orZero()
        it.subsName = subs_name.stringOrNull()
        it.seriesId = series_id.orZero()
        it.seriesName = series_name.stringOrNull()
        it.seriesIssueId = series_issue_id.orZero()
        it.contentType = toBookContentType(content_type.stringOrNull())
        it.buyDate = buy_date?.let {
            secondFormat.format(it)
        }
        it.readingDatePdf = reading_pdf_date
        it.readingDateEpub = reading_epub_date
        it.readingDateAudio = reading_audio_datetime
    }
}

/**
 * Returns null when book_list is missing or empty. A single book is returned as it is. Two or more
 * books with a non-zero series_id or subs_id become a BookPack that holds every mapped book, with
 * publisher, category and author taken from the first book. Two or more books with neither id
 * return only the first book, and the rest are dropped.
 */
fun CloudTitleData.mapToBook(): Book? {
    val mappedBookList = this.book_list?.map { it.mapToBook() } ?: listOf<Book>()
    val book = mappedBookList.firstOrNull()
    return book?.let { firstBook ->
        if (mappedBookList.size == 1) {
            firstBook
        } else if (series_id.orZero() != 0 || subs_id.orZero() != 0) {

            val id = series_id.orZero()
            val subID = subs_id.orZero()
            // When series_id is present, even as 0, the series name is used first and the
            // subscription name second. When series_id is null, only subs_name is used. For
            // example, series_id 0 with a null series_name and subs_name "Weekly" gives "Weekly".
            val name = series_id?.let {
                this.series_name.stringOrNull() ?: subs_name.stringOrNull()
            } ?: this.subs_name.stringOrNull()
            val publisherID = firstBook.publisherId.orZero()
            val publisherName = firstBook.publisherName.stringOrNull()
            val categoryID = firstBook.categoryId.orZero()
            val categoryName = firstBook.categoryName.stringOrNull()
            val author = firstBook.author.stringOrNull()
            BookPack(id, subID, name, publisherID, publisherName, categoryID, categoryName, author).also {
                it.setBooks(mappedBookList)
            }
        } else firstBook
    }
}

/**
 * Maps a book from a series search result. Integer flags are true only when they equal 1. Package
 * ids are split on commas, entries that are not numbers are dropped, and a missing field gives an
 * empty list.
 */
fun UserSearchSeriesBySeriesId.Data.SeriesBookData.mapToBook(): Book {
    val book = Book(book_id.orZero()).also {
        it.seriesIssueId = series_issue_id.orZero()
        it.publisherName = book_publisher.stringOrNull()
        it.categoryId = category_id.orZero()
        it.bookName = book_name.stringOrNull()
        it.author = book_author.stringOrNull()
        it.priceCover = book_cover_price.orZero()
        it.priceBaht = book_baht_price.orZero()
        it.priceDollar = book_dollar_price.orZero()
        it.theOneRedeemPrice = book_t1c_price?.toDouble().orZero()
        it.rating = book_ratings.orZero()
        it.publisherId = user_id_publisher.orZero()
        it.adultOnly = adult_only.orZero() == 1
        it.fileType = file_type.stringOrNull()
        it.hasStruct = has_struct.orZero() == 1
        it.subsId = subs_id.orZero()
        it.ratingCount = rating_count.orZero()
        it.hallMovie = hall_movie.orZero() == 1
        it.hallAward = hall_award.orZero() == 1
        it.hallBestSeller = hall_bestseller.orZero() == 1
        it.thumbnailEdition = thumbnail_edition.orZero()
        it.flexiblePricingEnable = flexible_pricing_enable.orZero() == 1
        it.flexiblePricingDescription = flexible_pricing_description.stringOrNull()
        it.hasSubsPackage = has_subs_package.orZero() == 1 || false
        it.thumbnailPath = book_thumbnail_path.stringOrNull()
        it.contentType = BookType.fromString(content_type.stringOrNull())
        it.subsName = subs_name.stringOrNull()
        it.categoryName = category_name.stringOrNull()
        it.packageBookIdList = package_book_id?.split(",")?.mapNotNull { it.toIntOrNull() }.listOrEmpty()
        it.promotionBenefitTypeList = ArrayList(promotion_benefit_type_list.listOrEmpty())
    }
    return book
}

/**
 * Builds a minimal Book that carries series-level data such as completion and issue count.
 * groupBook is set to true for every item, whatever the server sent.
 */
fun SeriesItem.mapToBook(): Book {
    val book = Book(bookId.orZero()).also {
        it.seriesId = seriesId.orZero()
        it.seriesName = seriesName.stringOrNull()
        it.publisherId = userIdPublisher.orZero()
        it.publisherName = publisherName.stringOrNull()
        it.thumbnailPath = bookThumbnailPath.stringOrNull()
        it.seriesIsFinal = isCompleted.boolOrFalse()
        it.seriesIssueCount = issueCount.orZero()
        it.shopCampaign = isShopCampaign.boolOrFalse()
        it.groupBook = true
    }
    return book
}
