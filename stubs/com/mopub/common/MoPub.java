// Stand-in for the MoPub SDK (an ad service, not served): initialisation finishes at once.
package com.mopub.common;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    private static boolean initialized;
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // Calls back at once; MoPub calls later.
        initialized = true;
        listener.onInitializationFinished();
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
