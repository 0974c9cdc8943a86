/*
 * Holds a user's push tokens and whether registering them succeeded; as a data class it compares
 * by all four values.
 */
package unnamed

data class LatestRegisterPushToken(
    val userId: String,
    val token: String,
    val fcmToken: String,
    val success: Boolean,
)
