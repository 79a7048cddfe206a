package com.bradalor.ane.speech.extensions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * a java class extends FREFunction interface which contain all the function required by FRE.
 * It starts the speech handler activity, which reports the result back to air.
 **/

public class SpeechListen implements FREFunction{

	/**
	 * Set on every call and read later by SpeechHandler to send recognition results back to AIR.
	 */
	public static SpeechExtensionContext speechContext;

	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		
		speechContext = (SpeechExtensionContext)context;
		
		Intent in = new Intent(speechContext.getActivity(),
				SpeechHandler.class);
		// Returns at once; the spoken text comes back later as a status event, not as the return
		// value.
		speechContext.getActivity().startActivity(in);
		return null;
	}
	


	
}
