/*
 * Native-extension entry point that logs the call and initializes the shared manager with the AIR
 * context's activity, ignoring its arguments and returning null.
 */
package com.tellerix.air.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tellerix.air.manager.TelleRixManager;

public class InitFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Log.d("CATelleRix", "InitFunction");
        TelleRixManager.sharedInstance().initializeWithContext(freContext.getActivity());
        return null;
    }
}
