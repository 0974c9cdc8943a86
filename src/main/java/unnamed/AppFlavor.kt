package unnamed

/** The product flavour a build is made for; this build names none (AppConfig.appFlavor is null). */
enum class AppFlavor
