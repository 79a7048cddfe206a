package com.tellerix.air.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tellerix.sdk.CaramelAdListener;
import com.tellerix.sdk.TelleRix;
import com.tellerix.sdk.ConsentDialog;
import com.tellerix.sdk.LogListener;

public class TelleRixManager {

    public static final String TAG = "CATelleRixManager";

    /**
     * Created lazily without synchronization, so callers are expected to use a single thread.
     */
    private static TelleRixManager instance = null;


    public static TelleRixManager sharedInstance() {
        if (instance == null) {
            instance = new TelleRixManager();
        }

        return instance;
    }

    private TelleRixManager() {

    }

    /**
     * @return always true
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * @return always "n/a"
     */
    public String sdkVersion() {
        return "n/a";
    }

    /**
     * Initializes the SDK with the provided context and registers the ad and log listeners.
     * @param context A context valid for the current activity
     */
    public void initializeWithContext(Context context) {
        Log.d(TAG, "initializeWithContext");

        TelleRix.initialize(context);

        // Each SDK callback is logged and forwarded to ActionScript as
        // "TelleRix.AdListener.<name>" with an empty payload.
        TelleRix.setAdListener(new CaramelAdListener() {
            @Override
            public void sdkReady() {
                Log.d(TAG, "sdkReady");
                // The consent dialog uses the context passed to initializeWithContext and is shown
                // before the sdkReady event reaches ActionScript.
                ConsentDialog dialog = new ConsentDialog.Builder()
                        .withContext(context)
                        .ifNeeded()
                        .build();

                dialog.show();
                com.tellerix.air.TelleRix.dispatch("TelleRix.AdListener.sdkReady", "");
            }

            @Override
            public void sdkFailed() {
                Log.d(TAG, "sdkFailed");
                com.tellerix.air.TelleRix.dispatch("TelleRix.AdListener.sdkFailed", "");
            }

            @Override
            public void adLoaded() {
                Log.d(TAG, "adLoaded");
                com.tellerix.air.TelleRix.dispatch("TelleRix.AdListener.adLoaded", "");
            }

            @Override
            public void adOpened() {
                Log.d(TAG, "adOpened");
                com.tellerix.air.TelleRix.dispatch("TelleRix.AdListener.adOpened", "");
            }

            @Override
            public void adClicked() {
                Log.d(TAG, "adClicked");
                com.tellerix.air.TelleRix.dispatch("TelleRix.AdListener.adClicked", "");
            }

            @Override
            public void adClosed() {
                Log.d(TAG, "adClosed");
                com.tellerix.air.TelleRix.dispatch("TelleRix.AdListener.adClosed", "");
            }

            @Override
            public void adFailed() {
                Log.d(TAG, "adFailed");
                com.tellerix.air.TelleRix.dispatch("TelleRix.AdListener.adFailed", "");
            }
        });

        // SDK log lines go to logcat only and are never dispatched to AIR.
        TelleRix.setLogListener(new LogListener() {
            @Override
            public void onPrint(String label, String message) {
                Log.d(TAG, "onPrint: " + label + " | " + message);
            }
        });
    }

    /**
     * @return whether the SDK reports an ad as loaded
     */
    public boolean isLoaded() {
        Log.d(TAG, "isLoaded");
        return TelleRix.isLoaded();
    }

    /**
     * Caches an ad using the passed activity.
     * @param activity The caller current activity context
     */
    public void cache(Context activity) {
        Log.d(TAG, "cache");
        // Throws ClassCastException if the context passed in is not an Activity.
        TelleRix.cache((Activity)activity);
    }

    /**
     * Shows the loaded ad.
     */
    public void show() {
        Log.d(TAG, "show");
        TelleRix.show();
    }

}
