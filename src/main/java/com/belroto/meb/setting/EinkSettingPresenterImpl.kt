/*
 * Builds the rows of an e-ink settings screen and handles taps on its title rows, while every
 * other presenter call goes to mainSettingPresenterImpl through Kotlin class delegation. With
 * selectedOption null it yields the top menu: a profile header, the account options, one
 * forwarding title row per non-empty group of the settings menu, the language and logout rows, and
 * a footer. With selectedOption set to a title option it yields only that group's options. A tap
 * on a title row is passed on to view.openSettingOption.
 */
package com.belroto.meb.setting

import android.view.View
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.AppContainer
import unnamed.BillingManager
import unnamed.AppConfig
import unnamed.ResourceUtils
import unnamed.MainSettingOptions
import unnamed.SettingFooterItem
import unnamed.SettingHeaderItem
import unnamed.SettingOptionItem

/**
 * The default delegate is built from the view and billingManager passed just before it; passing
 * another presenter changes both the delegated behaviour and the target of the forward in
 * onClickSettingOption.
 */
class EinkSettingPresenterImpl(
    private val view: ISettingView,
    private val billingManager: BillingManager,
    private val mainSettingPresenterImpl: ISettingPresenter = SettingPresenterImpl(view, billingManager),
    private var selectedOption : MainSettingOptions?
) : ISettingPresenter by mainSettingPresenterImpl{

    override fun getSettingItems(): List<IBaseAdapterItemWithDiffCallback> {
        // Read once per call; a null user still yields a header, because each field goes through
        // ResourceUtils.orDefault.
        val userProfile = AppContainer.getUserManager().getCurrentUser()
        return mutableListOf<IBaseAdapterItemWithDiffCallback>().apply {
            val items = AppContainer.settings().getSettingMenu()
            if (selectedOption == null) {
                // The image URL is only requested when userProfile is non-null, so with no user
                // getCurrentUserProfileImageUrl is never called.
                add(
                    SettingHeaderItem(
                        ResourceUtils.orDefault(userProfile?.getDisplayName()),
                        ResourceUtils.orDefault(userProfile?.getEmail()),
                        ResourceUtils.orDefault(
                            if (userProfile != null)
                                AppContainer.getUserManager().getCurrentUserProfileImageUrl(false)
                            else null),
                        AppConfig.showHeaderBadge
                    )
                )
                val settingLists = items.accountList.getOptions()
                // LOGOUT is skipped here because it is requested further down, together with
                // LANGUAGE, after the title rows.
                settingLists.forEach { item ->
                    if(item != MainSettingOptions.LOGOUT)
                        add(SettingOptionItem(mainSettingOption = item))
                }

                val profileList = items.profileList.getOptions()
                // Each title row appears only when its group has options; for example, an empty
                // profileList and a readerList of two options give a READER_TITLE_MENU row but no
                // MY_PROFILE_TITLE_MENU row.
                if (profileList.isNotEmpty()) {
                    add(SettingOptionItem(mainSettingOption = MainSettingOptions.MY_PROFILE_TITLE_MENU, hasForward = true))
                }

                val readerList = items.readerList.getOptions()
                if (readerList.isNotEmpty()) {
                    add(SettingOptionItem(mainSettingOption = MainSettingOptions.READER_TITLE_MENU, hasForward = true))
                }

                val myshelfList = items.myshelfList.getOptions()
                if(myshelfList.isNotEmpty()){
                    add(SettingOptionItem(mainSettingOption = MainSettingOptions.MY_SHELF_TITLE_MENU, hasForward = true))
                }

                val advanceList = items.advanceList.getOptions()
                if(advanceList.isNotEmpty()){
                    add(SettingOptionItem(mainSettingOption = MainSettingOptions.ADVANCE_TITLE_MENU, hasForward = true))
                }

                val generalList = items.generalList.getOptions()
                if(generalList.isNotEmpty()){
                    add(SettingOptionItem(mainSettingOption = MainSettingOptions.GENERAL_TITLE_MENU, hasForward = true))
                }
                // The order of the add calls sets the order of the rows: header, account options,
                // titles, language and logout, then footer.
                addAll(createItems(listOf(
                    MainSettingOptions.LANGUAGE,
                    MainSettingOptions.LOGOUT,
                )
                ))
                add(SettingFooterItem())
            } else {
                // Items of the sub menu that belongs to the selected title option
                val subMenuList : List<MainSettingOptions>? = when(selectedOption){
                    // Any selected option other than these five titles gives null, which is passed
                    // to createItems unchanged.
                    MainSettingOptions.ADVANCE_TITLE_MENU -> { items.advanceList.getOptions() }
                    MainSettingOptions.MY_SHELF_TITLE_MENU -> { items.myshelfList.getOptions() }
                    MainSettingOptions.GENERAL_TITLE_MENU -> { items.generalList.getOptions() }
                    MainSettingOptions.MY_PROFILE_TITLE_MENU -> { items.profileList.getOptions() }
                    MainSettingOptions.READER_TITLE_MENU -> { items.readerList.getOptions() }
                    else -> {
                        null
                    }
                }
                addAll(createItems(subMenuList))
            }
        }
    }

    /**
     * The delegate handles every tap first; only the five title options then also open a sub-menu.
     */
    override fun onClickSettingOption(item: SettingOptionItem, view: View) {
        mainSettingPresenterImpl.onClickSettingOption(item,view)
        val settingOption = item.mainSettingOption
        when (settingOption) {
            // this.view is needed because this method's view parameter shadows the presenter's
            // ISettingView field.
            MainSettingOptions.ADVANCE_TITLE_MENU -> { this.view.openSettingOption(item.mainSettingOption) }
            MainSettingOptions.MY_SHELF_TITLE_MENU -> { this.view.openSettingOption(item.mainSettingOption) }
            MainSettingOptions.GENERAL_TITLE_MENU -> { this.view.openSettingOption(item.mainSettingOption) }
            MainSettingOptions.MY_PROFILE_TITLE_MENU -> { this.view.openSettingOption(item.mainSettingOption) }
            MainSettingOptions.READER_TITLE_MENU -> { this.view.openSettingOption(item.mainSettingOption) }
            else -> {}
        }
    }

}
