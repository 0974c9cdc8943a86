package unnamed

import android.content.Context
import android.content.Intent

/** Makes the explicit intents that open the app's screens. */
object IntentFactory {
    /**
     * The intent names its target class; starting it as an activity needs that class declared in
     * the manifest.
     */
    @JvmStatic
    fun create(context: Context, target: Class<*>): Intent = Intent(context, target)
}
