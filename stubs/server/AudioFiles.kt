// Stand-in web service: the audiobooks' chapter files, made here as a few seconds of silence
// (16-bit mono PCM in a WAV file, which ExoPlayer reads).
package stubserver

import java.nio.ByteBuffer
import java.nio.ByteOrder

object AudioFiles {
    private const val RATE = 8000

    /** A WAV file of that many seconds of silence. */
    @JvmStatic
    fun silence(seconds: Int): ByteArray {
        val size = RATE * 2 * seconds
        return ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(size).array()
    }
}
