package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import java.text.DecimalFormat

/** A coin product of the wallet service: its Google Play product id, the coins it gives and its price in baht. */
data class CoinProduct(val googleProductId: String, val coinAmount: Float, val price: Float)

/** What the wallet service made of a Google Play purchase sent to it. */
class PurchaseDataResult(
    val isFinishTransaction: Boolean,
    val googleProductId: String,
    val coinAmount: Float?,
    val currentCoinBalance: Float?,
    val orderAmount: Float,
    val orderCurrency: String,
    val orderNo: String,
)

/**
 * "#,##0.##" also groups thousands: 1234.5 shows as "1,234.5" where the locale groups by comma; a
 * third decimal is rounded off.
 */
object FileSizeFormatter {
    /** The number with at most two decimals and none when it is whole (100, 1.5). */
    @JvmStatic
    fun formatFloat(value: Float): String = DecimalFormat("#,##0.##").format(value)
}

/** These dp in pixels on the context's screen. */
fun Float.dpToPx(context: Context): Float = AppLogger.dpToPx(this, context)

/** Outlines each in-app purchase item of the list with a rounded frame of that radius and colour. */
class PurchaseItemDecoration(private val radius: Float, color: Int) : RecyclerView.ItemDecoration() {
    // A 2 px outline with no fill, so the item's own content shows through.
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f; this.color = color }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only the children on screen are outlined, drawn again on every pass.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The view type is the layout id; rows of other types stay unframed.
            if (parent.getChildViewHolder(child).itemViewType != R.layout.recyclerview_item_in_app_purchase) continue
            // The frame follows the child's bounds; half of the stroke falls outside them.
            c.drawRoundRect(RectF(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat()), radius, radius, paint)
        }
    }
}
