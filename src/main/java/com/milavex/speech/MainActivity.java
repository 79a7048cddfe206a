/*
 * Speaks one message through the platform text-to-speech engine, in a short-lived activity. The
 * caller sets the static message before it starts the activity. onCreate creates the engine,
 * onInit speaks once the engine reports its status, the utterance listener finishes the activity,
 * and onDestroy shuts the engine down.
 */
package com.milavex.speech;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Speaks message once the engine is ready, then closes; it also closes when the engine fails.
 */
public class MainActivity extends Activity implements TextToSpeech.OnInitListener {

	public static String message;

	private TextToSpeech tts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tts = new TextToSpeech(this, this);
	}

	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS) {
			finish();
			return;
		}
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {

			}

			@Override
			public void onDone(String utteranceId) {
				finish();
			}

			@Override
			public void onError(String utteranceId) {
				finish();
			}
		});
		// QUEUE_FLUSH drops any speech already queued. The utterance id is required, because
		// progress callbacks fire only for utterances that have an id.
		tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, "message");
	}

	@Override
	protected void onDestroy() {
		tts.shutdown();
		super.onDestroy();
	}

}
