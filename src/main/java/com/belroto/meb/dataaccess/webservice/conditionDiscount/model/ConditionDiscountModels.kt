package com.belroto.meb.dataaccess.webservice.conditionDiscount.model

import com.belroto.meb.asynctask.webservice.BaseRequest

/** userGetConditionDiscountAmount's input: the user and the books to price. */
class UserGetConditionDiscountAmountRequest(val user_id: String, val book_id_list: List<Int>) : BaseRequest()

/**
 * Unlike most replies here, the keys are camelCase, so renaming a field changes the key that is
 * read.
 */
class UserGetConditionDiscountAmountData(val conditionDiscountList: List<ConditionDiscountListData>?)

/** The discounted price of one book (itemIdBenefit), and the price it replaces. */
class ConditionDiscountListData(val itemIdBenefit: Int?, val conditionDiscountBahtPrice: Double?, val itemOriginalBahtPrice: Double? = null)
