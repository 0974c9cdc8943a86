/*
 * Fetches the signed-in user's news feed through BaseApi.call and turns its two callbacks into a
 * suspend call's Result. A failure gives the status from onFail, and a success gives the list.
 */
package com.belroto.meb.dataaccess.webservice.newsfeed

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ServiceLocator

/** The signed-in user's news feed: Notification.userGetNewsFeed. */
class NewsFeedAPI : BaseApi() {
    override fun getAPIName() = "Notification"

    /**
     * The reply's data shape: news_feed_list is null when the server leaves it out.
     */
    private class Data(val news_feed_list: List<NewsFeedDataModel>?)

    /**
     * The token is read from ServiceLocator on each fetch. A reply with no data, or without the
     * list, gives an empty list instead of a failure.
     */
    suspend fun fetchNewsFeed(): Result<Status, List<NewsFeedDataModel>> = suspendCoroutine { cont ->
        call<Data>("userGetNewsFeed", BaseRequestWithToken(ServiceLocator.token),
            onFail = { status, _ -> cont.resume(status.asFailure()) }) { cont.resume(it?.news_feed_list.orEmpty().asSuccess()) }
    }
}
