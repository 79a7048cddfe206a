/*
 * Robolectric tests for the listen function. Before each test, the static event list is cleared,
 * listen is called through the AirHost harness and the activity it opened is kept. Each test then
 * feeds that activity a recognizer result and checks the status events and that the activity is
 * finishing.
 */
package com.bradalor.ane.speech.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cysavex.com.capabilities.AirHost;

@RunWith(RobolectricTestRunner.class)
public class SpeechExtensionTest {

    private Activity handler;

    @Before
    public void listen() throws Exception {
        // events is static, so clearing it keeps events from earlier tests out of the checks.
        AirHost.events.clear();
        FREContext context = AirHost.context(new SpeechExtension(), AirHost.launch());
        AirHost.call(context, "listen");
        handler = AirHost.openNext();
    }

    @Test
    public void bestMatchComesBackAsVoiceRecognized() throws Exception {
        // Two matches are given, but only the first, "hello world", comes back in the event.
        AirHost.recognize(handler, Activity.RESULT_OK, "hello world", "hello word");

        assertEquals(Arrays.asList("VOICE_RECOGNIZED hello world"), AirHost.events);
        // The handling activity closes once it has reported.
        assertTrue(handler.isFinishing());
    }

    @Test
    public void cancelGivesVoiceNotRecognized() throws Exception {
        // A cancelled result gives exactly one event; only its prefix is checked.
        AirHost.recognize(handler, Activity.RESULT_CANCELED);

        assertEquals(1, AirHost.events.size());
        assertTrue(AirHost.events.get(0).startsWith("VOICE_NOT_RECOGNIZED"));
        assertTrue(handler.isFinishing());
    }
}
