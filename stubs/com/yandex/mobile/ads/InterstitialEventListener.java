// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served).
package com.yandex.mobile.ads;

public interface InterstitialEventListener {
    void onInterstitialLoaded();

    void onInterstitialFailedToLoad(int errorCode);

    void onInterstitialShown();

    void onAdLeftApplication();

    void onInterstitialDismissed();
}
