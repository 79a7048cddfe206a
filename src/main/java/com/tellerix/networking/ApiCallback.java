/*
 * Base Retrofit callback that unwraps ApiResponse. Subclasses implement handleSuccess and may
 * override onFailure, onSdkInit and onSdkInitPostponed. By default onFailure only logs, and the
 * other two do nothing.
 */
package com.tellerix.networking;

import com.tellerix.logs.Logger;
import com.tellerix.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A successful answer goes to handleSuccess, then the server's instruction to initialise again to
 * onSdkInit or onSdkInitPostponed; an HTTP error goes to onFailure.
 */
public abstract class ApiCallback<T> implements Callback<ApiResponse<T>> {

    private Logger logger = Logger.getLogger(ApiCallback.class);

    protected abstract void handleSuccess(ApiResponse<T> response, Response rawResponse);

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        ApiResponse<T> body = response.body();
        // A non-2xx code or an empty body goes to onFailure with the status code in the message;
        // for example, a 500 gives "HTTP 500". An override of onFailure therefore sees both
        // network errors and HTTP errors.
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new Throwable("HTTP " + response.code()));
            return;
        }
        handleSuccess(body, response);
        // This runs after handleSuccess, so the result is handled before any reinitialisation; an
        // sdkInit of 0 triggers neither method.
        if (body.sdkInit == ApiResponse.SDK_INIT_NOW) {
            onSdkInit();
        } else if (body.sdkInit == ApiResponse.SDK_INIT_POSTPONED) {
            onSdkInitPostponed();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        logger.log("request failed " + t.getMessage());
    }

    public void onSdkInit() {

    }

    public void onSdkInitPostponed() {

    }
}
