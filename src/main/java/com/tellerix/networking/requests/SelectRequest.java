/*
 * Request body for the select call: the unit ids offered, answered with a Select.
 */
package com.tellerix.networking.requests;

import java.util.List;

public class SelectRequest {

    public final List<Integer> unitIds;

    public SelectRequest(List<Integer> unitIds) {
        this.unitIds = unitIds;
    }
}
