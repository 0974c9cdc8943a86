/*
 * Models the T1C call that buys books, subscriptions and bundles: the request payload, the
 * response shape, the error codes and the failure outcomes. Request carries a list of orders, and
 * each order names a book, a subscription package or a bundle item. Response returns the order
 * identifiers, plus any similar-book conflicts in Data. ErrorCode turns a raw integer status into
 * a named case, falling back to Unknown. Response.Order can be written to and rebuilt from a
 * Parcel, so its read order and write order must stay in step field by field.
 */
package com.belroto.meb.dataaccess.webservice.store.model.theone

import android.os.Parcel
import android.os.Parcelable

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.store.model.book.OrderFailSimilarBook
import com.belroto.meb.dataaccess.webservice.store.model.book.RequestBuyBookAndSubscriptionViaMebCoin

/**
 * ----------------------------------------------------------------------------------
 * API สำหรับซื้อหนังสือและ subscription ผ่าน t1c
 * ----------------------------------------------------------------------------------
 */
class RequestBuyBookAndSubscriptionViaT1C {
    data class Request(
        val token: String,
        val order: List<Order>,
        val method: Int,
        val ignore_similar_book: Int,
        val stamp_amount_withdraw: Int,
        val stamp_amount_use_list: List<RequestBuyBookAndSubscriptionViaMebCoin.UsePublisherStampDetail>?,
    ) : BaseRequest() {

        /**
         * The mapping functions set only one of the three ids on each order and leave the other
         * two null; user_id_seller defaults to 1 and buy_as_promo to 0 unless given.
         */
        data class Order(
            val book_id: Int? = null,
            val subs_package_id: Int? = null,
            val bundle_type_item_id: Int? = null,
            val user_id_seller: Int = 1,
            val buy_as_promo: Int = 0,
        )

    }

    data class Response(
        val status: Status,
        val order: Order?,
        val data: Data?,
    ) {

        data class Order(
            val order_no: String?,
            val ext_order_id: String?,
            val amount: Double?,
        ) : Parcelable {
            /**
             * Reads the fields in the order that writeToParcel writes them: two strings, then the
             * int flag, then the double only when the flag is nonzero.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                // a leading flag tells whether the amount is present
                if (parcel.readInt() != 0) parcel.readDouble() else null
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(order_no)
                parcel.writeString(ext_order_id)
                // writeDouble has no null form, so a 1/0 flag comes first; for example, an amount
                // of 120.0 writes 1 then 120.0, while null writes only 0.
                if (amount != null) {
                    parcel.writeInt(1)
                    parcel.writeDouble(amount)
                } else {
                    parcel.writeInt(0)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Android looks up a field named CREATOR to rebuild an Order from a Parcel and to
             * allocate arrays of Orders.
             */
            companion object CREATOR : Parcelable.Creator<Order> {
                override fun createFromParcel(parcel: Parcel): Order {
                    return Order(parcel)
                }

                override fun newArray(size: Int): Array<Order?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Data(
            val order_fail_similar: List<OrderFailSimilarBook>?,
        )
    }

    enum class ErrorCode(val value: Int) {
        SuccessWithNoData(0),
        HaveSimilarBookNameInShelf(18),
        InvalidToken(97),
        InternetFail(-1),
        NoInternet(-7),
        Unknown(99);

        companion object {
            /**
             * Scans the cases in declaration order and returns the first whose value matches; any
             * unlisted code, such as 50, returns Unknown.
             */
            fun fromValue(value: Int): ErrorCode {
                val myEnums = ErrorCode.values()
                for (enumValue in myEnums) {
                    if (value == enumValue.value) return enumValue
                }
                return Unknown
            }
        }
    }

    sealed class Failure {
        object SuccessWithNoData : Failure()
        object ConnectionTimeOut : Failure()
        object InvalidToken : Failure()
        /**
         * Carries the conflicting books, which have the same element type as
         * Response.Data.order_fail_similar.
         */
        data class HaveSimilarBookNameInShelf(val similarBookList: List<OrderFailSimilarBook>) : Failure()

        data class GsonError(val api: String, val method: String) : Failure()
        /**
         * Keeps the raw code and description for outcomes that none of the other cases model.
         */
        data class Unknown(val code: Int, val description: String) : Failure()

    }

}
