package unnamed

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

/**
 * Made once at start: opens the user database, copying or upgrading its file, before any screen reads it,
 * and sets up WorkManager, whose library start-up initializer does not run in this build.
 */
class ManagerInitializer {
    init {
        DatabaseHelper.getInstance()
        // Initialise only when there is no instance yet: WorkManager.initialize throws when called
        // a second time.
        if (WorkManagerImpl.getInstance() == null) WorkManager.initialize(AppLogger.appContext(), Configuration.Builder().build())
    }
}
