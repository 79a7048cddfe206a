package com.tellerix.internal.consent.cmp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tellerix.internal.consent.cmp.model.ConsentForm;
import com.tellerix.internal.consent.cmp.model.ConsentType;

/**
 * Stores a consent form's answer where the ad SDKs read it: the IAB keys in the default
 * SharedPreferences.
 */
public class ConsentLoader {

    private final Activity activity;

    public ConsentLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(ConsentForm form) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Any other type, including a null type, stores "0".
        editor.putString("IABConsent_SubjectToGDPR", form.type == ConsentType.CMPGDPREnabled ? "1" : "0");
        // A null consent string leaves the one stored earlier in place.
        if (form.consentString != null) {
            editor.putString("IABConsent_ConsentString", form.consentString);
        }
        // apply writes in the background.
        editor.apply();
    }
}
