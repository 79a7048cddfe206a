/*
 * Static front that apps call. initialize asks the server for the config; on success it builds the
 * controller and gives it any ad listener already set. setAdListener covers the other order by
 * forwarding to an existing controller. Because the listener is kept here, the controller ends up
 * holding it in either order.
 */
package com.tellerix.sdk;

import android.app.Activity;
import android.content.Context;

import com.tellerix.external.Controller;
import com.tellerix.internal.AdController;
import com.tellerix.logs.Logger;
import com.tellerix.model.ApiResponse;
import com.tellerix.model.Data;
import com.tellerix.networking.Api;
import com.tellerix.networking.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The SDK's facade. initialize fetches the config and makes the controller; until then isLoaded is
 * false and cache and show do nothing.
 */
public class TelleRix {

    static volatile Controller controller;
    private static volatile CaramelAdListener adListener;

    public static void initialize(Context context) {
        // Cleared first, so calls made between a repeat initialize and its answer act as if the
        // SDK were not initialised.
        controller = null;
        Api.init().enqueue(new ApiCallback<Data>() {
            @Override
            protected void handleSuccess(ApiResponse<Data> response, Response rawResponse) {
                // Runs on the main thread through Api's callback executor.
                controller = AdController.create(response.response);
                if (adListener != null) {
                    controller.setListener(adListener);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Data>> call, Throwable t) {
                super.onFailure(call, t);
                if (adListener != null) {
                    adListener.sdkFailed();
                }
            }
        });
    }

    public static void setAdListener(CaramelAdListener listener) {
        adListener = listener;
        if (controller != null) {
            controller.setListener(listener);
        }
    }

    public static void setLogListener(LogListener listener) {
        Logger.setLogListener(listener);
    }

    public static boolean isLoaded() {
        return controller != null && controller.isAdLoaded();
    }

    /**
     * Calls made before the controller exists are dropped, not queued.
     */
    public static void cache(Activity activity) {
        if (controller != null) {
            controller.cache(activity);
        }
    }

    public static void show() {
        if (controller != null) {
            controller.show();
        }
    }
}
