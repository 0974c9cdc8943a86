package com.belroto.meb.dataaccess.webservice.personalize.dataclass

/** Taking books off the user's "you may also like" shelf, and why it could not be done. */
class UserAddIgnoreBook {
    /**
     * Sealed, so its kinds of failure can only be declared in this package and module.
     */
    sealed class Fail
}
