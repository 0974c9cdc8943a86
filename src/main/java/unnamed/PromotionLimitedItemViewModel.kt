/*
 * View model for one row showing a promotion's quota: how much is used against the maximum, a
 * reached flag, a text colour and an optional discount value, all computed once from the
 * constructor arguments.
 */
package unnamed

import androidx.databinding.ObservableBoolean

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class PromotionLimitedItemViewModel(
        val maxValue: Int,
        val currentValue: Int,
        hasDiscount: Boolean
) : IBaseAdapterItemWithDiffCallback {

    override fun getLayoutId(): Int {
        return R.layout.bookdetail_promotion_limited_item
    }

    /**
     * Arguments go in the order current, then maximum.
     */
    val progressText: String = promotionQuotaText(currentValue, maxValue)

    /**
     * True when the quota is met or passed: current 5 of max 5, or 6 of 5, gives true, and 4 of 5
     * gives false. It is only set here, at construction.
     */
    val reached = ObservableBoolean(currentValue >= maxValue)

    /**
     * Without a discount this is -1; with one, the result of ItemDimensions.scale(2.2, 0.0) is
     * truncated to Int.
     */
    val discountPercent: Int = if (hasDiscount) ItemDimensions.scale(2.2, 0.0).toInt() else -1

    /**
     * Uses the same limit test as reached, so at or past the maximum the text is red, and
     * otherwise it is the theme's text colour.
     */
    val textColor: Int = when {
        currentValue >= maxValue -> R.color.thunder_bird_red.getColor()
        else -> R.attr.app_theme_text_color.getAttrColor()
    }

    /**
     * Compares only maxValue and currentValue, so a change in the discount alone does not count as
     * a content change.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is PromotionLimitedItemViewModel && item.maxValue == maxValue && item.currentValue == currentValue
    }

    /**
     * Any two instances count as the same item, whatever their values.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is PromotionLimitedItemViewModel
    }
}
