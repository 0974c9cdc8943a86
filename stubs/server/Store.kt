// Stand-in web service, api "Store": the newest app version it offers, its books' prices and order quotas
// and books' tables of contents, and a catalogue (store_categories, store_catalogue) that it searches and
// lists as the store's shelves (newest first: the new, free and promotion books; each book with its tags of store_tags), one or a page's shelves at
// once, and the store pages' banners (store_banners; promotion books as mini banners), from data.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

class Store(file: File) : Api {
    private class Data(
        val latest_app: Map<String, Any?>?, val store_books: List<Map<String, Any?>>?, val book_tocs: Map<String, Any?>?,
        val store_categories: List<Map<String, Any?>>?, val store_catalogue: List<Map<String, Any?>>?,
        val store_banners: List<Map<String, Any?>>?, val store_tags: List<Map<String, Any?>>?
    )

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val latest = data.latest_app.orEmpty()
    private val books = data.store_books.orEmpty().associateBy { (it["book_id"] as Number).toInt() }
    private val tocs = data.book_tocs.orEmpty()
    val categoryNames = data.store_categories.orEmpty().associate { (it["category_id"] as Number).toInt() to it["category_name"] }
    private val catalogue = data.store_catalogue.orEmpty().map { it + ("category_name" to categoryNames[(it["category_id"] as Number).toInt()]) + ("tags" to tagsOf(it)) }

    private val detail = StoreDetail(file, catalogue)
    private val tags = StoreTags(file, catalogue)

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "getLatestAutoUpdateAppVer" -> ok(latest + System.getProperty("meb.stub.latestAppVer")?.let { mapOf("and_auto_update_app_ver" to it) }.orEmpty())
        "userSearchBooksIgnorStore" -> ok(mapOf("books" to req.getAsJsonArray("book_id_list").mapNotNull { books[it.asInt] }))
        // A book without a table of contents gets none (null toc), as a book the store doesn't know.
        "userGetBookToc" -> ok(mapOf("toc" to tocs[req.get("book_id")?.asString]?.let { Gson().toJson(it) }))
        "userSearchBooks" -> search(req)
        "userGetCacheBooks" -> cacheBooks(req)
        "userGetCacheBooks2" -> cacheBooks2(req)
        "userGetBanner" -> banners(req)
        else -> detail.handle(method, req) ?: tags.handle(method, req)
    }

    /** The catalogue's books holding every word in the fields search_type names, filtered, a page at a time. */
    private fun search(req: JsonObject): Reply {
        fun ints(name: String) = req.get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }
        fun strings(name: String) = req.get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }
        val words = req.get("keywords")?.asString.orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val fields = when (req.get("search_type")?.asString) {
            "bookName" -> listOf("book_name")
            "authorName", "narrator" -> listOf("book_author")
            "publisher" -> listOf("book_publisher")
            else -> listOf("book_name", "book_author", "book_publisher")
        }
        val categories = ints("category_id_list")
        val contentTypes = strings("content_type_list")
        val priceType = req.get("price_type")?.takeIf { !it.isJsonNull }?.asString
        val found = catalogue.filter { book ->
            val text = fields.joinToString(" ") { book[it]?.toString().orEmpty() }.lowercase()
            val price = (book["book_baht_price"] as Number).toDouble()
            words.all { it in text } &&
                (categories == null || (book["category_id"] as Number).toInt() in categories) &&
                (contentTypes == null || book["content_type"] in contentTypes) &&
                (priceType == null || (priceType == "free") == (price == 0.0))
        }
        val page = req.get("page_no")?.asInt ?: 1
        val perPage = req.get("result_per_page")?.asInt ?: 20
        return ok(mapOf("count" to found.size, "book_list" to found.drop((page - 1) * perPage).take(perPage)))
    }
    /**
     * A store shelf: the catalogue's books of the condition (all, new: every book; free; promotion: those with
     * a promotion price; no others) newest first (the sort key is the book id), in the category that a
     * category_id page cache names (of the publisher a publisher_id one names), of the content type and categories asked.
     */
    fun shelf(condition: String?, pageCache: String?, value: String?, contentType: String?, categories: List<String>?) = catalogue.filter { book ->
        val price = (book["book_baht_price"] as Number).toDouble()
        val category = (book["category_id"] as Number).toInt().toString()
        when (condition) {
            "all", "new" -> true
            "free" -> price == 0.0
            "promotion" -> book["promotion_price_baht"] != null
            else -> false
        } && (pageCache != "category_id" || category == value) &&
            (pageCache != "publisher_id" || (book["user_id_publisher"] as Number).toInt().toString() == value) &&
            (pageCache != "bundle_type" || (book["bundle_type_list"] as? List<*>).orEmpty().any { (it as Number).toInt().toString() == value }) &&
            (contentType == null || contentType == "all" || book["content_type"] == contentType) &&
            (categories == null || category in categories)
    }.sortedByDescending { id(it) }

    private fun id(book: Map<String, Any?>) = (book["book_id"] as Number).toInt()

    /** The tags of store_tags that the book is given. */
    private fun tagsOf(book: Map<String, Any?>) = data.store_tags.orEmpty().filter { tag -> (tag["book_id_list"] as List<*>).any { (it as Number).toInt() == id(book) } }
        .map { mapOf("tag_id" to (it["tag_id"] as Number).toInt(), "tag_name" to it["tag_name"]) }

    private fun version(shelf: List<Map<String, Any?>>) = shelf.joinToString(",") { id(it).toString() }.hashCode().toString()

    /** A page of a shelf, after last_sort_key or else the page asked, with the shelf's version. */
    private fun cacheBooks(req: JsonObject): Reply {
        val shelf = shelf(
            req.get("cache_condition")?.asString, req.get("page_cache")?.asString, req.get("cache_value")?.asString,
            req.get("content_type")?.asString, req.get("category_id_list")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }
        )
        val perPage = req.get("result_per_page")?.asInt ?: 20
        val after = req.get("last_sort_key")?.takeIf { !it.isJsonNull }?.asString?.toIntOrNull()
        val page = if (after != null) shelf.filter { id(it) < after }.take(perPage)
            else shelf.drop(((req.get("page_no")?.asInt ?: 1) - 1) * perPage).take(perPage)
        return ok(mapOf(
            "total" to shelf.size, "first_sort_key" to page.firstOrNull()?.let { id(it).toString() },
            "last_sort_key" to page.lastOrNull()?.let { id(it).toString() }, "version" to version(shelf), "book_list" to page
        ))
    }

    /**
     * The first page (20 books) of each shelf of a store page that condition_list names, the promotion
     * shelf's books also as its promotion list; the store's categories as the page's sub category groups.
     */
    private fun cacheBooks2(req: JsonObject): Reply {
        val shelves = ArrayList<Map<String, Any?>>()
        for (item in req.get("condition_list")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()) {
            val condition = item.asJsonObject.get("condition")?.asString
            val books = shelf(condition, req.get("page_cache")?.asString, null, req.get("content_type")?.asString, null)
            val page = books.take(20)
            shelves += mapOf<String, Any?>(
                "condition" to condition, "version" to version(books), "result_per_page" to 20,
                "first_sort_key" to page.firstOrNull()?.let { id(it).toString() }, "last_sort_key" to page.lastOrNull()?.let { id(it).toString() },
                "book_list" to page, "book_promotion_list" to if (condition == "promotion") page else emptyList()
            )
        }
        return ok(mapOf(
            "cache_list" to shelves, "campaign_list" to emptyList<Any>(),
            "sub_category_group_id_list" to categoryNames.map { (id, name) -> mapOf("sub_category_group_id" to id, "sub_category_group_name" to name) }
        ))
    }

    /**
     * A store page's banners (store_banners whose app_page is the page's), and as its mini banners the
     * catalogue's promotion books, each opening its book.
     */
    private fun banners(req: JsonObject): Reply {
        val page = req.get("app_page")?.asString
        return ok(mapOf(
            "banner_list" to data.store_banners.orEmpty().filter { it["app_page"] == page },
            "mini_banner_list" to shelf("promotion", null, null, null, null).map { book ->
                mapOf("name" to "promotion_${id(book)}", "display_name" to book["book_name"], "description" to book["book_author"],
                    "page" to "gotobook", "value" to id(book).toString(), "book" to book)
            }
        ))
    }
}
