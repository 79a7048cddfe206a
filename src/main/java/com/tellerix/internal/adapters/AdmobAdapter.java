/*
 * Wraps an AdMob interstitial for the base Adapter. loadAd builds an interstitial for a unit id
 * and loads it, show displays it once it has loaded, and destroy detaches it and drops it. The
 * AdMob listener forwards the load, failure, open, leave-app and close events to the base class's
 * notify methods.
 */
package com.tellerix.internal.adapters;

import com.google.android.gms.ads.InterstitialAd;
import com.tellerix.logs.Logger;
import com.tellerix.model.Network;

/**
 * AdMob adapter
 */

public final class AdmobAdapter extends Adapter {

    private Logger logger = Logger.getLogger(getClass());

    public AdmobAdapter(Network network, AdListener listener) {
        super(network, listener);
    }

    /**
     * Null until loadAd runs and again after destroy; each loadAd replaces it.
     */
    private InterstitialAd interstitial;

    @Override
    public void show() {
        // Before a load finishes, or with nothing loaded, this does nothing and logs nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            logger.log("open");
        }
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            // Once the listener is detached, late events from this ad no longer reach the notify
            // methods.
            interstitial.setAdListener(null);
            interstitial = null;
            logger.log("clear");
        }
    }

    @Override
    protected void loadAd(String unitId) {
        interstitial = new InterstitialAd(getContext());
        interstitial.setAdUnitId(unitId);
        // The same listener object serves every interstitial this adapter loads.
        interstitial.setAdListener(adListener);
        interstitial.loadAd();
        logger.log("load unit with id = " + unitId);
    }

    private final com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            notifyFailed(errorCode);
        }

        @Override
        public void onAdOpened() {
            notifyShown();
        }

        @Override
        public void onAdLeftApplication() {
            // The adapter counts it as a click when the ad sends the user out of the app.
            notifyClicked();
        }

        @Override
        public void onAdClosed() {
            notifyClosed();
        }
    };

}
