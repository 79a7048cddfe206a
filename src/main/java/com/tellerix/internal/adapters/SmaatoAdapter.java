/*
 * Loads and shows Smaato interstitials for one network. preload builds AdSettings with the network
 * key as publisher id. loadAd then adds the unit key as adspace id, loads a consent form chosen
 * from the stored consent status, and creates and starts loading the interstitial. The listener
 * forwards Smaato events to the base class notify methods, with load failures reported as code -1.
 */
package com.tellerix.internal.adapters;

import com.tellerix.internal.consent.ConsentStatus;
import com.tellerix.internal.consent.cmp.ConsentLoader;
import com.tellerix.internal.consent.cmp.model.ConsentForm;
import com.tellerix.internal.consent.cmp.model.ConsentType;
import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.smaato.soma.AdSettings;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

/**
 * Smaato adapter
 */

public final class SmaatoAdapter extends Adapter {

    private Logger logger = Logger.getLogger(getClass());

    /**
     * Created in preload, which Adapter.load runs before loadAd, so loadAd depends on that order.
     */
    private AdSettings adSettings;
    private Interstitial interstitial;
    private ConsentForm consentForm;
    private ConsentLoader consentLoader;

    /**
     * Consent management page used by every consent form this adapter loads.
     */
    private static final String CMP_URL = "https://demofiles.smaato.com/cmp/index.html";

    public SmaatoAdapter(Network network, AdListener listener) {
        super(network, listener);
    }

    private final InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onReadyToShow() {
            notifyLoaded();
        }

        @Override
        public void onWillOpenLandingPage() {
            notifyClicked();
        }

        @Override
        public void onWillShow() {
            notifyShown();
        }

        @Override
        public void onWillClose() {
            notifyClosed();
        }

        @Override
        public void onFailedToLoadAd() {
            notifyFailed(-1);
        }
    };

    /**
     * Replaces any earlier form. consentLoader must already be set, which loadAd does just before
     * calling this.
     */
    private void loadConsentForm(ConsentType consentType) {
        consentForm = new ConsentForm(consentType, CMP_URL, null);
        consentLoader.load(consentForm);
    }

    /**
     * Loading starts as soon as the interstitial is built; readiness is signalled later through
     * onReadyToShow, which reports the load.
     */
    private void createInterstitial() {
        interstitial = new Interstitial(getContext());
        interstitial.setAdSettings(adSettings);
        interstitial.setInterstitialAdListener(adListener);
        interstitial.asyncLoadNewBanner();
    }

    @Override
    public void show() {
        if (interstitial != null && interstitial.isInterstitialReady()) {
            interstitial.show();
            logger.log("open");
        }
    }

    /**
     * The network key must parse as a long; if it does not, the exception aborts this load inside
     * Adapter.load, which reports the failure.
     */
    @Override
    public void preload(String key) {
        long publisherId = Long.valueOf(key);

        adSettings = new AdSettings();
        adSettings.setPublisherId(publisherId);
        logger.log("preload");
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
            logger.log("clear");
        }
    }

    @Override
    protected void loadAd(String unitId) {
        // The unit key must parse as a long, so "123" gives adspace 123; any other text throws,
        // and Adapter.load reports the failure.
        long adSpaceId = Long.valueOf(unitId);
        adSettings.setAdspaceId(adSpaceId);

        // The consent status is read on every load, so a change takes effect on the next load.
        int consentStatus = ConsentStatus.get(getContext()).getValue();
        consentLoader = new ConsentLoader(getActivity());

        // 2: consent declined
        if (consentStatus == 2) {
            // A declined status selects the GDPR-enabled form, and any other status the disabled
            // one.
            loadConsentForm(ConsentType.CMPGDPREnabled);
        } else {
            loadConsentForm(ConsentType.CMPGDPRDisabled);
        }
        createInterstitial();
        logger.log("load unit with id = " + unitId);
    }

}
