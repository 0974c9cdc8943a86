package unnamed

fun String?.orDefault(): String = this ?: ""
