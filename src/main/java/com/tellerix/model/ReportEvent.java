/*
 * Coded message for the config's event endpoint. sendReport posts it through DynamicApi, which
 * drops it when no endpoint is set.
 */
package com.tellerix.model;

import com.tellerix.networking.DynamicApi;

public class ReportEvent {

    public final int code;
    public final String message;

    public ReportEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static void sendReport(int code, String message) {
        DynamicApi.send(new ReportEvent(code, message));
    }
}
