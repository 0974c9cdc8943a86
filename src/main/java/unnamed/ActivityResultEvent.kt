package unnamed

import android.content.Intent

/** An activity result, posted on the event bus for presenters that started the activity. */
class ActivityResultEvent(val requestCode: Int?, val resultCode: Int?, val data: Intent?)
