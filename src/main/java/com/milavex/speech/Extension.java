package com.milavex.speech;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class that AIR loads; each context request creates a new ExtensionContext.
 */
public class Extension implements FREExtension {

	@Override
	public FREContext createContext(String extensionId) {
		// A new context for every request, so contexts share no state through this class.
		return new ExtensionContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
