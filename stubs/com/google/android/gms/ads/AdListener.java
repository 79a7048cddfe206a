// Stand-in for Google Mobile Ads (an ad service, not served).
package com.google.android.gms.ads;

/**
 * Every method is abstract here; Google's AdListener gives each an empty body.
 */
public abstract class AdListener {
    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdOpened();

    public abstract void onAdLeftApplication();

    public abstract void onAdClosed();
}
