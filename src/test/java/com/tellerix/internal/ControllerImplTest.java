/*
 * Drives the TelleRix extension through its registered functions against an AdServer on a free
 * local port, waits on status events, then checks what the server received. Each test starts a new
 * server and context and clears the shared static event list. Tests may edit the server's config
 * before or after init, because the server builds its /init and /select answers from that live
 * object at each request.
 */
package com.tellerix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellerix.air.TelleRix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import adnetworks.StandInInterstitial;
import adserver.AdServer;
import cysavex.com.capabilities.AirHost;

@RunWith(RobolectricTestRunner.class)
public class ControllerImplTest {

    /**
     * Awaited names are matched whole against the strings AirHost records, so each one is this
     * prefix plus the event name.
     */
    private static final String EVENT = "TelleRix.AdListener.";

    private AdServer server;
    private FREContext ads;

    @Before
    public void setUp() throws Exception {
        // The event list is static and shared by every test, so it is emptied before each one.
        AirHost.events.clear();
        server = AirHost.startServer();
        // Sets the value the server returns as is_request_in_eea_or_unknown in its consent-config
        // answer.
        server.config.addProperty("eea", false);
        // The context gets the manifest's launcher activity and a listener that records each
        // status event.
        ads = AirHost.context(new TelleRix(), AirHost.launch());
    }

    private void initialise() throws Exception {
        // Init has to finish before cache or show is called.
        AirHost.call(ads, "init");
        AirHost.awaitEvent(EVENT + "sdkReady");
        // Clearing here stops this sdkReady from satisfying a later wait, as the re-initialise
        // tests need.
        AirHost.events.clear();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's setUp can start one on a new free port.
        server.stop();
    }

    /** The first units of each network, up to perNetwork, get keys that no network loads. */
    private void failUnits(int perNetwork) {
        // Units are counted per network in array order. merge returns 1 for a network's first unit
        // and 2 for its second, so with perNetwork 1 only each network's first unit is changed.
        Map<String, Integer> seen = new HashMap<>();
        for (JsonElement element : server.config.getAsJsonArray("units")) {
            JsonObject unit = element.getAsJsonObject();
            String network = unit.get("network").getAsString();
            if (seen.merge(network, 1, Integer::sum) <= perNetwork) {
                // Network "3" fails on key "0" and the others fail on an empty key, the same
                // failing keys AdaptersTest uses. Call this before initialise, since units only
                // reach the extension through the /init answer.
                unit.addProperty("key", "3".equals(network) ? "0" : "");
            }
        }
    }

    private long requests(String prefix) {
        // Each request is recorded as "METHOD URI BODY", so a prefix can include the start of the
        // body, as the event checks do.
        return server.requests.stream().filter(request -> request.startsWith(prefix)).count();
    }

    @Test
    public void cacheLoadsEveryNetworkAndTheServerSelects() throws Exception {
        initialise();
        assertEquals("false", AirHost.call(ads, "isLoaded").toString());
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adLoaded");

        assertEquals("true", AirHost.call(ads, "isLoaded").toString());
        // A single select request offers all loaded units together, and the loop only checks that
        // each id appears somewhere in that request.
        assertEquals(1, requests("POST /select"));
        for (String unit : new String[]{"11", "21", "31", "41"}) {
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /select") && r.contains(unit)));
        }
    }

    @Test
    public void showOpensTheSelectedAdAndReportsClickAndClose() throws Exception {
        initialise();
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adLoaded");
        AirHost.call(ads, "show");
        AirHost.awaitEvent(EVENT + "adOpened");
        StandInInterstitial.click();
        AirHost.awaitEvent(EVENT + "adClicked");
        StandInInterstitial.close();
        AirHost.awaitEvent(EVENT + "adClosed");
        // The event POST can arrive after adClosed, so the looper runs until it has been seen
        // before anything is counted.
        AirHost.idleUntil(() -> requests("POST /event {\"code\":1") == 1);

        assertEquals(1, requests("POST /shown"));
        assertEquals(1, requests("POST /click"));
        // The comma limits the match to code 1, so a body starting {"code":12 is not counted.
        assertEquals(1, requests("POST /event {\"code\":1,"));
    }

    @Test
    public void whereNoUnitLoadsTheNextUnitIsTried() throws Exception {
        // With each network's first unit failing, an ad must still load and select must name unit
        // 42.
        failUnits(1);
        initialise();
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adLoaded");

        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /select") && r.contains("42")));
    }

    @Test
    public void whereNoUnitIsLeftTheAdFails() throws Exception {
        failUnits(2);
        initialise();
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adFailed");

        // When no unit has loaded, no select request is sent and nothing is left loaded.
        assertEquals(0, requests("POST /select"));
        assertEquals("false", AirHost.call(ads, "isLoaded").toString());
        // The events are cleared so that only a second adFailed, from this retry, can count.
        AirHost.events.clear();
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adFailed");
        // awaitEvent returns after ten seconds without failing, so this assertion is what fails
        // the test.
        assertTrue(AirHost.events.contains(EVENT + "adFailed"));
    }

    @Test
    public void serverInstructionInitialisesAgainNow() throws Exception {
        initialise();
        // From now on, select answers carry sdkInit 1, so this cache must lead to a second GET
        // /init and a new sdkReady.
        server.sdkInit = 1;
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "sdkReady");

        assertEquals(2, requests("GET /init"));
    }

    @Test
    public void serverInstructionInitialisesAgainAfterTheNextShownAd() throws Exception {
        initialise();
        // With sdkInit 2 the second init waits for a shown ad, so after loading there is still
        // only one init.
        server.sdkInit = 2;
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adLoaded");
        assertEquals(1, requests("GET /init"));
        // The first unit's id is changed on the live config, so only an init after this point sees
        // id 13.
        server.config.getAsJsonArray("units").get(0).getAsJsonObject().addProperty("id", 13);
        AirHost.call(ads, "show");
        AirHost.awaitEvent(EVENT + "sdkReady");

        assertTrue(AirHost.events.contains(EVENT + "adOpened"));
        assertEquals(2, requests("GET /init"));
        // The next round takes its units from the new config.
        AirHost.events.clear();
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adLoaded");
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /select") && r.contains("13")));
    }

    @Test
    public void selectWithNoNetworkFailsTheAd() throws Exception {
        initialise();
        // The units are emptied after init. The extension still offers the units it loaded, but
        // select finds none of them and answers with no networks.
        server.config.add("units", new JsonArray());
        AirHost.call(ads, "cache");
        AirHost.awaitEvent(EVENT + "adFailed");

        assertEquals("false", AirHost.call(ads, "isLoaded").toString());
    }
}
