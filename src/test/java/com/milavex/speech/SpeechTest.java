/*
 * Tests the speak function. The speak helper opens an extension context, calls speak with the
 * given argument and returns the activity that was started. startEngine then completes the
 * engine's initialisation with a chosen status, and the shadow engine shows what was spoken. The
 * tests cover a spoken string, a non-string argument and an engine that fails.
 */
package com.milavex.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import cysavex.com.capabilities.AirHost;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /**
     * Every test goes through this helper, so each one starts from a new context and a new
     * activity.
     */
    private Activity speak(FREObject message) throws Exception {
        FREContext context = AirHost.context(new Extension(), AirHost.launch());
        AirHost.call(context, "speak", message);
        return AirHost.openNext();
    }

    @Test
    public void speaksTheMessageAndCloses() throws Exception {
        Activity activity = speak(FREObject.newObject("good morning"));
        // SUCCESS lets onInit speak, and the finished utterance finishes the activity.
        ShadowTextToSpeech engine = AirHost.startEngine(TextToSpeech.SUCCESS);

        assertEquals("good morning", engine.getLastSpokenText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonStringArgumentSpeaksTheEmptyMessage() throws Exception {
        // A boolean argument is not a string, and the message spoken is empty rather than an
        // error.
        speak(FREObject.newObject(true));

        assertEquals("", AirHost.startEngine(TextToSpeech.SUCCESS).getLastSpokenText());
    }

    @Test
    public void engineThatFailsClosesTheActivity() throws Exception {
        Activity activity = speak(FREObject.newObject("good morning"));
        // ERROR makes onInit finish before it speaks, so the engine has no spoken text.
        ShadowTextToSpeech engine = AirHost.startEngine(TextToSpeech.ERROR);

        assertTrue(activity.isFinishing());
        assertNull(engine.getLastSpokenText());
    }
}
