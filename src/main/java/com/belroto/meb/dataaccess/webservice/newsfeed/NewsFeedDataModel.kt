package com.belroto.meb.dataaccess.webservice.newsfeed

/** One news item of the feed; show_popup marks those shown over the main screen. */
class NewsFeedDataModel(val news_feed_id: Int?, val title: String?, val message: String?, val show_popup: Boolean?)
