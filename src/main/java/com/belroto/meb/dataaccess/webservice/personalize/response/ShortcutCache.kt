package com.belroto.meb.dataaccess.webservice.personalize.response

import unnamed.Book2
import unnamed.ConditionType

/** The books a shortcut's shelf shows: its category (id), the condition that picks them and the first page of them. */
class ShortcutCache(val id: Int?, val cacheCondition: ConditionType, val cacheBookList: List<Book2>)
