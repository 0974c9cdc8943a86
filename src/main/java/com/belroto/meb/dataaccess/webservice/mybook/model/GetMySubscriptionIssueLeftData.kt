package com.belroto.meb.dataaccess.webservice.mybook.model

/** What is left of a subscription; nothing of it is read here. */
class GetMySubscriptionIssueLeftData
