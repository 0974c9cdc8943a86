/*
 * The reply's books as UserGetMultipleOptkeyBookData items, null when the reply omits them.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class UserGetMultipleOptkeyData(val book: List<UserGetMultipleOptkeyBookData>?)
