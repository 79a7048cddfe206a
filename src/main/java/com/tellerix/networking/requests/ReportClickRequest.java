/*
 * Request body for a click report; it names the clicked unit by its id.
 */
package com.tellerix.networking.requests;

public class ReportClickRequest {

    public final int unitId;

    public ReportClickRequest(int unitId) {
        this.unitId = unitId;
    }
}
