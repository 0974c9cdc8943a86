package unnamed

import android.content.ContentValues
import com.belroto.meb.dataaccess.webservice.collection.CollectionAPI
import com.belroto.meb.dataaccess.webservice.collection.model.CollectionData
import com.belroto.meb.dataaccess.webservice.collection.model.CollectionSequenceData
import com.belroto.meb.dataaccess.webservice.collection.model.UpdateCollectionData

/**
 * A row of the collections table: its id here, its user, name, id on the server (server_collection_id), books,
 * place (position) and status: STATUS_SYNCED (-2) once it is as the server keeps it, else a change made here.
 */
class CollectionDbModel(
    private val id: Int, val userName: String, val name: String?, val serverId: Int?, val books: List<Int>,
    private val seq: Int, val status: Int, val editDate: String?
) {
    fun getId() = id
    fun getSeq() = seq

    /** As the server keeps it. */
    fun isPublic() = status == STATUS_SYNCED

    /** The key the collection is known by in a sync. */
    fun getSyncKey() = Database.collectionKey(id.toString(), userName)

    /**
     * Copies every field but seq; id, server id and status stay.
     */
    fun withSeq(seq: Int) = CollectionDbModel(id, userName, name, serverId, books, seq, status, editDate)

    companion object {
        // Any other status is a change made here, waiting to be sent.
        const val STATUS_SYNCED = -2
    }
}

/** What a sync changes of a kept collection: only the values given (deletedFlag: its new status). */
data class CollectionUpdateModel(
    val localId: Int, val name: String? = null, val books: List<Int>? = null, val seq: Int? = null,
    val deletedFlag: Int? = null, val editDate: String? = null
)

/** What a server collection asks of the kept ones (CollectionMapper); collectionId is the server's, or the kept one's to delete. */
sealed class CollectionSyncAction {
    class ServerWantsNew(val collectionId: Int, val model: CollectionDbModel) : CollectionSyncAction() {
        fun withSequence(seq: Int) = ServerWantsNew(collectionId, model.withSeq(seq))
    }

    class ServerWantsUpdate(val collectionId: Int, val model: CollectionUpdateModel) : CollectionSyncAction() {
        fun withSequence(seq: Int) = ServerWantsUpdate(collectionId, model.copy(seq = seq))
    }

    class LocalNeedsDelete(val collectionId: Int, val syncKey: String) : CollectionSyncAction()

    object ServerWantsDoNothing : CollectionSyncAction()
}

object CollectionConverter {
    /**
     * Local id and position start at 0; missing books become an empty list.
     */
    fun toDbModel(data: CollectionData, username: String, status: Int) =
        CollectionDbModel(0, username, data.collection_name, data.collection_id, data.books.orEmpty(), 0, status, data.edit_date)

    /**
     * seq and deletedFlag stay null, so the update leaves position and status as stored.
     */
    fun toUpdateModel(data: CollectionData, localId: Int) =
        CollectionUpdateModel(localId, data.collection_name, data.books.orEmpty(), editDate = data.edit_date)
}

/** The server's collections and their places, as a sync brought them (token: the user's). */
class CollectionSyncData(val token: String?, val collections: List<CollectionData>?, val sequences: List<CollectionSequenceData>?)

/** Posted when a sync changed the kept collections. */
class CollectionUpdateEvent

/** The collections the server sent back for the ones sent from here. */
internal fun CollectionMapper.fromUpdateData(data: UpdateCollectionData?): List<CollectionData> = data?.collection_list.orEmpty()

/** The collections table's rows of a user. */
internal object CollectionRows {
    fun of(user: String): List<CollectionDbModel> = runDb(emptyList()) {
        // The column order here is what the getters below read by index.
        rawQuery("SELECT collection_id, collection_name, server_collection_id, books, position, status, edit_date FROM collections WHERE user_name=?", arrayOf(user)).use { c ->
            generateSequence {
                // The sequence ends with the cursor and use closes it after toList; a non-numeric
                // server id becomes null, and empty or non-numeric book parts are dropped, so ""
                // gives no books.
                if (!c.moveToNext()) null
                else CollectionDbModel(c.getInt(0), user, c.getString(1), c.getString(2)?.toIntOrNull(),
                    c.getString(3).orEmpty().split(',').mapNotNull { it.toIntOrNull() }, c.getInt(4), c.getInt(5), c.getString(6))
            }.toList()
        }
    }
}

/** Keeps what the server sent: each server collection's action (CollectionsMerger) applied to the table. */
class SyncCollectionToLocal {
    fun save(userId: String, data: CollectionSyncData) =
        apply(userId, buildCollectionList(data.collections.orEmpty(), data.sequences.orEmpty(), byServerId(userId), emptyMap(), userId, true))

    /** The server's answer to what was sent: the ids it gave the collections made here, and its copies. */
    fun update(userId: String, collections: List<CollectionData>, matches: List<UpdateCollectionData.MatchCreateCollection>?, isPublic: Boolean) =
        apply(userId, buildCollectionList(collections, emptyList(), byServerId(userId), matches.orEmpty().associate { it.collection_id to it.local_id }, userId, isPublic))

    /**
     * Rows never sent, with no server id, are left out; when two rows share a server id the last
     * is kept.
     */
    private fun byServerId(user: String) = CollectionRows.of(user).filter { it.serverId != null }.associateBy { it.serverId!! }

    private fun apply(user: String, actions: List<CollectionSyncAction>) = runDb(Unit) {
        // Applied in list order and only to this user's rows; a delete takes collectionId as the
        // local collection_id, not the server's.
        actions.forEach { action ->
            when (action) {
                is CollectionSyncAction.ServerWantsNew -> insert("collections", null, ContentValues().apply {
                    // Ids are stored as text, which CollectionRows parses back; a null name is
                    // stored as "".
                    put("user_name", user); put("collection_name", action.model.name.orEmpty()); put("server_collection_id", action.collectionId.toString())
                    // Books are joined by commas, the form CollectionRows splits.
                    put("books", action.model.books.joinToString(",")); put("position", action.model.getSeq()); put("status", action.model.status)
                    put("edit_date", action.model.editDate)
                })
                is CollectionSyncAction.ServerWantsUpdate -> update("collections", ContentValues().apply {
                    val m = action.model
                    // The server id is always written, even when no other field changes.
                    put("server_collection_id", action.collectionId.toString())
                    // Only non-null fields are written; the rest keep their stored values.
                    m.name?.let { put("collection_name", it) }; m.books?.let { put("books", it.joinToString(",")) }
                    m.seq?.let { put("position", it) }; m.deletedFlag?.let { put("status", it) }; m.editDate?.let { put("edit_date", it) }
                }, "collection_id=? AND user_name=?", arrayOf(action.model.localId.toString(), user))
                is CollectionSyncAction.LocalNeedsDelete -> delete("collections", "collection_id=? AND user_name=?", arrayOf(action.collectionId.toString(), user))
                CollectionSyncAction.ServerWantsDoNothing -> Unit
            }
        }
    }
}

/** Sends the collections made or changed here (not as the server keeps them) under the user's key. */
class SyncCollectionToServer {
    fun sync(userId: String, syncToken: String, collectionKey: String, onSent: () -> Unit, onMerged: (UpdateCollectionData?) -> Unit) {
        // Only rows changed here are sent; a row never sent goes with server id 0.
        val edits = CollectionRows.of(userId).filter { !it.isPublic() }.map {
            CollectionAPI.CollectionEdit(it.getId(), it.serverId ?: 0, it.name.orEmpty(), it.books, 0, it.getSeq(), it.editDate)
        }
        // onSent runs on failure as well, so it runs once per send; onMerged runs only on success.
        CollectionAPI.updateCollection(syncToken, collectionKey, edits, onFail = { onSent() }) {
            onSent()
            onMerged(it)
        }
    }
}

/**
 * The collections' sync after the shelf's: the server's changes since the version the user last saw
 * (users.collection_version) come, then the ones made here go.
 */
object CollectionSync {
    fun run() {
        // Without a signed-in user or a token nothing syncs.
        val user = AppContainer.userManager().getCurrentUser()?.username ?: return
        val token = AppContainer.userManager().getAccessToken() ?: return
        val version = runDb(0) {
            // A missing row or a non-numeric version reads as 0.
            rawQuery("SELECT collection_version FROM users WHERE user_name=?", arrayOf(user)).use { if (it.moveToFirst()) it.getString(0)?.toIntOrNull() ?: 0 else 0 }
        }
        // A failure is ignored and the stored version stays; on success the new version is saved
        // before the merge below runs.
        CollectionAPI.getCollectionList(token, version, onFail = {}) { data ->
            data?.collection_version?.let { v ->
                runDb(Unit) { update("users", ContentValues().apply { put("collection_version", v.toString()) }, "user_name=?", arrayOf(user)) }
            }
            // Pending rows are those changed here; only the shelf collections among them go into
            // the sync.
            val pending = CollectionRows.of(user).filter { !it.isPublic() }.map { it.getId() }.toSet()
            val edits = ShelfCollections.all().filter { it.id in pending }
            SyncCollectionUseCase(Database, SyncCollectionToServer(), SyncCollectionToLocal())
                .syncCollections(edits, data?.sequence_list, data?.collection_list, token, token, user)
        }
    }
}
