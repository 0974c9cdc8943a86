package unnamed

/** One kind of notification the user can switch, with its Thai and English texts. */
data class SettingNotification(
    val typeName: String,
    val enableLevel: Int,
    val titleTh: String,
    val titleEn: String,
    val descriptionTh: String,
    val descriptionEn: String
)

/**
 * NotificationSetting is another name for this same class.
 */
typealias NotificationSetting = SettingNotification
