/*
 * Callback for a tapped cell in a suggested category group.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.StoreSuggestCategoryItem

interface IStoreSuggestCategoryGroupPresenter {

    fun onClickSuggestCategoryItemCell(item: StoreSuggestCategoryItem)

}
