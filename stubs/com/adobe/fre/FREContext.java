// Stand-in for the AIR runtime's Java API (not served). The host's part: it gives a context its
// activity and receives each status event (code, level) that the context dispatches.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;
    private StatusEventListener statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /**
     * Calls the listener at once on this thread, unlike AIR, which queues the event for
     * ActionScript.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventListener != null) {
            statusEventListener.onStatusEvent(code, level);
        }
    }

    /** Host side: the activity that AIR runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Host side: where the dispatched status events go. */
    public void setStatusEventListener(StatusEventListener statusEventListener) {
        this.statusEventListener = statusEventListener;
    }
}
