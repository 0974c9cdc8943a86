package unnamed

import java.nio.ByteBuffer

/** Numbers as the bytes they are stored in. */
object NumberEncoder {
    /** The app's version name. */
    @JvmStatic
    fun version(): String = AppInfo.getVersionName()

    @JvmStatic
    fun encodeLong(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()
}
