/*
 * The base list item for a promotion. The diff treats two items as the same only when both are
 * promotions with equal ids, and it always reports their contents as equal.
 */
package unnamed

import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

abstract class PromotionBaseItem(
    val promotion: BenefitBook,
    open val isRtlEnabled: Boolean
) : IBaseAdapterItemWithDiffCallback {
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is PromotionBaseItem &&
            item.promotion.id == promotion.id
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return true
    }
}
