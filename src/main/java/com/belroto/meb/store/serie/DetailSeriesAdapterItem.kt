/*
 * Turns one series (GroupBookModel) into the header row of the series page. bind fills the
 * layout's text views and wires the three buttons to the optional presenter. The two diff checks
 * tell the list adapter whether an update keeps the same row (same seriesId) and whether that row
 * must be bound again (equal model).
 */
package com.belroto.meb.store.serie

import android.view.View
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.GroupBookModel
import unnamed.LocalizationHelper
import unnamed.StringResources

/**
 * The series' details row: its name, publisher, number of books and whether it is completed, and its buttons:
 * follow, share and get every book of the series.
 */
class DetailSeriesAdapterItem(private val group: GroupBookModel, val showPrice: Boolean, private val presenter: IDetailSeriesPresenter? = null) :
    IBaseAdapterItemWithDiffCallback, BindableItem {
    fun groupBook() = group

    fun title() = group.seriesName.orEmpty()

    override fun getLayoutId() = R.layout.detail_cover_serie

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.seriesName)?.text = title()
        view.findViewById<TextView>(R.id.publisherName)?.text = group.publisherName
        // The count is formatted into the book-count string, using 0 when issueCount is null. A
        // completed series then gets the completed label appended as " (" + label + ")". Each
        // findViewById result is null-checked, so a layout that lacks one of these views simply
        // skips it.
        view.findViewById<TextView>(R.id.issueCount)?.text = LocalizationHelper.formatString(R.string.series_book_count, group.issueCount ?: 0) +
            if (group.isCompleted) " (" + StringResources.getString(R.string.completed_series_tab_label) + ")" else ""
        view.findViewById<View>(R.id.followButton)?.setOnClickListener { presenter?.onClickButtonFollow() }
        view.findViewById<View>(R.id.shareButton)?.setOnClickListener { presenter?.onClickButtonShare() }
        // Passes this row itself, so the presenter receives the series (groupBook()) and showPrice
        // along with the tap. With no presenter, all three buttons do nothing.
        view.findViewById<View>(R.id.buyAllButton)?.setOnClickListener { presenter?.onBuyAllButtonClicked(this) }
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is DetailSeriesAdapterItem && item.group.seriesId == group.seriesId

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is DetailSeriesAdapterItem && item.group == group
}
