package com.belroto.meb.dataaccess.webservice.privilege

/** The MebPrivilege api of the web service (stamps and other privileges). */
object MebPrivilegeAPI {
    /**
     * The name of this api as the web service knows it.
     */
    const val APIName = "MebPrivilege"
}
