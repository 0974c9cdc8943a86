/*
 * Extends the coin payment view model to show the order's price in points. Each stamp is worth
 * exchangeRateThbToT1c truncated to an integer, or 8 when that rate is null. The labels and
 * updateOrderPrice apply that per-stamp value against orderAmountT1c. Clamping the count through
 * updateStampAmountWithdraw comes from the parent unchanged, so only the amount shown and
 * subtracted differs.
 */
package com.belroto.meb.view.dialog.stamp

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.belroto.meb.R
import com.belroto.meb.store.buybook.BuyBookStampParameters
import unnamed.Book3
import unnamed.LocalizationHelper
import com.belroto.meb.util.roundPrice
import kotlin.math.min

/**
 * Always passes false for isPayWithMebCoin. Through the secondary constructor,
 * exchangeRateT1cToThb is the inverse of pointPrice (8.0 gives 0.125), or null when pointPrice is
 * not positive. The point balance is truncated, so 120.9 becomes 120.
 */
class PayWithTheOnePointViewModel(orderPrice: Double, userTotalStamp: Int, _orderName: String, userTotalMebCoin: Int = 0, receiveStamp: Int, _bookList: List<Book3>, promoCode: String? = null, confirmPackage: Boolean = false, confirmSimilarBook: Boolean = false, _ignoredPromotionQuotaBookIdList: List<Int> = emptyList(), _stampAmountWithdraw: ObservableInt = ObservableInt(0), stampMaxAmountAll: Int, _stampMaxPercentUse: String, stampMebMaxAmountUse: Int, stampAmountUsePublisherList: List<UsedStampDetail>?, val orderAmountT1c: Double?, val exchangeRateT1cToThb: Double?, val exchangeRateThbToT1c:Double?, val userTheOnePoint:Int? = 0, val theOneRedeemPrice: Double?) : PayWithMebCoinViewModel(orderPrice, userTotalStamp, _orderName, userTotalMebCoin, receiveStamp, _bookList, promoCode, confirmPackage, confirmSimilarBook, _ignoredPromotionQuotaBookIdList, _stampAmountWithdraw, stampMaxAmountAll, _stampMaxPercentUse, stampMebMaxAmountUse, stampAmountUsePublisherList, false) {
	/** The dialog of an order as the store's pre-check tells it, with its price and the user's balance in points. */
	constructor(mebCoinPrice: Double, stampCount: Int, bookName: String, totalPrice: Int, mebCoinBalance: Int, books: List<Book3>,
			bookIds: String?, allowStamps: Boolean, allowTheOne: Boolean, stamps: List<BuyBookStampParameters>?, remainingStamps: Int,
			couponValue: String, stampsPerBook: Int, publisherStamps: List<UsedStampDetail>?, theOnePointPrice: Double, pointBalance: Double,
			pointPrice: Double, pointCost: Int, itemPoint: Double) : this(mebCoinPrice, remainingStamps, bookName, mebCoinBalance,
			stampsPerBook * books.size, books, stampMaxAmountAll = stampCount, _stampMaxPercentUse = "100", stampMebMaxAmountUse = stampCount,
			stampAmountUsePublisherList = publisherStamps, orderAmountT1c = theOnePointPrice,
			exchangeRateT1cToThb = if (pointPrice > 0) 1 / pointPrice else null, exchangeRateThbToT1c = pointPrice, userTheOnePoint = pointBalance.toInt(), theOneRedeemPrice = itemPoint)

	companion object {
		const val LAYOUT_ID = R.layout.pay_with_t1c_dialog
	}

	/**
	 * Shows stamps times the truncated rate: 30 stamps at a rate of 8.5 shows 240.
	 */
	override val stampAmountWithdrawLabel = ObservableField<String>(LocalizationHelper.getString(R.string.user_use_stamp_t1c_label, (stampAmountWithdraw.get() * (exchangeRateThbToT1c?.toInt() ?: 8))))
	/**
	 * Starts at the full points price, which is null when none is given, and updateOrderPrice
	 * rewrites it.
	 */
	var currentOrderPriceT1c = orderAmountT1c
	/**
	 * orderAmountT1c is shown truncated when present. Otherwise orderPrice is multiplied by the
	 * truncated rate, so 100.0 at rate 8 gives 800.0.
	 */
	override val orderPriceLabel = ObservableField<String>(LocalizationHelper.getString(R.string.book_the_one_point, (orderAmountT1c?.toInt() ?: (orderPrice * (exchangeRateThbToT1c?.toInt()
			?: 8))).toString()))
	/**
	 * Same cap as the parent's: the smaller of the stamps held and the order's limit.
	 */
	override val availableUseMaxStamp = min(userTotalStamp, stampMaxAmountAll)
	override val isCheckBox = ObservableBoolean(false).apply {
		addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
			override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
				updateOrderPrice(this@apply.get())
			}
		})
	}

	/**
	 * Registered after the parent's listener, so on each change it runs second and the points text
	 * is what the label keeps.
	 */
	init {
		stampAmountWithdraw.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
			override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
				val stamp = sender as ObservableInt
				stampAmountWithdrawLabel.set(LocalizationHelper.getString(R.string.user_use_stamp_t1c_label, (stampAmountWithdraw.get() * (exchangeRateThbToT1c?.toInt() ?: 8))))
			}
		})
		// Pre-selects the cap, but the points price is not reduced until the box is checked.
		stampAmountWithdraw.set(availableUseMaxStamp)
	}

	/**
	 * Leaves the parent's coin price untouched, and when orderAmountT1c is null the points price
	 * stays as it was. For 300 points with 30 stamps at rate 8, the result is 60. With 40 stamps
	 * it would be -20, and with a deduction of exactly 300 it would be 0. Both fall back to 300,
	 * because here zero also counts as too low.
	 */
	override fun updateOrderPrice(subtractStamp: Boolean) {

		orderAmountT1c?.let {
			currentOrderPriceT1c = if (subtractStamp) {
				it - (stampAmountWithdraw.get() * (exchangeRateThbToT1c?.toInt() ?: 8))
			} else {
				orderAmountT1c
			}
		}
		currentOrderPriceT1c?.run {
			if (this <= 0) {
				currentOrderPriceT1c = orderAmountT1c
			}
		}

		orderPriceLabel.set(LocalizationHelper.getString(R.string.book_the_one_point, currentOrderPriceT1c?.roundPrice().toString()))
	}
}
