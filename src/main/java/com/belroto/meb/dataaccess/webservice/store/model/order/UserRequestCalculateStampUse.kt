package com.belroto.meb.dataaccess.webservice.store.model.order

import com.belroto.meb.asynctask.webservice.BaseRequestWithToken

/** API that works out how many stamps an order takes from each publisher. */
class UserRequestCalculateStampUse {
    /**
     * stamp_amount_use_list carries one entry per publisher group; the token travels through
     * BaseRequestWithToken.
     */
    class Request(
        token: String,
        val stamp_amount_withdraw: Int,
        val stamp_max_amount_all: Int,
        val stamp_meb_max_amount_use: Int,
        val stamp_amount_use_list: List<StampAmountUseList>,
    ) : BaseRequestWithToken(token)

    /** The app's own ("meb") stamps used and each publisher group's share. */
    class Data(val totalUseStampAmount: Int?, val stampDetailList: List<StampAmountUseList>?)

    /** Stamps taken from one publisher group. */
    data class StampAmountUseList(val publisher_group_id: Int, val stamp_amount_withdraw: Int)
}
