package com.belroto.meb.store.bookdetail

/** The comment header, the comment box and the comments of the detail page. */
interface CommentHeaderPresenter

interface CommentBoxPresenter

interface CommentPresenter
