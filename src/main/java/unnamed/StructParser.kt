package unnamed

import org.json.JSONObject

/** A book's struct file: the media and links on its pages, the media kept under the book's media folder. */
class StructParser(json: String, private val bookFolderPath: String, callback: ReaderViewCallback, pageCount: Int, bookId: Int) {
    /**
     * Text that is not a JSON object leaves an empty struct instead of throwing.
     */
    private val struct: JSONObject = try {
        JSONObject(json)
    } catch (e: org.json.JSONException) {
        JSONObject()
    }

    /**
     * Every occurrence of the book root in the folder path is replaced by the media root.
     */
    fun getMediaPath(): String = bookFolderPath.replace(GlobalVariables.getBookRootPath(), AppConfig.mediaRootPath)
}
