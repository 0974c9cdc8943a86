package com.belroto.meb.store.buybook

import com.belroto.meb.view.dialog.stamp.UsedStampDetail
import unnamed.Book3
import unnamed.IBuyBookView

/** A book to be paid with partner-card points, at its point price. */
class Stamp(val book: Book3, val point: Int)

/** Stamps of a publisher group that an order is asked to use (PreCheckoutFetchCoroutine's stamps). */
class BuyBookStampParameters(val publisherGroupId: Int, val stampAmount: Int)

/** Which order page a stamp checkout goes on to, when it does not redeem at once. */
enum class CheckoutTicket { RentStamp, PriceFairy }

/** A buy view that also opens the stamp order pages. */
interface StampStoreView : IBuyBookView {
    /**
     * Both pages take the same arguments. Only the order page opened differs.
     */
    fun navigateToOrderRent(instantLease: Boolean, priceAndPoint: Pair<Double, Int>?, usedStampDetailList: List<UsedStampDetail>?, quantity: Int)
    fun navigateToOrderPriceFairy(instantLease: Boolean, priceAndPoint: Pair<Double, Int>?, usedStampDetailList: List<UsedStampDetail>?, quantity: Int)
}


/** The int of an observable, as the stamp dialog reads and sets it. */
var androidx.databinding.ObservableInt.value: Int
    get() = get()
    set(value) = set(value)

/** The buttons of the dialog that follows a purchase. */
interface IGetSampleDialogPresenter {
    fun onClickOpenBook()
    fun onClickGoToShelf()
    fun onClickKeepShopping()
}
