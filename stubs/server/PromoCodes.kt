// Stand-in web service, api "Store", promo codes: a code of data.json's promo_codes gives its books (of the
// catalogue) to the signed-in user who redeems it, onto the user's shelf; each user redeems a code once (kept in
// memory). A code it doesn't know is refused (code 1), one the user has redeemed already too (code 2).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class PromoCodes(private val users: Users, private val myBook: MyBook, data: File) : Api {
    private class Code(val code: String, val book_ids: List<Int>)
    private class Data(val store_catalogue: List<Map<String, Any?>>?, val promo_codes: List<Code>?)

    private val data = Gson().fromJson(data.readText(), Data::class.java)
    private val catalogue = this.data.store_catalogue.orEmpty().associateBy { (it["book_id"] as Number).toInt() }
    private val codes = this.data.promo_codes.orEmpty().associateBy { it.code.uppercase() }
    private val redeemed = HashSet<Pair<String, String>>()

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "userRedeemPromoCode" -> redeem(req)
        else -> null
    }

    private fun redeem(req: JsonObject): Reply {
        val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            ?: return fail(97, "InvalidToken", "Token is not valid, please log in again")
        val text = req.get("promo_code")?.takeUnless { it.isJsonNull }?.asString.orEmpty().trim().uppercase()
        val code = codes[text] ?: return fail(1, "PromoCodeNotFound", "The promo code was not found")
        if (!redeemed.add(userId to code.code)) return fail(2, "PromoCodeAlreadyUsed", "The promo code was used already")
        val books = code.book_ids.mapNotNull { catalogue[it] }
        myBook.addToShelf(userId, books)
        return ok(mapOf("book_list" to books))
    }
}
