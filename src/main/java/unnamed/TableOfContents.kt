package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * A book's table of contents from its JSON text: a list (or an object with a "toc" list) of
 * entries, each a title and its 1-based page.
 */
class TableOfContents(val json: String) {
    val entries: ArrayList<TocEntry> = parse(json)

    /**
     * Throws for an index outside 0 until entries.size.
     */
    fun getEntry(index: Int): TocEntry = entries[index]

    private fun parse(text: String): ArrayList<TocEntry> {
        val list = ArrayList<TocEntry>()
        val array = try {
            // A top-level array is the entry list; an object with no "toc" array gives no entries.
            if (text.trim().startsWith("[")) JSONArray(text) else JSONObject(text).optJSONArray("toc") ?: JSONArray()
        } catch (e: org.json.JSONException) {
            // Malformed text gives an empty table instead of an exception.
            JSONArray()
        }
        for (i in 0 until array.length()) {
            // Items that are not objects are skipped.
            val item = array.optJSONObject(i) ?: continue
            // "title" falls back to "name", and then to empty. "page" falls back to "page_no", and
            // then to 1.
            list.add(TocEntry(item.optString("title", item.optString("name")), item.optInt("page", item.optInt("page_no", 1))))
        }
        return list
    }
}

/** One line of a table of contents. */
class TocEntry(val title: String, val page: Int)
