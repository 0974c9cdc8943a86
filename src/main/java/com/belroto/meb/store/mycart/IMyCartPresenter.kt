package com.belroto.meb.store.mycart

import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBookCellPresenter
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter
import unnamed.BasePresenter
import unnamed.CartItem
import unnamed.CartRemoveRequest
import unnamed.MyCartAdapterItem
import unnamed.SelectAllState

/**
 * Cart screen actions; item-level clicks take the adapter item or a removal request rather than an
 * index.
 */
interface IMyCartPresenter :
    IBaseRecyclerViewFragmentPresenter,
    BasePresenter,
    IStoreBookCellPresenter {

    fun onClickCheckoutButton()

    fun onClickItemCheckbox(request: CartRemoveRequest)

    fun onClickCartItem(position: MyCartAdapterItem)

    fun onClickRemoveItem(request: CartRemoveRequest)

    fun onLongClickCartItem(cartItem: CartItem): Boolean

    fun onClickSeeAllButton(buyTogether: Boolean)
    fun onClickAddButton()

    fun onClickBookCell(position: MyCartAdapterItem)

    fun onClickSelectAll(selectAllState: SelectAllState)

    fun onResume()
}
