package com.belroto.meb.dataaccess.webservice.mybook.model

/** Where the user last read the book, on any device. */
class UserOpenBookData(val current_page_pdf: Int?, val current_chapter_epub: Int?, val current_position_epub: Int?)
