package com.belroto.meb.dataaccess.webservice.collection.model

/** A collection's place in the user's list, as the server keeps it. */
class CollectionSequenceData(val collection_id: Int, val sequence_no: Int)
