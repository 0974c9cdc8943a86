package com.belroto.meb.asynctask.webservice

/** A request that carries only the session token. */
open class BaseRequestWithToken(val token: String) : BaseRequest()
