/*
 * Takes an integer result and writes it into the progress field of the first ProgressItem in the
 * list. A null result changes nothing.
 */
package com.belroto.meb.store.bookdetail

import com.belroto.meb.asynctask.webservice.IGenericCallback
import unnamed.ProgressItem

class ProgressCallback(private val items: List<Any?>) : IGenericCallback<Int> {
    override fun onSuccess(result: Int?) {
        if (result != null) {
            (items.firstOrNull { it is ProgressItem } as? ProgressItem)?.progress = result
        }
    }

    /**
     * Failures leave the progress value as it was.
     */
    override fun onFailure(status: Int, errorMessage: String?, error: Throwable?) {
        // Nothing to do
    }
}
