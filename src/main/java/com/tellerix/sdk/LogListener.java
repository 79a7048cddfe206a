/*
 * Receives each line that Logger.log writes, together with its class label, once it is set through
 * setLogListener.
 */
package com.tellerix.sdk;

public interface LogListener {
    void onPrint(String label, String message);
}
