// Stand-in for Google Mobile Ads' interstitial (an ad service, not served): fails for an empty unit id.
package com.google.android.gms.ads;

import android.content.Context;

import adnetworks.StandInInterstitial;

public class InterstitialAd extends StandInInterstitial {

    /** The error code of a request that no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener before returning; Google's loadAd(AdRequest) loads in the background.
     */
    public void loadAd() {
        load(!adUnitId.isEmpty());
    }

    public boolean isLoaded() {
        return loaded();
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    protected void onFailed() {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    protected void onClicked() {
        if (listener != null) {
            listener.onAdLeftApplication();
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
