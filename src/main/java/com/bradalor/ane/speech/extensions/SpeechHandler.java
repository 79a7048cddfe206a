/*
 * Activity that starts the speech recognizer with a fixed request code, sends the outcome to AIR
 * through the context stored by SpeechListen, then closes itself. SpeechListen.call must run first
 * so that context is set, and SpeechExtensionContext.speechIntent must already hold the recognizer
 * intent.
 */
package com.bradalor.ane.speech.extensions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

public class SpeechHandler extends Activity {

  // make a final reference here for recognizer request
  private static final int VOICE_RECOGNITION_REQUEST_CODE = 343222;
  public static SpeechExtensionContext speechContext;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // start recognizer activity here
    startActivityForResult(SpeechExtensionContext.speechIntent,
        VOICE_RECOGNITION_REQUEST_CODE);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result counts as recognized only when the request code matches and the result is OK; a
    // cancel or any other code goes to the failure branch.
    if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
        && resultCode == RESULT_OK) {

      ArrayList<String> thingsYouSaid = data
          .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      SpeechListen.speechContext.dispatchStatusEventAsync("VOICE_RECOGNIZED",
          thingsYouSaid.get(0));
      finish();

    } else {

      // failure.
      SpeechListen.speechContext.dispatchStatusEventAsync(
          "VOICE_NOT_RECOGNIZED", "Server or permission error. Please try again !");
      finish();

    }

    super.onActivityResult(requestCode, resultCode, data);
  }

}
