package com.tellerix.model;

import java.util.ArrayList;
import java.util.List;

public class Config {

    public List<Network> networks;
    public List<Unit> units;
    public String eventListener;
    public int log;
    public long cacheTimeout;

    /**
     * The units of one network, in the order the server lists them.
     */
    public List<Unit> getUnitsByType(String networkId) {
        List<Unit> result = new ArrayList<>();
        // units must not be null; a unit with a null network never matches.
        for (Unit unit : units) {
            if (networkId.equals(unit.network)) {
                result.add(unit);
            }
        }
        return result;
    }

    /**
     * The most units that any network has.
     */
    public int maxUnitsCount() {
        int max = 0;
        for (Network network : networks) {
            // Networks A with 2 units and B with 3 give 3; no networks give 0.
            max = Math.max(max, getUnitsByType(network.id).size());
        }
        return max;
    }
}
