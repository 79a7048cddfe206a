/*
 * Entry point that AIR loads for the ad extension. createContext builds a context that maps six
 * function names to their handler objects. It keeps that context in a static field, so other code
 * can call dispatch without holding a context. dispose clears the field, and after that dispatch
 * does nothing.
 */
package com.tellerix.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.tellerix.air.functions.CacheFunction;
import com.tellerix.air.functions.InitFunction;
import com.tellerix.air.functions.IsLoadedFunction;
import com.tellerix.air.functions.IsSupportedFunction;
import com.tellerix.air.functions.ShowFunction;
import com.tellerix.air.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The class that AIR loads. dispatch sends a status event through the last context created.
 */
public class TelleRix implements FREExtension {

    private static FREContext context;

    /**
     * With no context, before createContext or after dispose, the null check drops the event. The
     * async call queues the event for the runtime and does not deliver it inline.
     */
    public static void dispatch(String code, String level) {
        if (context != null) {
            context.dispatchStatusEventAsync(code, level);
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String extensionId) {
        // Each call replaces the stored context, so earlier contexts stop receiving dispatched
        // events.
        context = new FREContext() {
            @Override
            public Map<String, FREFunction> getFunctions() {
                Map<String, FREFunction> functions = new HashMap<>();
                functions.put("init", new InitFunction());
                functions.put("cache", new CacheFunction());
                functions.put("isLoaded", new IsLoadedFunction());
                functions.put("isSupported", new IsSupportedFunction());
                functions.put("show", new ShowFunction());
                functions.put("version", new VersionFunction());
                return functions;
            }

            @Override
            public void dispose() {

            }
        };
        return context;
    }

    @Override
    public void dispose() {
        // Later dispatch calls become no-ops until another context is created.
        context = null;
    }
}
