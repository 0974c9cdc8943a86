package com.belroto.meb.dataaccess.webservice.collection.model

/**
 * The server's answer to the collections sent from the device: the ids it gave the ones made here
 * (match_create_collection: the device's id with the server's) and the collections as it now keeps them.
 */
class UpdateCollectionData(val match_create_collection: List<MatchCreateCollection>?, val collection_list: List<CollectionData>?) {
    /**
     * Pairs the device's local_id with the collection_id the server gave it, replacing the 0 sent
     * for a new collection.
     */
    class MatchCreateCollection(val local_id: Int, val collection_id: Int)
}

/** The user's collections on the server from a version on, their places in the list, and the version now. */
class GetCollectionListData(val collection_version: Int?, val collection_list: List<CollectionData>?, val sequence_list: List<CollectionSequenceData>?)
