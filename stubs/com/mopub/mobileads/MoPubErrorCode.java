// Stand-in for the MoPub SDK (an ad service, not served).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub defines many more codes.
     */
    NO_FILL
}
