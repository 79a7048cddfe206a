package com.tellerix.model;

import java.util.List;

/**
 * The network ids that the server selected, best first.
 */
public class Select {

    /**
     * Ids as strings, matching Network.id.
     */
    public List<String> networks;
}
