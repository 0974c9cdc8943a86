/*
 * Returns a book's price directly and also delivers price results to subscribed callbacks.
 */
package unnamed

interface BookPriceProvider {

    fun getPriceFor(bookId: Book3): Double

    fun subscribe(callback: ResultCallback<PriceResult>)
}
