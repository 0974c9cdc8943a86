package unnamed

import java.nio.ByteBuffer

/** Numbers as the bytes they are stored in. */
object NumberEncoder {
    @JvmStatic
    fun encodeLong(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()
}
