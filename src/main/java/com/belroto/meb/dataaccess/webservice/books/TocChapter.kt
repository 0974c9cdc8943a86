package com.belroto.meb.dataaccess.webservice.books

/** A chapter of a book's table of contents. */
class TocChapter
