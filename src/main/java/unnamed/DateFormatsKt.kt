/*
 * Shared date formats; secondFormat and dateTimeFormat use the same seconds-precision pattern.
 */
package unnamed

import java.text.DateFormat

val secondFormat: DateFormat = DateTimeUtils.getDateFormat("yyyy-MM-dd HH:mm:ss")

val millisecondFormat: DateFormat = DateTimeUtils.getDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

val dateTimeFormat: DateFormat = DateTimeUtils.getDateFormat("yyyy-MM-dd HH:mm:ss")
