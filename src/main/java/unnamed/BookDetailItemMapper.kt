/*
 * Turns a BookDetail, or its fragment data, into the adapter items a book-detail list shows, plus
 * builders for cover, title and author rows. mapToAdapterItems is the entry point. It calls the
 * section mappers in a fixed order, gathers their nullable results and drops the nulls, so a
 * section appears only when its data exists. The horizontal rows all wrap mapped books in a
 * BookDetailHorizontalAdapterItem whose BindableRecyclerViewAdapter gets the presenter. The
 * comment sections depend on AppContainer.commentFilter().isInPackage, which is given the
 * comma-split package_book_id.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailPresenterImpl
import com.belroto.meb.store.bookdetail.IBookDetailPresenter
import com.belroto.meb.store.bookdetail.adapteritem.BookDetailHorizontalAdapterItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.StringResources.runIf

/**
 * List order is the returned order. Privilege and promotion items come first unless hideOwned, and
 * series, related and magazine rows follow unless hideSeries. Only the non-package branch adds
 * menuItem and an info item.
 */
fun BookDetail.mapToAdapterItems(
    isPackage: Boolean,
    presenter: BookDetailPresenterImpl,
    hideOwned: Boolean,
    hideSeries: Boolean,
    isPreview: Boolean,
    menuItem: PageView): List<IBaseAdapterItemWithDiffCallback> {
    return let {
        // Mappers return null for absent sections, so nulls are collected here and removed by
        // filterNotNull at the end.
        val list = mutableListOf<IBaseAdapterItemWithDiffCallback?>()

        if (isPackage) {
            if (!hideOwned) {
                list.addAll(it.mapToPrivilegeItem(isPackage))
                list.addAll(it.mapToPromotionItem(isPackage, presenter))
            }
            list.run {
                add(it.mapToBookPackageItem(presenter))
                add(it.mapToDescriptionItem())
                add(it.mapToTagItem(presenter))
                add(it.mapToYoutubeItem())

                if (!hideSeries) {
                    add(it.mapToSeriesItem(presenter))
                    add(it.mapToRelatedItem(presenter))
                    add(it.mapToMagazinesItem(presenter))
                }

                // BookModel(packageId) is added only when isInPackage is false.
                // mapToCommentBoxItem repeats the check with the same arguments and returns an
                // item only when it is true, so a consistent filter yields exactly one of the two.
                if (!AppContainer.commentFilter().isInPackage(
                        it.bookId,
                        it.packageId,
                        AppContainer.idListConverter()
                            .convert(it.package_book_id.split(",")))) {
                    add(BookModel(it.packageId))
                }
                add(it.mapToCommentBoxItem(isPackage))
            }

        } else {
            if (!hideOwned) {
                list.addAll(it.mapToPrivilegeItem(isPackage))
                list.addAll(it.mapToPromotionItem(isPackage, presenter))

            }
            list.run {
                add(menuItem)
                add(it.mapToBookPackageItem(presenter))
                // These are held in locals so the info item can learn whether any of the three
                // rows exists; a book with only tags still gets shouldShowDivider = true.
                val desc = it.mapToDescriptionItem()
                val tag = it.mapToTagItem(presenter)
                val youtube = it.mapToYoutubeItem()

                add(desc)
                add(tag)
                add(youtube)

                // hideOwned doubles as the compact argument, so the embedded BookDetailItem is
                // compact exactly when the owned-item rows are hidden.
                add(
                    it.mapToInfoItem(
                        presenter,
                        hideOwned,
                        desc!=null || tag!=null || youtube!=null
                    )
                )
                if (!hideSeries) {
                    add(it.mapToSeriesItem(presenter))
                    add(it.mapToRelatedItem(presenter))
                    add(it.mapToMagazinesItem(presenter))
                }
                if (!AppContainer.commentFilter().isInPackage(
                        it.bookId,
                        it.packageId,
                        AppContainer.idListConverter()
                            .convert(it.package_book_id.split(",")))) {
                    add(BookModel(it.packageId))
                }
                add(it.mapToCommentBoxItem(isPackage))
            }
        }
        list.filterNotNull()
    }
}

fun String.mapToAuthor(position: Int): AuthorNameItem {
    return AuthorNameItem(this, position)
}

fun BookDetail.mapToBookDetailAdapterItem(
    presenter: BookDetailPresenterImpl,
    compact: Boolean
): BookDetailItem {
    // bind is called with the same BookDetail before the item is returned.
    return BookDetailItem(Book(this), compact, presenter).apply {
        bind(this@mapToBookDetailAdapterItem)
    }
}

/**
 * All names and separators share one position, and separators go only between names. ["A", "B",
 * "C"] yields A, separator, B, separator, C, which is five items. An empty list leaves no
 * children.
 */
fun List<String>.mapToBookDetailAuthorsItem(presenter: AuthorPresenter,
                                            position: Int
): AuthorItem {
    return AuthorItem(presenter).apply {
        val adapterItems: MutableList<IBaseAdapterItemWithDiffCallback> = mutableListOf()
        this@mapToBookDetailAuthorsItem.forEachIndexed { index, author ->
            adapterItems.run {
                add(author.mapToAuthor(position))
                if (index != this@mapToBookDetailAuthorsItem.lastIndex) {
                    add(SeparatorItem(position))
                }
            }
        }
        setItems(adapterItems)
    }
}

/**
 * Gives null when bookPackages is null or empty, or when mapBooksPackagesToAdapterItems yields
 * null. Otherwise it builds a row titled with this_package_contains.
 */
fun BookDetail.mapToBookPackageItem(
    presenter: BookDetailPresenterImpl
): BookDetailHorizontalAdapterItem? {
    return bookPackages?.takeIf { it.isNotEmpty() }?.let { packages ->
        mapBooksPackagesToAdapterItems(packages)?.let { items ->
            BookDetailHorizontalAdapterItem(
                BindableRecyclerViewAdapter(presenter = presenter),
                getString(R.string.this_package_contains),
                false,
                BookCacheType.PACKAGE.value,
                true,
                false
            ).apply {
                setItems(items)
            }
        }
    }
}

/**
 * canReview is passed to ProgressItem but is always true there, because a false result returns
 * null instead.
 */
fun BookDetail.mapToCommentBoxItem(isPackage: Boolean): ProgressItem? {
    val canReview = AppContainer.commentFilter().isInPackage(
        bookId,
        packageId,
        AppContainer.idListConverter().convert(package_book_id.split(","))
    )

    return if (canReview) {
        ProgressItem(
            bookId,
            bookName,
            isPackage,
            progress,
            totalPages(),
            canReview
        )
    } else {
        null
    }
}

/**
 * isPackage picks the implementation. Only the package variant also receives menuItem.
 */
fun BookDetailFragmentData.mapToCoverItem(isPackage: Boolean,
                                          presenter: BookDetailPresenterImpl,
                                          menuItem: PageView):
        BookDetailCoverItem {
    return if (isPackage) {
        BookDetailCoverItemViewModel(this, presenter, menuItem)
    } else {
        BookDetailCoverMobileItem(this, presenter)
    }
}

fun BookDetail.mapToDescriptionItem(): DescriptionItem? {
    return description
        ?.takeIf { it.isNotBlank() }
        ?.let { possibleDescription ->
            DescriptionItem(possibleDescription)
        }
}

fun BookDetail.mapToInfoItem(
    presenter: BookDetailPresenterImpl,
    compact: Boolean,
    shouldShowDivider: Boolean): BookInfoItem {
    return BookInfoItem(
        shouldShowDivider,
        mapToBookDetailAdapterItem(presenter, compact))
}

fun BookDetail.mapToMagazinesItem(
    presenter: BookDetailPresenterImpl
): BookDetailHorizontalAdapterItem? {
    return magazines?.takeIf { it.isNotEmpty() }?.let { magazines ->
        mapBooksPackagesToAdapterItems(magazines)?.let { magazineItems ->
            BookDetailHorizontalAdapterItem(
                BindableRecyclerViewAdapter(presenter = presenter),
                getString(R.string.previous_issues),
                true,
                BookCacheType.MAGAZINE.value,
                false,
                true
            ).apply {
                setItems(magazineItems)
            }
        }
    }
}

fun BookDetail.mapToPrivilegeItem(
    grouped: Boolean): List<IBaseAdapterItemWithDiffCallback> {
    return mutableListOf<IBaseAdapterItemWithDiffCallback>().let { adapterItems ->
        mutableListOf<IBaseAdapterItemWithDiffCallback>().let { items ->
            privilegeList.forEach { privi ->
                val timestamp = privi.privilegeEndDate.toMillis()
                // A missing maximum becomes -1, which the check below treats as unlimited. A
                // missing used count becomes 0.
                val max = privi.privilegeQuotaMax ?: -1
                val used = privi.privilegeQuotaUsed ?: 0
                // A privilege counts as available when its end date gives a positive timestamp and
                // it either has no positive quota or still has quota left. Max 3 with used 2
                // passes, used 3 fails, and a null max passes for any used count.
                val isAvailable = if(timestamp > 0 && (max <= 0 || used < max)) { true } else { false }
                runIf(isAvailable) {
                    items.add(PrivilegeItem(privi, grouped))
                }
            }
            // In grouped mode a PrivilegeGroupItem is returned even when no privilege passed, so
            // it can wrap an empty list.
            if (grouped) {
                adapterItems.add(PrivilegeGroupItem(items))
            } else {
                adapterItems.addAll(items)
            }
        }
        adapterItems
    }
}

fun BookDetail.mapToPromotionItem(
    grouped: Boolean,
    presenter: IBookDetailPresenter): List<IBaseAdapterItemWithDiffCallback> {
    // The nested lets return adapterItems only when promotion is non-null; a null falls through to
    // emptyList(). A limited-quota item is queued first when quotaMaxOrderSuccess is positive.
    return mutableListOf<IBaseAdapterItemWithDiffCallback>().let { adapterItems ->
        mutableListOf<IBaseAdapterItemWithDiffCallback>().let { items ->
            promotion?.let { promotion ->
                promotion.quotaMaxOrderSuccess.takeIf { it > 0 }?.let { max ->
                    items.add(
                        PromotionLimitedItemViewModel(
                            max,
                            promotion.quotaUsedOrderSuccess,
                            grouped
                        )
                    )
                }
                // Without a benefit list no promotion items are shown at all
                promotion.benefits()?.let { benefits ->
                    benefits.mapNotNull { benefit ->
                        val reachMax = if (promotion.quotaUsedOrderSuccess != 0 &&
                            promotion.quotaMaxOrderSuccess != -1 &&
                            promotion.quotaUsedOrderSuccess >= promotion.quotaMaxOrderSuccess) {
                            true
                        } else {
                            false
                        }
                        // reachMax needs a non-zero used count, a maximum other than -1, and used
                        // at or above the maximum. For example, 5 of 5 is true, 0 of 0 is false,
                        // and max -1 is always false. A benefit is available only when the quota
                        // is reached and it still has remaining quota.
                        val isBenefitAvailable = reachMax && benefit.remainingQuota() > 0
                        // This takes the larger of currentAmount and minAmount, so currentAmount
                        // 40 with minAmount 100 gives 100.
                        val actualAmount = if(currentAmount > benefit.minAmount()){
                            currentAmount
                        }
                        else {
                            benefit.minAmount()
                        }

                        when {
                            // The first matching branch wins. A benefit that matches none maps to
                            // null, and mapNotNull drops it.
                            benefit.isDiscount() -> {
                                BenefitProgressItem(
                                    actualAmount,
                                    benefit,
                                    reachMax,
                                    grouped,
                                    isBenefitAvailable)
                                    .takeIf {
                                        // A discount benefit gives a progress item only when
                                        // actualAmount exceeds maxAmount; otherwise it is dropped.
                                        actualAmount > benefit.maxAmount()
                                    }
                            }
                            benefit.isPromotion() -> BenefitPromotionItem(this, benefit, reachMax, grouped)
                            benefit.isLimited() -> BenefitSimpleItem(benefit, reachMax, grouped)
                            benefit.type().contains("stamp") -> BenefitStampItem(this, benefit, grouped)
                            else -> null
                        }
                    }.let {
                        items.addAll(it)
                    }
                    // adapterItems is still empty here, so index 0 just puts the header ahead of
                    // the group or the individual items.
                    adapterItems.add(
                        0,
                        PromotionHeaderItem(this, presenter))
                    if (grouped) {
                        adapterItems.add(PromotionGroupItem(items))
                    } else {
                        adapterItems.addAll(items)
                    }
                    adapterItems
                }
            }
        }
    } ?: emptyList()
}

/**
 * Same null rules as the package row, applied to relatedBooks with its own title and cache type.
 */
fun BookDetail.mapToRelatedItem(
    presenter: BookDetailPresenterImpl
): BookDetailHorizontalAdapterItem? {
    return relatedBooks?.takeIf { it.isNotEmpty() }?.let { relatedBooks ->
        mapBooksPackagesToAdapterItems(relatedBooks)?.let { relatedBookItems ->
            BookDetailHorizontalAdapterItem(
                BindableRecyclerViewAdapter(presenter = presenter),
                getString(R.string.you_may_also_buy_together),
                false,
                BookCacheType.RELATED.value,
                false,
                true
            ).apply {
                setItems(relatedBookItems)
            }
        }
    }
}

fun BookDetail.mapToSeriesItem(
    presenter: BookDetailPresenterImpl
): BookDetailHorizontalAdapterItem? {
    return seriesBooks?.takeIf { it.isNotEmpty() }?.let { seriesBooks ->
        mapToBookThumbnailAdapterItems(seriesBooks)?.let { seriesBookItems ->
            val seriesShown = isSeriesShown()
            // Series books go through mapToBookThumbnailAdapterItems. The last two flags are
            // isSeriesShown() and its negation, so exactly one of them is true. When seriesStatus
            // is 1, the completed_series_tab_label text is appended in parentheses.
            BookDetailHorizontalAdapterItem(
                BindableRecyclerViewAdapter(presenter = presenter),
                getString(R.string.also_in_this_series) + (if (seriesStatus == 1) {" (" + getString(R.string.completed_series_tab_label) + ")"} else {""}),
                true,
                BookCacheType.SERIES.value,
                seriesShown,
                !seriesShown
            ).apply {
                setItems(seriesBookItems)
            }
        }
    }
}

fun BookDetail.mapToTagItem(
    presenter: BookDetailPresenterImpl
): TagListItem? {
    // Null or empty tags give null. Otherwise each tag becomes a TagItem in a list presized to the
    // tag count.
    return tags?.takeIf { it.isNotEmpty() }?.let { tags ->
        tags.mapTo(ArrayList(tags.size)) { TagItem(it) }.let { tagItems ->
            TagListItem(presenter).apply {
                setItems(tagItems)
            }
        }
    }
}

fun BookDetailFragmentData.mapToTitleItem(isPackage: Boolean,
                                          presenter: BookDetailPresenterImpl): BookDetailTitleItem {
    return BookDetailTitleItem(this, isPackage, presenter)
}

fun BookDetail.mapToYoutubeItem(): YoutubeItem? {
    return youtubeUrl?.takeIf { it.isNotBlank() }
        ?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        ?.let(NumberEncoder::extractId)
        ?.let { YoutubeItem(it) }
}
