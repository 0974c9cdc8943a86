package com.belroto.meb.dataaccess.webservice.store.model.cache

/** A shelf's condition as the store home asks for it, with the version of its books that the page shows (none yet: null). */
class ConditionCacheWithVersionModel(val condition: String, var version: String? = null) {
    /**
     * The version changes in place, so every list holding this object sends the new one from then
     * on.
     */
    fun updateVersion(version: String?) {
        this.version = version
    }
}
