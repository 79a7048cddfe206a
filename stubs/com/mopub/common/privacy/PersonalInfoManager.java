// Stand-in for the MoPub SDK (an ad service, not served): holds whether consent is granted.
package com.mopub.common.privacy;

public class PersonalInfoManager {

    private boolean consent;

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }

    public boolean canCollectPersonalInformation() {
        return consent;
    }
}
