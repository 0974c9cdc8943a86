/*
 * Fetches the sample status from the sample repository and suspends until it returns.
 */
package com.belroto.meb.store.bookdetail

import unnamed.sampleRepository

class SampleStatusLoader {
    suspend fun load() = sampleRepository().getSampleStatus()
}
