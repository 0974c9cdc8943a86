package com.belroto.meb.dataaccess.webservice.conditionDiscount

/** The ConditionDiscount api of the web service (discounts on books bought under a condition). */
object ConditionDiscountApi {
    /**
     * The api name the ConditionDiscount calls are made under.
     */
    const val APIName = "ConditionDiscount"
}
