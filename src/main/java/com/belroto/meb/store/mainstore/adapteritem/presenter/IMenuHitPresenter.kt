/*
 * Callback for a tapped menu hit, passing its keyword and condition type.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.ConditionType

interface IMenuHitPresenter {

    fun onClickMenuHit(keyword: String, conditionType: ConditionType)

}
