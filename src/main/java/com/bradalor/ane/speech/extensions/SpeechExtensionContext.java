/*
 * Gives the AIR runtime one native function, listen, and holds one shared recognizer intent that
 * asks for free-form speech.
 */
package com.bradalor.ane.speech.extensions;

import android.content.Intent;
import android.speech.RecognizerIntent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the extension's functions; SpeechHandler starts the recognizer with speechIntent.
 */
public class SpeechExtensionContext extends FREContext {

	/**
	 * Static, so it is built once when the class loads and every context shares it; the free-form
	 * model lets the recognizer accept any phrase instead of a fixed grammar.
	 */
	public static Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
			.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("listen", new SpeechListen());
		return functions;
	}

	@Override
	public void dispose() {

	}

}
