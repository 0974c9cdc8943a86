package com.belroto.meb.view.dialog.stamp

/** Stamps an order uses from one publisher group, or from the app's own ("meb"). */
class UsedStampDetail(val id: Int, val name: String, var stampUsed: Int)

/**
 * The pre-check's publisher groups as the pay dialog's stamp rows: each starts at as many of its stamps as the order
 * may use (stampCount), as the dialog starts at the most it may withdraw; stampsPerBook is what each book earns.
 */
fun List<com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestPreCheckOutDetail.PublisherStamp>.mapToUsedStampDetailList(
    stampsPerBook: Int, stampCount: Int,
): List<UsedStampDetail> = map { UsedStampDetail(it.publisher_group_id, it.publisher_group_name.orEmpty(), minOf(it.stamp_amount, stampCount)) }
