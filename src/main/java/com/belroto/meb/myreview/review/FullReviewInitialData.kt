package com.belroto.meb.myreview.review

import java.io.Serializable

/** What the full-review page opens with: the book whose reviews it shows. */
data class FullReviewInitialData(val bookId: Int) : Serializable
