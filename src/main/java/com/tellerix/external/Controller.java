/*
 * Contract between the SDK facade and the ad controller: the facade passes in activities, config
 * updates and listeners, and the controller reports SDK readiness, each step of an ad and
 * consent-form outcomes through the two nested callback interfaces.
 */
package com.tellerix.external;

import com.tellerix.model.Data;

/**
 * What the SDK facade asks of the ad controller.
 */
public interface Controller {

    interface Listener {
        void sdkReady();

        void sdkFailed();

        void adLoaded();

        void adOpened();

        void adClicked();

        void adClosed();

        void adFailed();
    }

    interface ConsentDialogListener {
        void onConsentFormOpened();

        void onError(String message);
    }

    void cache(Object activity);

    boolean isAdLoaded();

    void setListener(Listener listener);

    void show();

    /**
     * The context is typed Object, so the caller decides what it passes.
     */
    void showConsentDialog(Object context, boolean force, ConsentDialogListener listener);

    void updateData(Data data);
}
