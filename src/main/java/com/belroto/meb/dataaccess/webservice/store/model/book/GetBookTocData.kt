package com.belroto.meb.dataaccess.webservice.store.model.book

/** The data of Store.userGetBookToc: the book's table of contents as the server keeps it (JSON text), or none. */
class GetBookTocData(val toc: String?)
