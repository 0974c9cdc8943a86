package unnamed

import com.belroto.meb.util.NetworkUtil
import java.nio.ByteBuffer

/**
 * Both conversions are big-endian: toByteArray(258) gives 0,0,0,0,0,0,1,2. toLong reads only the
 * first 8 bytes of a longer array.
 */
object CommonUtils {
    @JvmStatic
    fun isNetworkConnected(): Boolean = NetworkUtil.isConnected()

    /** value as 8 bytes, high byte first. */
    @JvmStatic
    fun toByteArray(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()

    /** The Long of toByteArray; 0 for fewer than 8 bytes. */
    @JvmStatic
    fun toLong(bytes: ByteArray): Long = if (bytes.size < 8) 0L else ByteBuffer.wrap(bytes).long
}
