package com.belroto.meb.dataaccess.webservice.collection

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.collection.model.GetCollectionListData
import com.belroto.meb.dataaccess.webservice.collection.model.UpdateCollectionData

/**
 * The collections' sync with the web service (api MyBook): the user's collections from a version on, and
 * the collections made, changed or deleted on the device sent under the user's collection key. Each answer
 * comes on the network's thread.
 */
object CollectionAPI : BaseApi() {
    /**
     * Collections go through the MyBook api, not an api of their own.
     */
    override fun getAPIName() = "MyBook"

    /**
     * The server answers with the collections changed since collection_version.
     */
    private class GetRequest(val token: String, val collection_version: Int) : BaseRequest()

    /** One collection as the device sends it: its id here and on the server (0 for none yet). */
    class CollectionEdit(
        val local_id: Int, val collection_id: Int, val collection_name: String, val books: List<Int>,
        val is_deleted: Int, val sequence_no: Int, val edit_date: String?
    )

    /**
     * The field names are the service's keys; the edits go under the user's collection_key.
     */
    private class UpdateRequest(val token: String, val collection_key: String, val collection_list: List<CollectionEdit>) : BaseRequest()

    /**
     * onSuccess may get null data; a failure hands over the whole Status.
     */
    fun getCollectionList(token: String, version: Int, onFail: (Status) -> Unit, onSuccess: (GetCollectionListData?) -> Unit) =
        call<GetCollectionListData>("getCollectionList", GetRequest(token, version), onFail = { status, _ -> onFail(status) }, onSuccess = onSuccess)

    /**
     * onSuccess may get null data; the caller checks it before matching ids.
     */
    fun updateCollection(token: String, key: String, edits: List<CollectionEdit>, onFail: (Status) -> Unit, onSuccess: (UpdateCollectionData?) -> Unit) =
        call<UpdateCollectionData>("updateCollection", UpdateRequest(token, key, edits), onFail = { status, _ -> onFail(status) }, onSuccess = onSuccess)
}
