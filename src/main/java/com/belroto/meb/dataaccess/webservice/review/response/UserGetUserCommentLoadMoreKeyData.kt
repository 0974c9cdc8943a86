package com.belroto.meb.dataaccess.webservice.review.response

/** The key the service gives for the next page of a user's comments, sent back as it came; nothing of it is read here. */
class UserGetUserCommentLoadMoreKeyData
