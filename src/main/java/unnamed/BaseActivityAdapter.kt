package unnamed

import androidx.fragment.app.Fragment

object BaseActivityAdapter {
    /** Signs in again with the given store account, through the store sign-in form. */
    fun login(
        fragment: Fragment,
        username: String?,
        password: String? = null,
        appKey: String? = null,
        registerChannelType: String? = null,
        channelAskVoucherCode: String? = null
    ) {
        // A null username or password is posted as an empty string.
        EventBus.post(MebLoginEvent(username.orEmpty(), password.orEmpty()))
    }
}
