package com.belroto.meb.dataaccess.webservice.store.model.order

/** API that works out how many stamps an order takes from each publisher. */
class UserRequestCalculateStampUse {
    /** Stamps taken from one publisher group. */
    data class StampAmountUseList(val publisher_group_id: Int, val stamp_amount_withdraw: Int)
}
