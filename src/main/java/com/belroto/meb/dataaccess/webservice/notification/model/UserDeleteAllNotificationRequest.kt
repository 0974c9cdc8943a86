/*
 * Request that carries only a token, for deleting all notifications.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserDeleteAllNotificationRequest(val token: String) : BaseRequest()
