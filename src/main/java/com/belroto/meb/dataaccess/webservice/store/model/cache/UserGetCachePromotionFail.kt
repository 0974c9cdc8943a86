package com.belroto.meb.dataaccess.webservice.store.model.cache

/** Why a page of the promotion shelf could not be had. */
enum class UserGetCachePromotionFail { BookEmpty, InternetFail }
