package unnamed

/** A value under its key (StringKeyValue keeps text). */
open class KeyValue<T>(val key: String, val value: T)
