// Stand-in for the MoPub SDK's interstitial (an ad service, not served): fails for an empty unit id.
package com.mopub.mobileads;

import android.app.Activity;

import adnetworks.StandInInterstitial;

public class MoPubInterstitial extends StandInInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(!adUnitId.isEmpty());
    }

    public boolean isReady() {
        return loaded();
    }

    /**
     * Empty in this stub, whereas MoPub's destroy releases the loaded ad.
     */
    public void destroy() {
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    @Override
    protected void onFailed() {
        if (listener != null) {
            // Every failure reports NO_FILL in this stub, while MoPub passes the code that matches
            // the cause.
            listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
    }

    @Override
    protected void onClicked() {
        if (listener != null) {
            listener.onInterstitialClicked(this);
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
