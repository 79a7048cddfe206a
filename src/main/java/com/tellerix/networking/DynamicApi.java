/*
 * Holds the event endpoint and the log switch, which updateEndpoint always sets together. send
 * posts a ReportEvent to that endpoint through Api and ignores the answer.
 */
package com.tellerix.networking;

import com.tellerix.model.ApiResponse;
import com.tellerix.model.Empty;
import com.tellerix.model.ReportEvent;

import retrofit2.Response;

/**
 * Posts ReportEvents to the event endpoint that the config names.
 */
public class DynamicApi {

    private static volatile String endpoint;
    private static volatile boolean log;

    public static void updateEndpoint(String url, boolean log) {
        DynamicApi.endpoint = url;
        DynamicApi.log = log;
    }

    public static boolean isLogEnabled() {
        return log;
    }

    public static void send(ReportEvent event) {
        // Before any updateEndpoint, or after one with a null url, events are dropped without
        // notice.
        if (endpoint == null) {
            return;
        }
        // The success callback is empty, and a failure is only logged by ApiCallback.
        Api.service().event(endpoint, event).enqueue(new ApiCallback<Empty>() {
            @Override
            protected void handleSuccess(ApiResponse<Empty> response, Response rawResponse) {

            }
        });
    }
}
