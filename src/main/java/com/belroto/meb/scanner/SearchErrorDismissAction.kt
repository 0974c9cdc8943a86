/*
 * A no-op callback that the search-error dialog uses as its confirm action.
 */
package com.belroto.meb.scanner

object SearchErrorDismissAction : () -> Unit {
    override fun invoke() {
    }
}
