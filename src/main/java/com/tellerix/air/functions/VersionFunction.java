/*
 * Native-extension entry point that wraps the manager's version text in a string FREObject for
 * ActionScript, ignoring its arguments.
 */
package com.tellerix.air.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.tellerix.air.manager.TelleRixManager;

public class VersionFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Log.d("CATelleRix", "VersionFunction");
        FREObject result = null;

        // A FREWrongThreadException is only printed, so the caller then receives null rather than
        // a version string.
        try {
            result = FREObject.newObject(TelleRixManager.sharedInstance().sdkVersion());
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return result;
    }
}
