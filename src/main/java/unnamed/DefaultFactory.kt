package unnamed

/**
 * Provides a [Configuration] built by a default [ConfigurationBuilder].
 */
internal object DefaultFactory {

    /**
     * Each call builds a new Configuration.
     */
    fun create(): Configuration {
        return ConfigurationBuilder().build()
    }
}
