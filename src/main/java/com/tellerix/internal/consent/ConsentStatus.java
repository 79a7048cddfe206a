/*
 * Wraps a private SharedPreferences file that holds one int under a fixed key. get builds a new
 * wrapper on each call, so the wrapper holds no state beyond its preferences handle.
 */
package com.tellerix.internal.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored consent answer: 0 unset, 1 accepted, 2 declined.
 */
public class ConsentStatus {

    private static final String KEY = "consent";

    private final SharedPreferences preferences;

    private ConsentStatus(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ConsentStatus get(Context context) {
        return new ConsentStatus(context.getSharedPreferences("tellerix_consent", Context.MODE_PRIVATE));
    }

    public int getValue() {
        return preferences.getInt(KEY, 0);
    }

    public void setValue(int value) {
        // commit writes synchronously, unlike apply, so the value is on disk before this method
        // returns.
        preferences.edit().putInt(KEY, value).commit();
    }
}
