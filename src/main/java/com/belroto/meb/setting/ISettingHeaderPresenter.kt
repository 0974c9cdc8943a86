package com.belroto.meb.setting

import android.view.View

/** The settings page's header: the profile picture is tapped to change it. */
interface ISettingHeaderPresenter {
    /**
     * Called with the tapped view when the profile picture is tapped.
     */
    fun onClickEditImageProfile(view: View)
}
