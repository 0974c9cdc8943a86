/*
 * Contract for a personalize dialog: bind each cell's toggle and check image, handle cell clicks,
 * then save the choices.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import android.widget.ImageView
import android.widget.ToggleButton
import unnamed.PersonalizeItem
import unnamed.ResourceUtils

interface IPersonalizeDialogPresenter {

    /**
     * Defaults to ResourceUtils.isPersonalizeEnabled(); implementers may override it.
     */
    fun isPersonalizeEnabled(): Boolean = ResourceUtils.isPersonalizeEnabled()

    fun bindCell(
        tbIcon: ToggleButton,
        ivImageCheck: ImageView,
        item: PersonalizeItem
    )
    fun onClickCell(
        tbIcon: ToggleButton,
        ivImageCheck: ImageView,
        item: PersonalizeItem
    )
    fun onClickSavePersonalize()

}
