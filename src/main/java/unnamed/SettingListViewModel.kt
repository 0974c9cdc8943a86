/*
 * Holds the six sections of the settings list; each section defaults to an empty SettingItemList,
 * so any section can be left out.
 */
package unnamed

data class SettingListViewModel(
        val accountList: SettingItemList = SettingItemList(emptyList()),
        val profileList: SettingItemList = SettingItemList(emptyList()),
        val readerList: SettingItemList = SettingItemList(emptyList()),
        val myshelfList: SettingItemList = SettingItemList(emptyList()),
        val advanceList: SettingItemList = SettingItemList(emptyList()),
        val generalList: SettingItemList = SettingItemList(emptyList()),
)
