/*
 * Adapter for Yandex interstitials that is made only through the static add, which files it in the
 * caller's map under its network id. loadAd creates an interstitial for a block id and loads it.
 * show displays it once it has loaded, and destroy detaches it, destroys it and drops it. The
 * event listener forwards every step of the ad to the base class's notify methods.
 */
package com.tellerix.internal.yandex;

import com.tellerix.internal.adapters.Adapter;
import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

import java.util.Map;

/**
 * Yandex adapter
 */

public final class YandexAdapter extends Adapter {

    private Logger logger = Logger.getLogger(getClass());

    /**
     * Puts an adapter for the network into adapters, under the network's id.
     */
    public static void add(Map<String, Adapter> adapters, Network network, AdListener listener) {
        // A second network with the same id replaces the earlier entry in the map.
        adapters.put(network.id, new YandexAdapter(network, listener));
    }

    /**
     * Private, so add is the only way to make one.
     */
    private YandexAdapter(Network network, AdListener listener) {
        super(network, listener);
    }

    private InterstitialAd interstitial;

    @Override
    public void show() {
        // Before a load finishes, or after destroy, this does nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            logger.log("open");
        }
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            // The listener is cleared before destroy, so no event from the discarded ad reaches
            // the notify methods.
            interstitial.setInterstitialEventListener(null);
            interstitial.destroy();
            interstitial = null;
            logger.log("clear");
        }
    }

    @Override
    protected void loadAd(String unitId) {
        interstitial = new InterstitialAd(getContext());
        // The unit id is used as the Yandex block id.
        interstitial.setBlockId(unitId);
        // One listener field serves every interstitial that this adapter loads.
        interstitial.setInterstitialEventListener(eventListener);
        interstitial.loadAd();
        logger.log("load unit with id = " + unitId);
    }

    private final InterstitialEventListener eventListener = new InterstitialEventListener() {
        @Override
        public void onInterstitialLoaded() {
            notifyLoaded();
        }

        @Override
        public void onInterstitialFailedToLoad(int errorCode) {
            notifyFailed(errorCode);
        }

        @Override
        public void onInterstitialShown() {
            notifyShown();
        }

        @Override
        public void onAdLeftApplication() {
            // The adapter counts it as a click when the ad sends the user out of the app.
            notifyClicked();
        }

        @Override
        public void onInterstitialDismissed() {
            notifyClosed();
        }
    };

}
