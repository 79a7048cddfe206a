/*
 * Robolectric tests of the ad extension against a local AdServer. setUp clears the recorded
 * events, starts the server and a host activity, and opens the extension's context, and tearDown
 * stops the server. The tests cover the isSupported and version answers, consent inside and
 * outside the EEA, init with no server, and a consent request that cannot connect.
 */
package com.tellerix.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.google.gson.Gson;
import com.tellerix.external.Controller;
import com.tellerix.internal.AdController;
import com.tellerix.internal.consent.ConsentActivity;
import com.tellerix.internal.consent.ConsentStatus;
import com.tellerix.model.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adserver.AdServer;
import cysavex.com.capabilities.AirHost;

@RunWith(RobolectricTestRunner.class)
public class TelleRixTest {

    private static final String SDK_READY = "TelleRix.AdListener.sdkReady";

    private AdServer server;
    private Activity main;
    private FREContext ads;

    /**
     * Each test gets its own server, activity and context, so server changes made in one test do
     * not carry over to the next.
     */
    @Before
    public void setUp() throws Exception {
        AirHost.events.clear();
        server = AirHost.startServer();
        main = AirHost.launch();
        ads = AirHost.context(new TelleRix(), main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks a button by its child index in ConsentActivity's layout, 1 to accept and 2 to
     * decline. The first child of the content view is the LinearLayout set in onCreate.
     */
    private static void answer(Activity consent, int button) {
        ((ViewGroup) ((ViewGroup) consent.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        // Both buttons finish the activity after they store their value.
        assertTrue(consent.isFinishing());
    }

    @Test
    public void isSupportedAndVersion() {
        assertEquals("true", AirHost.call(ads, "isSupported").toString());
        assertEquals("n/a", AirHost.call(ads, "version").toString());
    }

    @Test
    public void initInsideTheEeaAsksForConsentAndStoresTheAnswer() throws Exception {
        AirHost.call(ads, "init");
        // The test waits for sdkReady before it looks for the consent activity that init starts.
        AirHost.awaitEvent(SDK_READY);
        Activity consent = AirHost.openNext();

        assertEquals(ConsentActivity.class, consent.getClass());
        answer(consent, 1);
        // Accept stores 1.
        assertEquals(1, ConsentStatus.get(main).getValue());
        // Forced, the form opens again over the stored answer.
        AdController.create(new Gson().fromJson("{\"config\":" + server.config + "}", Data.class))
                .showConsentDialog(main, true, new Controller.ConsentDialogListener() {
                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
        // Decline replaces the stored 1 with 2.
        answer(AirHost.openNext(), 2);
        assertEquals(2, ConsentStatus.get(main).getValue());
    }

    @Test
    public void initOutsideTheEeaStoresConsentWithoutAsking() throws Exception {
        // With eea set to false in the served config, the test expects consent to be stored
        // without a form.
        server.config.addProperty("eea", false);
        AirHost.call(ads, "init");
        AirHost.awaitEvent(SDK_READY);
        // The value is stored after sdkReady, so the test keeps the looper running until it
        // appears.
        AirHost.idleUntil(() -> ConsentStatus.get(main).getValue() == 1);

        assertEquals(1, ConsentStatus.get(main).getValue());
        // The host activity started nothing, so no form was shown.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void initWithNoServerGivesSdkFailed() throws Exception {
        // With the server down, the init request fails and the failure reaches the ActionScript
        // side as sdkFailed.
        server.stop();
        AirHost.call(ads, "init");
        AirHost.awaitEvent("TelleRix.AdListener.sdkFailed");

        assertTrue(AirHost.events.contains("TelleRix.AdListener.sdkFailed"));
    }

    @Test
    public void failedConsentRequestReachesOnError() throws Exception {
        // A server that is started and then stopped leaves an address where nothing is listening.
        AdServer stopped = new AdServer(0);
        stopped.stop();
        // Points the consent request at that dead address, so it fails to connect.
        System.setProperty("tellerix.consent", stopped.url() + "getconfig/pubvendors?pubs=");
        AirHost.call(ads, "init");
        AirHost.awaitEvent(SDK_READY);
        // The test waits until the consent error appears in the log under the given tag.
        AirHost.idleUntil(() -> ShadowLog.getLogsForTag("CATelleRixManager").stream()
                .anyMatch(log -> log.msg.contains("consent error")));

        // No answer was stored after the error, so the value stays at 0, which means unset.
        assertEquals(0, ConsentStatus.get(main).getValue());
        assertTrue(ShadowLog.getLogsForTag("CATelleRixManager").stream()
                .anyMatch(log -> log.msg.contains("consent error")));
    }
}
