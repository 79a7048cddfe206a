// Stand-in for the Smaato SDK's interstitial (an ad service, not served): fails for adspace 0.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

import adnetworks.StandInInterstitial;

public class Interstitial extends StandInInterstitial {

    private AdSettings adSettings;
    private InterstitialAdListener listener;

    public Interstitial(Context context) {
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        load(adSettings.getAdspaceId() != 0);
    }

    public boolean isInterstitialReady() {
        return loaded();
    }

    /**
     * Empty in this stub, unlike the Smaato SDK, whose destroy frees the loaded ad.
     */
    public void destroy() {
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onReadyToShow();
        }
    }

    @Override
    protected void onFailed() {
        if (listener != null) {
            listener.onFailedToLoadAd();
        }
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onWillShow();
        }
    }

    @Override
    protected void onClicked() {
        if (listener != null) {
            listener.onWillOpenLandingPage();
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.onWillClose();
        }
    }
}
