/*
 * Sealed result type whose only case carries an error message.
 */
package unnamed

sealed class Result2 {

    data class ApiOrNetworkError(val message: String) : Result2()
}
