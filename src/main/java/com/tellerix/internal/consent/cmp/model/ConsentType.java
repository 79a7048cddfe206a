/*
 * ConsentLoader writes "1" for the enabled case and "0" for the other.
 */
package com.tellerix.internal.consent.cmp.model;

public enum ConsentType {
    CMPGDPREnabled,
    CMPGDPRDisabled
}
