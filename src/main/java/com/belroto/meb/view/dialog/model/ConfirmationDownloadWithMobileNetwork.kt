package com.belroto.meb.view.dialog.model

/** The user's answer to downloading over mobile data. */
sealed class ConfirmationDownloadWithMobileNetwork

/**
 * Each answer is a single object, so compare answers with "is" or ==.
 */
object DownloadWithMobileNetwork : ConfirmationDownloadWithMobileNetwork()

object DownloadSetting : ConfirmationDownloadWithMobileNetwork()

object DownloadWithWifi : ConfirmationDownloadWithMobileNetwork()
