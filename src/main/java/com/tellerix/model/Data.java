/*
 * Server config envelope; config has no setter, so only deserialization fills it.
 */
package com.tellerix.model;

public class Data {

    private Config config;

    public Config getConfig() {
        return config;
    }
}
