/*
 * A single shared zero-argument function that does nothing when invoked.
 */
package com.belroto.meb.myshelf.presenter

internal object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
