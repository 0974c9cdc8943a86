/*
 * Provides static view helpers that Java can call through @JvmStatic. One checks whether a
 * TextView that has been laid out exceeds a line limit or shows an ellipsis. The other builds a
 * title-less purchase dialog from buydialoglayout and sizes its buttons and message from scale
 * factors taken from DisplayScale and AppLogger. It picks Thai or English text from the display
 * mode and the added flag. Each button that has a callback runs it before dismissing the dialog.
 */
package com.belroto.meb.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.belroto.meb.R
import unnamed.AppLogger
import unnamed.DisplayScale

object ViewUtil {
    /**
     * determines if the given TextView is truncated,
     * for a given max number of lines
     */
    @JvmStatic
    fun isTextTruncated(textView: TextView, maxLines: Int): Boolean {
        // layout stays null until the view has been laid out, so calling this earlier always
        // returns false.
        val layout = textView.layout
        if (layout != null) {
            val lines = layout.lineCount
            // Truncated when there are more lines than allowed (4 lines with maxLines 3), or when
            // the last line has an ellipsis.
            return if (lines > maxLines) true else lines > 0 && layout.getEllipsisCount(lines - 1) > 0
        }
        return false
    }

    @JvmStatic
    fun showBuyDialog(activity: Activity, isAdded: Boolean, isBuy: Boolean, onClickShowCart: () -> Unit, onClickPayWithMebCoin: () -> Unit) {
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cartDialog = inflater.inflate(R.layout.buydialoglayout, null, false) as LinearLayout
        dialog.setContentView(cartDialog)

        val text = cartDialog.findViewById<View>(R.id.buyDialogTextView) as TextView
        val mebCoinPayBtn = cartDialog.findViewById<View>(R.id.mebCoinButton) as Button
        val checkoutBtn = cartDialog.findViewById<View>(R.id.checkOutButton) as Button
        val continueShoppingBtn = cartDialog.findViewById<View>(R.id.continueShoppingButton) as Button

        val scaleFactor = DisplayScale.scaleFactor(activity)
        val dpf = AppLogger.dpToPx(1.0f, activity)

        // textsize is the product of the text scale, one dp in pixels and the scale factor; spSize
        // and dpSize then multiply it by one sp and one dp.
        val textsize = DisplayScale.textScale(1.0f, activity) * dpf * scaleFactor
        val spSize = textsize * DisplayScale.sp(1, activity)
        val dpSize = textsize * DisplayScale.dp(1, activity)

        val tf = Typeface.createFromAsset(activity.assets, DisplayScale.fontPath)

        // Each button is 38 textsize units tall; the TextView textSize setter takes sp, so dpSize
        // * 34 is read as sp.
        mebCoinPayBtn.layoutParams.height = (38f * textsize).toInt()
        mebCoinPayBtn.textSize = dpSize * 34
        mebCoinPayBtn.setTypeface(tf)

        checkoutBtn.layoutParams.height = (38f * textsize).toInt()
        checkoutBtn.textSize = dpSize * 34
        checkoutBtn.setTypeface(tf)
        checkoutBtn.setPadding((10f * dpf).toInt(), 0, (10f * dpf).toInt(), 0)
        continueShoppingBtn.layoutParams.height = (38f * textsize).toInt()
        continueShoppingBtn.textSize = dpSize * 34
        continueShoppingBtn.setTypeface(tf)
        continueShoppingBtn.setPadding((10f * dpf).toInt(), 0, (10f * dpf).toInt(), 0)

        // If isBuy is true, the coin button is hidden and only checkout and continue shopping are
        // shown.
        if (isBuy) {
            mebCoinPayBtn.visibility = View.GONE
        }
        // Display mode 0 selects the Thai strings and any other mode the English ones; isAdded
        // chooses between the added-to-cart and already-in-cart messages.
        val isTh = AppLogger.displayMode() == 0
        if (isAdded) {
            if (isTh) {
                text.text = "เพิ่มหนังสือลงในตะกร้าแล้ว \nไปที่ตะกร้าหรือไม่? \n"
            } else {
                text.text = "Success add book to cart\n"
            }
        } else {
            if (isTh) {
                text.text = "มีหนังสืออยู่ในรถเข็นอยู่แล้ว\n"
            } else {
                text.text = "You already have this Book in cart\n"
            }
        }

        text.textSize = 28 * spSize
        // Each callback runs before dismiss; continue shopping only closes the dialog.
        checkoutBtn.setOnClickListener {
            onClickShowCart()
            dialog.dismiss()
        }
        continueShoppingBtn.setOnClickListener { dialog.dismiss() }
        mebCoinPayBtn.setOnClickListener {
            onClickPayWithMebCoin()
            dialog.dismiss()
        }
        dialog.show()
    }

}
