package com.belroto.meb.dataaccess.webservice.collection.model

/** A collection as the web service keeps it. */
class CollectionData(val collection_name: String?, val isDeleted: Boolean?, val bookCount: Int?, val edit_date: String?)
