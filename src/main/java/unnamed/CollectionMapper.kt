/*
 * Decides which sync action applies to one collection received from the server by comparing it
 * with local records keyed by server id and with a map of locally created collections. The object
 * is itself a function type, so callers invoke it like a function, and invoke only forwards to
 * mapServerCollection. The result is one of four CollectionSyncAction cases: create, update, local
 * delete, or do nothing.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.collection.model.CollectionData

internal object CollectionMapper :
    (CollectionData, Map<Int, CollectionDbModel>, Map<Int, Int>, String, Boolean) -> CollectionSyncAction {
    override fun invoke(
        collectionFromServer: CollectionData,
        dbCollectionsByServerId: Map<Int, CollectionDbModel>,
        matchCreateCollectionByServerId: Map<Int, Int>,
        username: String,
        isPublic: Boolean,
    ): CollectionSyncAction = mapServerCollection(
        collectionFromServer,
        dbCollectionsByServerId,
        matchCreateCollectionByServerId,
        username,
        isPublic
    )

    private fun mapServerCollection(
        collectionFromServer: CollectionData,
        dbCollectionsByServerId: Map<Int, CollectionDbModel>,
        matchCreateCollectionByServerId: Map<Int, Int>,
        username: String,
        isPublic: Boolean,
    ): CollectionSyncAction {
        val collectionId: Int = collectionFromServer.collection_id
        val dbCollection = dbCollectionsByServerId[collectionId]

        if (dbCollection == null) {
            // No local record: create it unless the server says it's deleted
            if (!StringResources.orDefault(collectionFromServer.isDeleted())) {
                // The create map pairs this server id with a local id, so the server record
                // updates that local row instead of inserting a second one.
                val matchServerCollectionId =
                    matchCreateCollectionByServerId[collectionFromServer.collection_id]

                // For example, server id 7 with no local record, not deleted, and a create map of
                // {7 -> 12} gives ServerWantsUpdate(7, update model for local id 12).
                return if (matchServerCollectionId == null) {
                    // No match in local create map, do normal creation
                    val model = CollectionConverter.toDbModel(collectionFromServer, username, -2)
                    CollectionSyncAction.ServerWantsNew(collectionId, model)
                } else {
                    // Matches something in the create map
                    val colModel = CollectionConverter.toUpdateModel(
                        collectionFromServer,
                        matchServerCollectionId,
                    ).withDeletedFlag(isPublic)
                    CollectionSyncAction.ServerWantsUpdate(collectionId, colModel)
                }
            }
            // Reached when the server marks an unknown collection as deleted, so there is no local
            // row to remove.
            return CollectionSyncAction.ServerWantsDoNothing
        }

        val localId = dbCollection.getId()
        return if (StringResources.orDefault(collectionFromServer.isDeleted())) {
            // There's a local record--mark it for deletion
            CollectionSyncAction.LocalNeedsDelete(localId, dbCollection.getSyncKey())
        } else {
            val colModel = CollectionConverter.toUpdateModel(collectionFromServer, localId).withDeletedFlag(isPublic)
            CollectionSyncAction.ServerWantsUpdate(collectionId, colModel)
        }
    }
}
