// Stand-in for the Yandex Mobile Ads SDK's interstitial (an ad service, not served): fails for an empty block id.
package com.yandex.mobile.ads;

import android.content.Context;

import adnetworks.StandInInterstitial;

public class InterstitialAd extends StandInInterstitial {

    /** The error code of a request that no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 4;

    private String blockId;
    private InterstitialEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(!blockId.isEmpty());
    }

    public boolean isLoaded() {
        return loaded();
    }

    /**
     * Empty in this stub, while the Yandex SDK's destroy frees the loaded ad.
     */
    public void destroy() {
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onInterstitialLoaded();
        }
    }

    @Override
    protected void onFailed() {
        if (listener != null) {
            listener.onInterstitialFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onInterstitialShown();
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
            listener.onInterstitialDismissed();
        }
    }
}
