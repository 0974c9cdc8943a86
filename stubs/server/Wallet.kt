// Stand-in web service, the coin wallet (api "Store" at the wallet's endpoint): the coins on sale for Google Play
// purchases, from coin_products in data.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Wallet(data: File) : Api {
    private class Data(val coin_products: List<Map<String, Any?>>?)

    private val products = Gson().fromJson(data.readText(), Data::class.java).coin_products.orEmpty()

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "userSearchCoinAmountGoogle" -> ok(mapOf("coin_amount_list" to products))
        else -> null
    }
}
