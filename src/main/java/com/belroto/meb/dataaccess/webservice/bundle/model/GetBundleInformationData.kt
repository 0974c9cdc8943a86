package com.belroto.meb.dataaccess.webservice.bundle.model

import java.text.ParseException
import java.util.Date
import unnamed.BundleInfo
import unnamed.DateFormats

/** A bundle (an all-you-can-read subscription) as the server tells it; dates in the server's time. */
class BundleTypeData(val bundle_type: Int, val status: Int?, val start_date: String?, val end_date: String?)

class GetBundleInformationData(
    val bundle_type_list: List<BundleTypeData>?,
    val server_datetime: String?,
    val bundle_show_type: Int?,
    val bundle_type_default: Int?
)

/**
 * Null or unparsable text gives null instead of throwing.
 */
private fun String?.toDate(): Date? = try {
    this?.let { DateFormats.timestampFormat().parse(it) }
} catch (e: ParseException) {
    null
}

/** The bundle with its dates moved from the server's clock (serverDatetime) to the device's (now). */
fun BundleTypeData.map(serverDatetime: String?, now: Date): BundleInfo {
    // The offset is device time minus server time, or 0 when server_datetime is missing or
    // unreadable. For example, a device at 10:05 and a server at 10:00 move every date 5 minutes
    // later.
    val offset = serverDatetime.toDate()?.let { now.time - it.time } ?: 0L
    // A missing status becomes 0, and unreadable dates stay null.
    return BundleInfo(bundle_type, status ?: 0, start_date.toDate()?.let { Date(it.time + offset) }, end_date.toDate()?.let { Date(it.time + offset) })
}
