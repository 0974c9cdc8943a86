// Stand-in web service, api "T1C": matching the signed-in user to a partner card by its register form,
// from the cards in data.json (`partner_card_members`): a known card number with its ID number matches.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class T1C(file: File, private val users: Users) : Api {
    private class Card(val card_no: String, val id_card_no: String, val customer_mobile_id: String, val total_balance_point: Int)
    private class Data(val partner_card_members: List<Card>?)

    private val cards = Gson().fromJson(file.readText(), Data::class.java).partner_card_members.orEmpty().associateBy { it.card_no }

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "userMatchT1CByRegister" -> register(req)
        else -> null
    }

    /** Codes as the form reads them: 1 the card number, 2 the ID number, 4 the e-mail, 5 the password. */
    private fun register(req: JsonObject): Reply {
        users.userIdOf(req.text("token")) ?: return fail(97, "InvalidToken", "Token is not valid, please log in again")
        val email = req.text("email")
        if (email.isNullOrBlank() || !email.contains('@')) return fail(4, "T1CMatchInvalidEmail", "The e-mail is not valid")
        if (req.text("password").isNullOrBlank()) return fail(5, "T1CMatchInvalidPassword", "The password is required")
        val card = cards[req.text("t1c_card_no")] ?: return fail(1, "T1CMatchInvalidCardNo", "The card number is not known")
        if ((req.text("id_card_no") ?: req.text("passport_no")) != card.id_card_no) {
            return fail(2, "T1CMatchInvalidIdCardNo", "The ID number does not match the card")
        }
        return ok(mapOf("t1c_email" to email, "customer_mobile_id" to card.customer_mobile_id, "total_balance_point" to card.total_balance_point))
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
