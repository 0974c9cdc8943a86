/*
 * Gson type token for a reply that holds only a status.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.google.gson.reflect.TypeToken

internal class UserDeleteFollowListTypeToken : TypeToken<StatusOnlyResponse>()
