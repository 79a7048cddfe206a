package com.tellerix.model;

public class Unit {

    /**
     * Numeric, as the request classes send unit ids.
     */
    public int id;
    public String key;
    /**
     * The id of the unit's network.
     */
    public String network;
}
