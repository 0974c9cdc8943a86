package unnamed

/** Made once at start: opens the user database, copying or upgrading its file, before any screen reads it. */
class ManagerInitializer {
    init {
        DatabaseHelper.getInstance()
    }
}
