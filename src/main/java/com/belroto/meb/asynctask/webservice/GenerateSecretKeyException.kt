package com.belroto.meb.asynctask.webservice

import java.io.IOException

/** A request could not be signed; idMethod names it as api_method. */
class GenerateSecretKeyException(idMethod: String) : IOException("Cannot sign $idMethod")
