// Stand-in web service, api "OnlineCart": each signed-in user's cart, kept in memory (a new user's is empty);
// a book of the store's catalogue (data.json) is listed with its name and price (its promotion price while it has one).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class OnlineCart(private val users: Users, data: File) : Api {
    private class Data(val store_catalogue: List<Map<String, Any?>>?)

    private val catalogue = Gson().fromJson(data.readText(), Data::class.java).store_catalogue.orEmpty()
        .associateBy { (it["book_id"] as Number).toInt() }
    private val carts = HashMap<String, MutableList<Map<String, Any?>>>() // user id -> items, in the order added

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? {
        val cart = users.userIdOf(req.text("token"))?.let { carts.getOrPut(it) { ArrayList() } }
        return when (method) {
            // an item added again takes the place of the one there (same id and type)
            "userAddItemToOnlineCart" -> mine(cart) { items(req).forEach { item -> it.removeAll { same(it, item) }; it += item }; ok() }
            "userDeleteItemFromOnlineCart" -> mine(cart) { items(req).forEach { item -> it.removeAll { same(it, item) } }; ok() }
            "userClearOnlineCart" -> mine(cart) { it.clear(); ok() }
            "userGetCountOnlineCart" -> mine(cart) { ok(mapOf("count" to it.size)) }
            "userGetOnlineCart" -> mine(cart) { ok(mapOf("count" to it.size, "item_list" to it.map(::withCatalogue))) }
            else -> null
        }
    }

    private fun items(req: JsonObject) = req.getAsJsonArray("item_list")?.map { it.asJsonObject }.orEmpty().map {
        mapOf("item_id" to it.get("item_id").asInt, "item_type" to it.text("item_type"), "buy_as_gift" to (it.get("buy_as_gift")?.asInt ?: 0),
            "flexible_price" to it.get("flexible_price")?.takeUnless { p -> p.isJsonNull }?.asInt)
    }

    private fun withCatalogue(item: Map<String, Any?>): Map<String, Any?> {
        val book = catalogue[item["item_id"]]?.takeIf { item["item_type"] == "book" } ?: return item
        return item + mapOf("item_name" to book["book_name"], "item_baht_price" to (book["promotion_price_baht"] ?: book["book_baht_price"]))
    }

    private fun same(a: Map<String, Any?>, b: Map<String, Any?>) = a["item_id"] == b["item_id"] && a["item_type"] == b["item_type"]

    private fun mine(cart: MutableList<Map<String, Any?>>?, block: (MutableList<Map<String, Any?>>) -> Reply): Reply =
        cart?.let(block) ?: fail(97, "InvalidToken", "Token is not valid, please log in again")

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
