/*
 * Immutable snapshot of notification paging, version and counts; empty() returns all defaults,
 * with page 0 counting as the first page.
 */
package unnamed

import java.util.Date

data class NotificationStatus(
    val page:Int = 0,
    val version: String = "",
    val count: Int = 0,
    val latestId: Int = 0,
    val latestReceiveId: Int = 0,
    val oldestPage: Int = 0,
    val latestClearDataDate: Date? = null
) {

    /**
     * The result is latestId minus latestReceiveId, so 12 and 9 give 3; it is negative when
     * latestReceiveId is the larger value.
     */
    val unreceivedCount: Int get() = latestId.minus(latestReceiveId)
    fun isFirstPage() = page == 0

    companion object {
        fun empty():NotificationStatus{
            return NotificationStatus()
        }
    }
}
