package com.belroto.meb.dataaccess.webservice.comment.model

/** The vote on a comment after userVoteComment: its votes now, and whether the user's own is among them (1). */
class UserVoteCommentData(val comment_key: String?, val vote_count: Int?, val is_vote: Int?)
