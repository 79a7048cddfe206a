// Stand-in for the Smaato SDK (an ad service, not served).
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onReadyToShow();

    void onWillOpenLandingPage();

    void onWillShow();

    void onWillClose();

    void onFailedToLoadAd();
}
