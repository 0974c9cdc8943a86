package unnamed

/** What the user asked for on the sign-in screens; the code comes back with the permission result. */
enum class LoginRequestCode(val requestCode: Int) {
    /**
     * Each requestCode must stay distinct, since only the code comes back with the permission
     * result.
     */
    UNKNOWN(0),
    AUTO_LOGIN(101),
    CREATE_USER(102),
    LOGIN_WITH_MEB(103),
    LOGIN_WITH_THE_ONE(104),
    LOGIN_WITH_FACEBOOK(105),
    LOGIN_WITH_LINE(106),
    LOGIN_WITH_APPLE_ID(107),
    LOGIN_WITH_DEVICE(108)
}
