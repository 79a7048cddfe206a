/*
 * Native-extension entry point that logs the call and asks the shared manager to cache an ad for
 * the AIR context's activity, ignoring its arguments and returning null.
 */
package com.tellerix.air.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tellerix.air.manager.TelleRixManager;

public class CacheFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Log.d("CATelleRix", "CacheFunction");
        TelleRixManager.sharedInstance().cache(freContext.getActivity());
        return null;
    }
}
