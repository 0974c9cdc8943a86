// Stand-in web service, api "Store", paying with partner-card points: an order of the catalogue's books
// (data.json) priced at partner_card_points_per_baht points a baht, confirmed with the card's PIN (partner_cards
// in data.json, points kept in memory); a confirmed order takes the points and puts the books on the user's shelf.
// A confirmation without a PIN is asked for one (code 100), a wrong PIN is refused (101), too few points too (102).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class PartnerCardOrders(private val users: Users, private val myBook: MyBook, file: File) : Api {
    private class Card(val pin: String, var points: Int)
    private class Data(val store_catalogue: List<Map<String, Any?>>?, val partner_cards: Map<String, Card>?, val partner_card_points_per_baht: Int?)
    private class Order(val userId: String, val books: List<Map<String, Any?>>, val points: Int)

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val catalogue = data.store_catalogue.orEmpty().associateBy { (it["book_id"] as Number).toInt() }
    private val cards = data.partner_cards.orEmpty()
    private val orders = HashMap<String, Order>() // order_no -> the order, until it is confirmed

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "requestBuyBookAndSubscriptionViaT1C" -> order(req)
        "saveT1CBackReceivedData" -> confirm(req)
        // api "T1P": the card's points; an account with no card linked is asked to sign in to one (600003)
        "userGetProfile" -> users.userIdOf(req.text("token"))?.let { userId ->
            cards[userId]?.let { ok(mapOf("total_balance_point" to it.points)) } ?: fail(600003, "T1PNotLoggedIn", "Please sign in with your partner card")
        } ?: fail(97, "InvalidToken", "Token is not valid, please log in again")
        else -> null
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun order(req: JsonObject): Reply {
        val userId = users.userIdOf(req.text("token")) ?: return fail(97, "OrderInvalidToken", "Token is not valid, please log in again")
        if (userId !in cards) return fail(103, "T1CNotMatched", "No partner card is linked to this account")
        val ids = req.get("order")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.asJsonObject.get("book_id")?.asInt }.orEmpty()
        val books = ids.map { catalogue[it] ?: return fail(3, "OrderNotFoundBook", "Book $it was not found") }
        if (books.isEmpty()) return fail(2, "OrderNotFoundBookIdOrPackageId", "The order has no book")
        val baht = books.sumOf { ((it["promotion_price_baht"] ?: it["book_baht_price"]) as Number).toDouble() }
        val points = (baht * (data.partner_card_points_per_baht ?: 1)).toInt()
        val orderNo = "T%07d".format(orders.size + 1)
        orders[orderNo] = Order(userId, books, points)
        return Reply(ok().status, order = mapOf("order_no" to orderNo, "ext_order_id" to "E$orderNo", "amount" to points))
    }

    private fun confirm(req: JsonObject): Reply {
        val userId = users.userIdOf(req.text("token")) ?: return fail(97, "OrderInvalidToken", "Token is not valid, please log in again")
        val order = orders[req.text("order_no")]?.takeIf { it.userId == userId && req.text("ext_order_id") == "E" + req.text("order_no") }
            ?: return fail(3, "OrderNotFound", "This order was not found")
        val card = cards.getValue(userId)
        val pin = req.text("the1_value") ?: return fail(100, "T1CNeedVerify", "Enter the partner card's PIN",
            mapOf("selected" to "pin", "the1_request_id" to "R" + req.text("order_no")))
        if (pin != card.pin) return fail(101, "T1CWrongPin", "The PIN is not correct")
        if (card.points < order.points) return fail(102, "T1CPointIsNotEnough", "Your partner card's points are not enough")
        card.points -= order.points
        orders.remove(req.text("order_no"))
        myBook.addToShelf(userId, order.books)
        return ok(mapOf("total_balance_point" to card.points))
    }
}
