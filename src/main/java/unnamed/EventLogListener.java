/*
 * Accepts app events and posts each one as an EventLogTask on the dispatcher's scheduler, keyed by
 * app id; when the app id is null or empty the event is dropped and, if a host exists, an error is
 * logged instead.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class EventLogListener implements EventInterceptor {

    public final EventDispatcher dispatcher;

    public EventLogListener(EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
    }

    @Override
    public final void onEvent(String app_id, String name, Bundle params) {
        if (TextUtils.isEmpty(app_id)) {
            if (EventDispatcher.getHost(this.dispatcher) != null) {
                EventDispatcher.getHost(this.dispatcher).getLogger().error().log("AppId not known when logging event", "_err");
            }
            return;
        }
        // the event is logged under the name passed in
        this.dispatcher.getScheduler().post(new EventLogTask(this, app_id, name, params));
    }
}
