/*
 * Converts the nullable status model into a NotificationStatus. Each missing number becomes 0 and
 * a missing version becomes an empty string. The clear-data date stays nullable.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import unnamed.NotificationStatus

fun NotificationStatusDataModel.toBusinessModel(): NotificationStatus {
    return NotificationStatus(
        page = this.page ?: 0,
        version = this.version.orEmpty(),
        count = this.count ?: 0,
        latestId = this.latest_id ?: 0,
        latestReceiveId = this.latest_receive_id ?: 0,
        oldestPage = this.calculateOldestPage(),
        latestClearDataDate = this.latest_clear_data_date
    )
}

private fun NotificationStatusDataModel.calculateOldestPage() =
    this.oldest_page ?: 0
