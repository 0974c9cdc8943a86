package com.belroto.meb.newfeed.model

/** A news item as the feed shows it. */
class NewsFeedAdapterItem(val title: String, val message: String, val isPopup: Boolean) : java.io.Serializable

