package com.belroto.meb.dataaccess.webservice.mybook.model

/** The books whose deletion the server confirmed. */
class ConfirmBooksDeletedData(val books: List<ConfirmBooksDeletedBookData>?)
