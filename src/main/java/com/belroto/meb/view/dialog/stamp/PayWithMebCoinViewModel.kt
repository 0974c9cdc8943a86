/*
 * Holds the state of a dialog that pays for an order in coins and lets the user put stamps toward
 * it. The withdrawn stamp count and the checkbox are observable fields. Changing the count
 * rewrites its label through a listener set up in init, and toggling the checkbox recomputes the
 * price from the current count. updateStampAmountWithdraw clamps a requested count to the usable
 * cap and then reprices. updateUseStampDetail copies per-publisher-group amounts into the stamp
 * detail list. PayWithTheOnePointViewModel overrides the labels, the checkbox and the pricing.
 */
package com.belroto.meb.view.dialog.stamp

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestCalculateStampUse
import com.belroto.meb.store.buybook.BuyBookStampParameters
import unnamed.Book3
import unnamed.LocalizationHelper
import com.belroto.meb.util.roundPrice
import kotlin.math.min

/**
 * orderPrice is the full price the stamp count is subtracted from, one unit per stamp.
 * stampAmountWithdraw can be passed in, so a caller can observe the same count.
 */
open class PayWithMebCoinViewModel(
        open var orderPrice: Double,
        open val userTotalStamp : Int,
        open val orderName : String,
        open val userTotalMebCoin : Int =  0,
        open val receiveStamp : Int,
        open val bookList : List<Book3>,
        open val promoCode : String? = null,
        open val confirmPackage : Boolean = false,
        open val confirmSimilarBook : Boolean = false,
        open val ignoredPromotionQuotaBookIdList:List<Int> = emptyList(),
        open var stampAmountWithdraw: ObservableInt = ObservableInt(0),
        open val stampMaxAmountAll: Int,
        open val stampMaxPercentUse:String,
        open var stampMebMaxAmountUse: Int,
        open var stampAmountUsePublisherList: List<UsedStampDetail>?,
        open var isPayWithMebCoin: Boolean = true
){
        /**
         * The dialog of an order as the store's pre-check tells it (PreCheckoutFetchCoroutine): its price in coins, the
         * user's coins, the stamps it may use (stampCount) of those the user holds (remainingStamps), and each
         * publisher group's stamps.
         */
        constructor(mebCoinPrice: Double, stampCount: Int, bookName: String, totalPrice: Int, mebCoinBalance: Int, books: List<Book3>,
                bookIds: String?, allowStamps: Boolean, allowTheOne: Boolean, stamps: List<BuyBookStampParameters>?, remainingStamps: Int,
                couponValue: String, stampsPerBook: Int, publisherStamps: List<UsedStampDetail>?) : this(
                orderPrice = mebCoinPrice, userTotalStamp = remainingStamps, orderName = bookName, userTotalMebCoin = mebCoinBalance,
                receiveStamp = stampsPerBook * books.size, bookList = books, stampMaxAmountAll = stampCount, stampMaxPercentUse = "100",
                stampMebMaxAmountUse = stampCount, stampAmountUsePublisherList = publisherStamps)

        companion object{
               const val LAYOUT_ID = R.layout.pay_with_meb_coin_dialog
        }
        /**
         * Built from the count at construction; the listener added in init keeps it current after
         * that.
         */
        open val stampAmountWithdrawLabel =  ObservableField<String>(LocalizationHelper.getString(R.string.user_use_stamp_label, stampAmountWithdraw.get()))

        /**
         * Starts at the full price and is rewritten only by updateOrderPrice.
         */
        var currentOrderPrice = orderPrice
        open val orderPriceLabel = ObservableField<String>(orderPrice.roundPrice().toString())

        /**
         * Cap on the stamps usable for this order: the smaller of what the user holds and what the
         * order allows, so 50 held and 30 allowed gives 30.
         */
        open val availableUseMaxStamp = min(userTotalStamp, stampMaxAmountAll)

        /**
         * Starts unchecked, so the price stays full until the box is checked. Each change passes
         * the new state to updateOrderPrice: checking subtracts the current count and unchecking
         * restores the full price.
         */
        open val isCheckBox = ObservableBoolean(false).apply {
                addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                                updateOrderPrice(this@apply.get())
                        }
                })
        }

        /**
         * The listener is added before the count is set, so the set below fires it and the label
         * shows the initial count. ObservableInt notifies only when the value changes.
         */
        init {
                stampAmountWithdraw.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
                        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                                val stamp = sender as ObservableInt
                                stampAmountWithdrawLabel.set(LocalizationHelper.getString(R.string.user_use_stamp_label, stampAmountWithdraw.get()!!))
                        }
                })
                // Pre-selects the most stamps usable, but the price is not reduced until the
                // checkbox is checked.
                stampAmountWithdraw.set(availableUseMaxStamp)
        }

        /**
         * Each stamp takes one unit off the price, so 100.0 with 30 stamps gives 70.0. A result
         * below zero falls back to the full price, not zero: 120 stamps against 100.0 shows 100.0.
         */
        open fun updateOrderPrice(subtractStamp:Boolean){
                currentOrderPrice = if (subtractStamp) {
                        orderPrice - stampAmountWithdraw.get()!!
                } else {
                        orderPrice
                }
                if (currentOrderPrice < 0) {
                        currentOrderPrice = orderPrice
                }
                orderPriceLabel.set(currentOrderPrice.roundPrice().toString())
        }

        /**
         * A nonzero request with useStamp set is clamped to the cap, so 40 against a cap of 30
         * sets 30. A zero request, or useStamp false, resets the count to 0 and unchecks the box.
         * The price is recomputed either way.
         */
        open fun updateStampAmountWithdraw(stampAmount:Int, useStamp:Boolean = true){
                if (stampAmount != 0 && useStamp){
                        if (stampAmount <= availableUseMaxStamp) {
                                stampAmountWithdraw.set(stampAmount)
                        } else {
                                stampAmountWithdraw.set(availableUseMaxStamp)
                        }
                }else {
                        stampAmountWithdraw.set(0)
                        // If the box was checked, this fires the checkbox listener, which also
                        // reprices. If it was already unchecked, no notification happens.
                        isCheckBox.set(false)
                }
                updateOrderPrice(useStamp)
        }

        /**
         * Sets stampUsed on each detail entry in place, and does nothing when the detail list is
         * null. The entry named meb takes mebAmount. Every other entry takes the amount whose
         * publisher_group_id equals its id. Any entry gets 0 when its amount is null or absent, or
         * when no list entry matches.
         */
        open fun updateUseStampDetail(mebAmount: Int?, list: List<UserRequestCalculateStampUse.StampAmountUseList>?) {
                stampAmountUsePublisherList?.forEach { publisher ->
                        publisher.stampUsed = when(publisher.name) {
                                "meb" -> mebAmount ?: 0
                                else -> list?.find { publisher.id == it.publisher_group_id }?.stamp_amount_withdraw ?: 0
                        }
                }
        }
}
