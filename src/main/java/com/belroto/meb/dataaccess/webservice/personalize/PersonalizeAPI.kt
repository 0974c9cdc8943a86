package com.belroto.meb.dataaccess.webservice.personalize

/** The Personalize api of the web service. */
object PersonalizeAPI {
    const val APIName = "Personalize"
}
