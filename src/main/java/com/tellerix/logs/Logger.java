/*
 * Per-class logger labelled with the simple class name. log writes at debug level to logcat and
 * copies the line to a single process-wide LogListener. send passes a coded event to ReportEvent.
 */
package com.tellerix.logs;

import android.util.Log;

import com.tellerix.model.ReportEvent;
import com.tellerix.networking.DynamicApi;
import com.tellerix.sdk.LogListener;

/**
 * Logs to logcat and to the LogListener; send reports an event while the config's log switch is
 * on.
 */
public class Logger {

    private static volatile LogListener logListener;

    private final String label;

    private Logger(String label) {
        this.label = label;
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void log(String message) {
        // String.valueOf keeps a null message away from Log.d; the listener still gets the raw
        // value, which may be null.
        Log.d(label, String.valueOf(message));
        // Copied into a local, so a concurrent setLogListener(null) cannot clear it between the
        // check and the call.
        LogListener listener = logListener;
        if (listener != null) {
            listener.onPrint(label, message);
        }
    }

    public void send(int code, String message) {
        if (DynamicApi.isLogEnabled()) {
            ReportEvent.sendReport(code, message);
        }
    }
}
