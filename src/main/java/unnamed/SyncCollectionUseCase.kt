/*
 * Syncs a user's collections. After it checks the tokens, it saves the server's collections and
 * sequences locally. If there are local edits, it pushes them to the server and posts
 * CollectionUpdateEvent from the callbacks; with no local edits, it posts the event only when the
 * server sent data.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.collection.model.CollectionData
import com.belroto.meb.dataaccess.webservice.collection.model.CollectionSequenceData
import com.belroto.meb.dataaccess.webservice.collection.model.UpdateCollectionData

class SyncCollectionUseCase(val db: Database, val syncCollectionToServer: SyncCollectionToServer, val syncCollectionToLocal: SyncCollectionToLocal) {

    fun syncCollections(localEditCollections:List<Collection2>, sequences:List<CollectionSequenceData>?, collections:List<CollectionData>?, leanbookToken:String?, syncToken:String?, userId:String?){

        // A null or blank syncToken or userId returns before anything is saved; a null
        // leanbookToken is not checked.
        if(syncToken == null || syncToken.isBlank() ) return
        if(userId == null || userId.isBlank() ) return

        // When both lists are null or empty this is false, for example two empty lists give false.
        val hasServerData = sequences?.isNotEmpty() == true || collections?.isNotEmpty() == true
        syncCollectionToLocal.save(userId, CollectionSyncData( leanbookToken, collections, sequences))

        if(localEditCollections.isNotEmpty()) {
            val collectionRootKeyUUID= Database.collectionKey("0", userId)
            // The first callback posts only when the server sent data; the second applies the
            // update result locally and then always posts.
            syncCollectionToServer.sync( userId, syncToken,collectionRootKeyUUID,{
                if(hasServerData) { EventBus.post( CollectionUpdateEvent() ) }
            }, { result: UpdateCollectionData? ->
                syncCollectionToLocal.update( userId,CollectionMapper.fromUpdateData(result), result?.match_create_collection, true)
                EventBus.post( CollectionUpdateEvent() )
            })
        }
        else if(hasServerData) {
            EventBus.post( CollectionUpdateEvent() )
        }
    }

}
