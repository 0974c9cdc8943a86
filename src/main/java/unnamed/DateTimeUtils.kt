package unnamed

import java.util.Date

object DateTimeUtils {
    fun now() = Date()
}
