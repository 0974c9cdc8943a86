// Starts the stand-in web service before any test, so the app's settings read its address from the
// start (AppConfig.apiHost is read once, when the application first loads it).
package stubserver

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

class StartStubServer : RunListener() {
    override fun testRunStarted(description: Description?) {
        StubServer.startForApp()
    }
}
