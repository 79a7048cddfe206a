/*
 * Native extension entry point: every createContext call returns a new SpeechExtensionContext
 * whatever the id, and initialize and dispose do nothing.
 */
package com.bradalor.ane.speech.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SpeechExtension implements FREExtension {

	@Override
	public FREContext createContext(String extensionId) {
		return new SpeechExtensionContext();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void initialize() { 
		
	}

}
