/*
 * Contract for the cart list presenter. It combines the recycler view fragment, base and buy-book
 * presenter roles with the cart screen's click, swipe, selection and binding callbacks. Two
 * onClickBookCell overloads separate cart items from related books, and onLongClickCartItem
 * returns a Boolean.
 */
package com.belroto.meb.store.mycart

import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BasePresenter
import unnamed.BookSuggestionViewModel
import unnamed.CartHeaderViewModel
import unnamed.MyCartAdapterItem
import unnamed.MyCartView
import unnamed.RelatedBookViewModel
import unnamed.ToolbarMenuItem

interface IMyCartPresenter :
    IBaseRecyclerViewFragmentPresenter,
    BasePresenter,
    IBuyBookPresenter {

    fun onClickCheckoutButton()

    /**
     * The header model is nullable, so implementations must handle a refresh that arrives with no
     * header.
     */
    fun onSwipeRefresh(viewModel: CartHeaderViewModel?)

    fun onClickCartItem(itemViewModel: MyCartAdapterItem)

    fun onClickRemoveItem(viewModel: CartHeaderViewModel?)

    fun onLongClickCartItem(menuItem: ToolbarMenuItem): Boolean

    fun onClickSeeAllButton(z: Boolean)
    fun onClickAddButton()

    fun onClickBookCell(viewModel: MyCartAdapterItem)

    fun onClickBookCell(viewModel: RelatedBookViewModel)

    fun onClickIgnoreBook(viewModel: BookSuggestionViewModel, position: Int)

    fun onClickSelectAll(view: MyCartView)

    fun onResume()

    fun onViewModelBound(viewModel: IBaseAdapterItemWithDiffCallback)

    fun onItemModelBound(viewModel: IBaseAdapterItemWithDiffCallback)
}
