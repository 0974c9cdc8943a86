package com.belroto.meb.dataaccess.webservice.mybook.model

/** What the server answers to a review added: nothing is read of it. */
class AddBookReviewData
