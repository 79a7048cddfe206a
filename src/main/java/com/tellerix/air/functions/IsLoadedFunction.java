/*
 * Native-extension entry point that wraps the manager's loaded flag in a boolean FREObject for
 * ActionScript, ignoring its arguments.
 */
package com.tellerix.air.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.tellerix.air.manager.TelleRixManager;

public class IsLoadedFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Log.d("CATelleRix", "IsLoadedFunction");
        FREObject result = null;

        // If the FREObject cannot be created on this thread, the trace is printed and the caller
        // receives null instead of a boolean.
        try {
            result = FREObject.newObject(TelleRixManager.sharedInstance().isLoaded());
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return result;
    }
}
