/*
 * Predicate usable as a function value that is true only when similarInShelf is exactly true, so
 * null counts as false.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.mybook.model.SimilarBookListData

object SimilarInShelfFilter : (SimilarBookListData) -> Boolean {
    override fun invoke(data: SimilarBookListData): Boolean {
        return data.similarInShelf == true
    }
}
