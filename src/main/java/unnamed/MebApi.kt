package unnamed

/** The web api that takes push tokens off. */
typealias MebApi = com.belroto.meb.dataaccess.webservice.notification.NotificationAPI
