package com.belroto.meb.notification.settings

import unnamed.LoadableItemViewModel

interface NotificationSettingsContract {
    /** Hears a setting's switch turned by the user. */
    interface NotificationSettingsPresenter {
        fun onSettingSwitched(item: LoadableItemViewModel, isSelected: Boolean)
    }
}
