/*
 * Loads and shows MoPub interstitials for one network. When the MoPub SDK is not yet initialized,
 * loadAd initializes it and the interstitial is loaded from the init callback; otherwise it loads
 * at once. The interstitial listener maps MoPub events onto the base class notify methods. The
 * destroyed flag, set by destroy, stops an init that finishes later from creating an interstitial.
 */
package com.tellerix.internal.adapters;

import com.tellerix.internal.consent.ConsentStatus;
import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * MoPub Adapter
 */

public final class MopubAdapter extends Adapter {

    private Logger logger = Logger.getLogger(getClass());

    public MopubAdapter(Network network, AdListener listener) {
        super(network, listener);
    }

    /**
     * Null until a load creates it and again after destroy; show does nothing while it is null or
     * not ready.
     */
    private MoPubInterstitial interstitial;
    private boolean destroyed;

    @Override
    public void show() {
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            logger.log("open");
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
            logger.log("clear");
        }
    }

    @Override
    protected void loadAd(String unitId) {
        // The unit key also serves as the ad unit for SDK init. Init uses the application context
        // from getContext, while the interstitial itself is built with the activity.
        if (!MoPub.isSdkInitialized()) {
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(unitId).build();
            MoPub.initializeSdk(getContext(), sdkConfiguration, new SdkInitCallback(unitId));
        } else {
            interstitial = new MoPubInterstitial(getActivity(), unitId);
            interstitial.setInterstitialAdListener(interstitialListener);
            interstitial.load();
        }
    }

    class SdkInitCallback implements SdkInitializationListener {

        private String unitId;

        public SdkInitCallback(String unitId) {
            this.unitId = unitId;
        }

        @Override
        public void onInitializationFinished() {
            // Nothing to load into once the activity has been collected.
            if (getContext() == null) {
                return;
            }
            // Consent is pushed to MoPub each time init finishes: a declined status revokes it and
            // any other value grants it.
            PersonalInfoManager infoManager = MoPub.getPersonalInformationManager();
            if (infoManager != null) {
                ConsentStatus status = ConsentStatus.get(getContext());
                // 2: consent declined
                if (status.getValue() == 2) {
                    infoManager.revokeConsent();
                } else {
                    infoManager.grantConsent();
                }
            }
            // Skipped if destroy ran during init.
            if (destroyed) {
                return;
            }
            interstitial = new MoPubInterstitial(getActivity(), unitId);
            interstitial.setInterstitialAdListener(interstitialListener);
            interstitial.load();
            logger.log("load unit with id = " + unitId);
        }
    }

    /**
     * Each MoPub event is forwarded with the adapter's current unit; the MoPub error code is not
     * passed on.
     */
    private final MoPubInterstitial.InterstitialAdListener interstitialListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            notifyLoaded();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            notifyFailed(0);
            if (errorCode != null) {
                errorCode.toString();
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            notifyShown();
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            notifyClicked();
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            notifyClosed();
        }
    };

}
