/*
 * A no-op callback that the barcode-not-found dialog uses as its confirm action.
 */
package com.belroto.meb.scanner

object NotFoundDismissAction : () -> Unit {
    override fun invoke() {
    }
}
