package unnamed

/** The settings DefaultFactory hands out, made by ConfigurationBuilder. */
class Configuration

/**
 * Configuration has no fields; each build gives a new instance.
 */
class ConfigurationBuilder {
    fun build() = Configuration()
}
