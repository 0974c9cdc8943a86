/*
 * Failure case of FreeBookState, carrying a BaseShortcut as its data.
 */
package unnamed

data class FailWhenGetFreeBook(val fail: BaseShortcut) :
    FreeBookState()
