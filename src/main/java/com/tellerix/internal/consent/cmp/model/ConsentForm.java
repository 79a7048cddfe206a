/*
 * Immutable record of a consent form: its GDPR type, its address and a consent string that
 * ConsentLoader stores only when it is not null.
 */
package com.tellerix.internal.consent.cmp.model;

public class ConsentForm {

    public final ConsentType type;
    public final String url;
    public final String consentString;

    public ConsentForm(ConsentType type, String url, String consentString) {
        this.type = type;
        this.url = url;
        this.consentString = consentString;
    }
}
