/*
 * Gives Java callers a static factory for a MutableEventData holding value.
 */
package com.belroto.meb.view

import unnamed.MutableEventData

object LiveDataExtension {
    @JvmStatic
    fun <T> mutableLiveDataOf(value: T): MutableEventData<T> = MutableEventData(value)
}
