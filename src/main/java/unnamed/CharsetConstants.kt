package unnamed

import java.nio.charset.Charset

/** The charsets of an encrypted reply: the key's bytes and the decrypted text's. */
object CharsetConstants {
    @JvmField
    val KEY_CHARSET: Charset = Charsets.US_ASCII

    @JvmField
    val TEXT_CHARSET: Charset = Charsets.UTF_8
}
