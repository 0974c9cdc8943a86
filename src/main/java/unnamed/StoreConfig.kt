package unnamed

/** What the store offers in this edition of the app. */
object StoreConfig {
    /** Whether books are paid for in the app (the partner-card edition also pays with points). */
    val allowsPurchase: Boolean get() = AppConfig.allowsPurchase

    /** The multi-category buffet store edition. */
    val isMultiCatStore: Boolean get() = AppConfig.features.contains("multicatbuffetstore")
}
