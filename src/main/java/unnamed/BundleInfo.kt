package unnamed

import java.util.Date

/** A bundle the user has, with its dates on the device's clock. */
class BundleInfo(val bundleType: Int, var status: Int, var startDate: Date?, var endDate: Date?) {
    @JvmField
    val type = bundleType

    /** True once the end date has passed (or when there is none). */
    fun isExpired(): Boolean = endDate?.before(DateTimeUtils.now()) ?: true
}
