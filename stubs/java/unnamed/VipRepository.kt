// Stand-in for the store's VIP membership (a paid membership whose service is not in this build): it
// answers unpaid, so no user is a VIP for any book.
package unnamed

object VipRepository {
    fun isVip(bookId: Int) = false
}
