/*
 * Request body for a shown report: the unit that was shown and the event id that goes with it.
 */
package com.tellerix.networking.requests;

public class ReportShownRequest {

    public final int unitId;
    public final int eventId;

    public ReportShownRequest(int unitId, int eventId) {
        this.unitId = unitId;
        this.eventId = eventId;
    }
}
