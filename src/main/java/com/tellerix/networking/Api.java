/*
 * Retrofit client for the SDK server. Service declares the endpoints, and service builds a new
 * Retrofit instance with Gson conversion on every call. The static wrappers return calls that have
 * not started yet, and the caller enqueues them. The base address comes from a system property and
 * falls back to a built-in default.
 */
package com.tellerix.networking;

import android.os.Handler;
import android.os.Looper;

import com.tellerix.model.ApiResponse;
import com.tellerix.model.Data;
import com.tellerix.model.Empty;
import com.tellerix.model.ReportEvent;
import com.tellerix.model.Select;
import com.tellerix.networking.requests.ReportClickRequest;
import com.tellerix.networking.requests.ReportShownRequest;
import com.tellerix.networking.requests.SelectRequest;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The SDK server, at the tellerix.api setting. Callbacks run on the main thread.
 */
public class Api {

    /**
     * Each endpoint wraps its body in ApiResponse, so any answer can carry the sdkInit
     * instruction.
     */
    interface Service {
        @GET("init")
        Call<ApiResponse<Data>> init();

        @POST("select")
        Call<ApiResponse<Select>> select(@Body SelectRequest request);

        @POST("shown")
        Call<ApiResponse<Empty>> reportShown(@Body ReportShownRequest request);

        @POST("click")
        Call<ApiResponse<Empty>> reportClick(@Body ReportClickRequest request);

        @POST
        Call<ApiResponse<Empty>> event(@Url String url, @Body ReportEvent event);
    }

    static Service service() {
        // A new client is built for every request and the property is read each time, so a changed
        // value applies from the next call on. The base address must end in a slash, or Retrofit
        // rejects it.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("tellerix.api", "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Service.class);
    }

    /**
     * Nothing is sent until the caller enqueues or executes the returned call.
     */
    public static Call<ApiResponse<Data>> init() {
        return service().init();
    }

    public static Call<ApiResponse<Select>> select(SelectRequest request) {
        return service().select(request);
    }

    public static Call<ApiResponse<Empty>> reportShown(ReportShownRequest request) {
        return service().reportShown(request);
    }

    public static Call<ApiResponse<Empty>> reportClick(ReportClickRequest request) {
        return service().reportClick(request);
    }
}
