/*
 * One book of ConfirmBooksDeletedData's list, known only by its id.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class ConfirmBooksDeletedBookData(val book_id: Int?)
