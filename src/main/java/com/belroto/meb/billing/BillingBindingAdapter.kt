/*
 * Binding functions that fill billing screen views from view-model state. The purchase list
 * function adds its decorations and span rules and builds an adapter from the current coins
 * result. The coin count function switches text and opacity by load state. The tips function
 * builds styled text whose colour and click spans cover only the appended store name.
 */
package com.belroto.meb.billing

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.ThemeBindingHelper
import com.belroto.meb.view.setSpanSizeLookup
import unnamed.LoadMyCoinsState as CoinViewState
import unnamed.CoinsUpdate as CoinsResult
import unnamed.FileSizeFormatter
import unnamed.LocalizationHelper
import unnamed.PurchaseItemDecoration
import unnamed.SpacingItemDecoration
import unnamed.StringResources
import unnamed.dpToPx

fun bindInAppPurchaseList(
        recyclerView: RecyclerView,
        viewModel: InAppPurchaseListenerViewModel
) {
    // Both decorations use 10dp converted to pixels; the spacing decoration gets the value
    // truncated to an int.
    recyclerView.addItemDecoration(
            PurchaseItemDecoration(
                    10f.dpToPx(recyclerView.context),
                    ContextCompat.getColor(recyclerView.context, R.color.gray_C))
    )
    recyclerView.addItemDecoration(
            SpacingItemDecoration(10f.dpToPx(recyclerView.context).toInt())
    )
    // Purchase items take a single column, every other row spans the full width
    recyclerView.setSpanSizeLookup { layoutId ->
        when (layoutId) {
            R.layout.recyclerview_item_in_app_purchase -> 1
            else -> 3
        }
    }
    // The result is read once, so the adapter holds this snapshot; any non-Success result yields
    // an empty list.
    val result = viewModel.coinsResult.value
    val items = if (result is CoinsResult.Success) result.items else emptyList()
    recyclerView.adapter = BindableRecyclerViewAdapter(
            items, viewModel)
}

fun bindCoinCount(textView: TextView, coinViewState: CoinViewState) {
    // Loading only dims the view and keeps its current text; Success and Failed restore full
    // opacity, and any other state leaves the view as it is.
    if (coinViewState == CoinViewState.Loading) {
        textView.alpha = 0.3f
    } else if (coinViewState is CoinViewState.Success) {
        // The plural form is chosen from the truncated count while the shown number keeps its
        // fraction, so 1.5 coins uses the quantity-1 form.
        val coinString = LocalizationHelper.getPlural(R.plurals.user_total_coin,
                coinViewState.totalCoins.toInt(),
                FileSizeFormatter.formatFloat(coinViewState.totalCoins))
        textView.text = coinString
        textView.alpha = 1f
    } else if (coinViewState == CoinViewState.Failed) {
        textView.text = StringResources.getString(R.string.unable_to_get_my_coin)
        textView.alpha = 1f
    }
}

/**
 * Shows the in-app tips text followed by a link-coloured, clickable store name.
 */
fun bindInAppTips(textView: TextView, isUSmarketUser: Boolean) {
    val prefix = StringResources.getString(R.string.in_app_tips) + " "
    val link = "mebmarket"
    val builder = SpannableStringBuilder()
    builder.append(prefix, link)
    ThemeBindingHelper.linkColor()
    // Both spans run from the prefix end to the builder end, covering just the store name, and
    // exclusive flags keep text inserted at either edge outside them.
    builder.setSpan(ForegroundColorSpan(ThemeBindingHelper.linkColor()), prefix.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                }
            },
            prefix.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    textView.text = builder
}
