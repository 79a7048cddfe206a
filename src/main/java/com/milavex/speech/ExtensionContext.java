package com.milavex.speech;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers "speak"; Speech keeps the intent that opens MainActivity in speechIntent.
 */
public class ExtensionContext extends FREContext {

	/**
	 * Static, so every context sees the last intent assigned; null until assigned.
	 */
	public static Intent speechIntent;

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		// ActionScript calls this by the name "speak".
		functions.put("speak", new Speech());
		return functions;
	}

	@Override
	public void dispose() {

	}

}
