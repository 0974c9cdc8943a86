// Stand-in web service, api "Store", paying with coins: an order of the catalogue's books (data.json) paid from
// the user's coin balance (users' coin_balance, kept in memory), which puts the books on the user's shelf; the
// orders are kept in memory. An order that the balance can't pay is refused (code 20) and takes nothing.
// The user's stamps (stamp_balance) pay a baht each: userRequestPreCheckOutDetail tells how many an order may use,
// userRequestCalculateStampUse splits them (all are the store's own "meb" stamps here).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class CoinOrders(private val users: Users, private val myBook: MyBook, data: File) : Api {
    private class Data(val store_catalogue: List<Map<String, Any?>>?)

    private val catalogue = Gson().fromJson(data.readText(), Data::class.java).store_catalogue.orEmpty()
        .associateBy { (it["book_id"] as Number).toInt() }
    private val orders = ArrayList<Map<String, Any?>>()

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "requestBuyBookAndSubscriptionViaMebCoin" -> order(req)
        "userRequestPreCheckOutDetail" -> preCheck(req)
        "userRequestCalculateStampUse" -> ok(mapOf("totalUseStampAmount" to minOf(req.get("stamp_amount_withdraw").asInt,
            req.get("stamp_meb_max_amount_use").asInt), "stampDetailList" to emptyList<Any>()))
        else -> null
    }

    private fun preCheck(req: JsonObject): Reply {
        val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            ?: return fail(97, "OrderInvalidToken", "Token is not valid, please log in again")
        val ids = req.get("book_id_list")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }.orEmpty()
        if (ids.isEmpty()) return fail(2, "OrderNotFoundBookIdOrPackageId", "The order has no book")
        val books = ids.map { catalogue[it] ?: return fail(3, "OrderNotFoundBook", "Book ${it} was not found") }
        val price = books.sumOf { ((it["promotion_price_baht"] ?: it["book_baht_price"]) as Number).toDouble() }
        val (stamps, coins) = users.balanceOf(userId)
        val usable = if (req.get("is_use_stamp")?.asInt == 1) minOf(stamps, price.toInt()) else 0
        return ok(mapOf("error_code" to if (coins < price - usable) 20 else 0, "meb_coin_price" to price, "total_price" to price,
            "meb_coin_balance" to coins.toInt(), "stamp_count" to usable, "remaining_stamps" to stamps, "stamps_per_book" to 0,
            "publisher_stamps" to listOf(mapOf("publisher_group_id" to 0, "publisher_group_name" to "meb", "stamp_amount" to usable))))
    }

    private fun order(req: JsonObject): Reply {
        val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            ?: return fail(97, "OrderInvalidToken", "Token is not valid, please log in again")
        val ids = req.get("book_id_list")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }.orEmpty()
        if (ids.isEmpty()) return fail(2, "OrderNotFoundBookIdOrPackageId", "The order has no book")
        val books = ids.map { catalogue[it] ?: return fail(3, "OrderNotFoundBook", "Book ${it} was not found") }
        // a book's price is its promotion price while it has one
        val price = books.sumOf { ((it["promotion_price_baht"] ?: it["book_baht_price"]) as Number).toDouble() }
        // with add_meb_stamp, the stamps used (one a baht) come off the price first
        val stamps = if (req.get("add_meb_stamp")?.asInt == 1) req.get("used_stamp_count")?.asInt ?: 0 else 0
        if (!users.takeStampsAndCoins(userId, stamps, maxOf(0.0, price - stamps)))
            return fail(20, "OrderYourMebcoinIsNotEnough", "Your coins are not enough for this order")
        myBook.addToShelf(userId, books)
        val orderId = "%08d".format(orders.size + 1)
        orders += mapOf("order_id" to orderId, "user_id" to userId, "book_id_list" to ids, "coin_amount" to price)
        return ok(mapOf("order_id" to orderId, "coin_amount" to price))
    }
}
