// Stand-in web service, api "OnlineCart": each signed-in user's cart, kept in memory (a new user's is empty).
package stubserver

import com.google.gson.JsonObject

class OnlineCart(private val users: Users) : Api {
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
            "userGetOnlineCart" -> mine(cart) { ok(mapOf("count" to it.size, "item_list" to it)) }
            else -> null
        }
    }

    private fun items(req: JsonObject) = req.getAsJsonArray("item_list")?.map { it.asJsonObject }.orEmpty().map {
        mapOf("item_id" to it.get("item_id").asInt, "item_type" to it.text("item_type"), "buy_as_gift" to (it.get("buy_as_gift")?.asInt ?: 0),
            "flexible_price" to it.get("flexible_price")?.takeUnless { p -> p.isJsonNull }?.asInt)
    }

    private fun same(a: Map<String, Any?>, b: Map<String, Any?>) = a["item_id"] == b["item_id"] && a["item_type"] == b["item_type"]

    private fun mine(cart: MutableList<Map<String, Any?>>?, block: (MutableList<Map<String, Any?>>) -> Reply): Reply =
        cart?.let(block) ?: fail(97, "InvalidToken", "Token is not valid, please log in again")

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
