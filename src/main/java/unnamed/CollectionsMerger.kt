/*
 * Merges a server collection list and a separate sequence list into one list of sync actions. Each
 * server collection is first mapped through CollectionMapper. Each sequence entry then either
 * stamps its number on a pending create or update action or, for ids with no action, is compared
 * with the local row. Because a map keyed by server collection id collects the results, at most
 * one action is kept per id, and later entries replace earlier ones.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.collection.model.CollectionData
import com.belroto.meb.dataaccess.webservice.collection.model.CollectionSequenceData

internal fun buildCollectionList(
    listOfCollections: List<CollectionData>,
    listOfCollectionSequence: List<CollectionSequenceData>,
    dbCollectionByServerId: Map<Int, CollectionDbModel>,
    matchCreateCollectionMap: Map<Int, Int>,
    username: String,
    isPublic: Boolean,
): List<CollectionSyncAction> {
    // A duplicate id in the server list replaces the earlier action for that id.
    val mergedMap = mutableMapOf<Int, CollectionSyncAction>()

    // Add collections from the server list first
    listOfCollections.forEach { collectionFromServer ->
        when (val newCollection = CollectionMapper(
            collectionFromServer,
            dbCollectionByServerId,
            matchCreateCollectionMap,
            username,
            isPublic,
        )) {
            is CollectionSyncAction.ServerWantsNew -> mergedMap[newCollection.collectionId] = newCollection
            is CollectionSyncAction.ServerWantsUpdate -> mergedMap[newCollection.collectionId] = newCollection
            is CollectionSyncAction.LocalNeedsDelete -> mergedMap[collectionFromServer.collection_id] = newCollection
            // Dropping do-nothing results lets a later sequence entry for the same id fall through
            // to the database check.
            CollectionSyncAction.ServerWantsDoNothing -> Unit
        }
    }

    // Combine sequences
    listOfCollectionSequence.forEach { sequenceData ->
        val sequenceNo = sequenceData.sequence_no
        val collectionId = sequenceData.collection_id
        val existing = mergedMap[collectionId]

        val updated: CollectionSyncAction? = when (existing) {
            is CollectionSyncAction.ServerWantsNew ->
                existing.withSequence(sequenceNo)

            is CollectionSyncAction.ServerWantsUpdate ->
                existing.withSequence(sequenceNo)

            null -> {
                // Not in the server map? Check the DB and mark an update if needed.
                val dbCollection = dbCollectionByServerId[collectionId] ?: return@forEach
                // For example, a local seq of 3 and a sequence_no of 5 queue an update that
                // carries only seq = 5 for the local id.
                if (dbCollection.getSeq() != sequenceNo) {
                    CollectionSyncAction.ServerWantsUpdate(
                        collectionId,
                        CollectionUpdateModel(dbCollection.getId(), seq = sequenceNo)
                    )
                } else if (dbCollection.isPublic()) {
                    CollectionSyncAction.ServerWantsUpdate(
                        collectionId,
                        CollectionUpdateModel(dbCollection.getId(), deletedFlag = -2)
                    )
                } else {
                    null
                }
            }

            // A pending local delete keeps its entry
            else -> null
        }
        if (updated != null) {
            mergedMap[collectionId] = updated
        }
    }

    // Return the final merged list
    return mergedMap.map { it.value }
}

/**
 * Returns the model unchanged when isPublic is false, and otherwise a copy with deletedFlag set to
 * -2.
 */
internal fun CollectionUpdateModel.withDeletedFlag(isPublic: Boolean): CollectionUpdateModel {
    if (!isPublic) return this
    return copy(deletedFlag = -2)
}
