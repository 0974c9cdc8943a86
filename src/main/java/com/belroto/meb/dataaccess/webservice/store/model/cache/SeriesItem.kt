package com.belroto.meb.dataaccess.webservice.store.model.cache

/** A series of the store's cached lists: its cover book, name, publisher and issues. */
class SeriesItem(
    val bookId: Int?, val seriesId: Int?, val seriesName: String?, val userIdPublisher: Int?, val publisherName: String?,
    val bookThumbnailPath: String?, val isCompleted: Boolean, val issueCount: Int?, val isShopCampaign: Boolean
)
