package unnamed

import java.util.Date

object DateUtils {
    @JvmStatic
    fun getCurrentDate() = Date()
}
