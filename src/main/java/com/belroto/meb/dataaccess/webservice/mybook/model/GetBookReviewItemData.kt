package com.belroto.meb.dataaccess.webservice.mybook.model

/** One review of a book, a page of them at a time; nothing of it is read here. */
class GetBookReviewItemData

/** A page of a book's reviews, with how many pages there are. */
class GetBookReviewData(val total_page: Int?, val review_list: List<GetBookReviewItemData>?)
