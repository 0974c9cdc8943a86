/*
 * Exposes the stream's internal buffer directly; only the first size() bytes hold written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuf(): ByteArray = buf
}
