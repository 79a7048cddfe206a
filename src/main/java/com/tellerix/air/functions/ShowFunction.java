/*
 * Native-extension entry point that logs the call and asks the shared manager to show an ad,
 * ignoring its arguments and returning null.
 */
package com.tellerix.air.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tellerix.air.manager.TelleRixManager;

public class ShowFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Log.d("CATelleRix", "ShowFunction");
        TelleRixManager.sharedInstance().show();
        return null;
    }
}
