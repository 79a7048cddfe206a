/*
 * Runs each network adapter directly against interstitials built on StandInInterstitial, with a
 * listener that records every callback as "kind unitId" in heard. It also checks that the MoPub
 * and Smaato adapters pass the stored consent value on. Adapters get a weak reference to the
 * activity, and the last test relies on that when the reference is cleared.
 */
package com.tellerix.internal.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mopub.common.MoPub;
import com.tellerix.internal.consent.ConsentStatus;
import com.tellerix.internal.yandex.YandexAdapter;
import com.tellerix.model.Network;
import com.tellerix.model.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adnetworks.StandInInterstitial;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Cleared before the calls a test compares, so it holds only the callbacks of those calls.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * setupActivity creates, starts and resumes the activity before it is wrapped.
     */
    private final WeakReference<Activity> activity = new WeakReference<>(Robolectric.setupActivity(Activity.class));

    private final Adapter.AdListener listener = new Adapter.AdListener() {
        @Override
        public void onLoaded(Unit unit) {
            heard.add("loaded " + unit.id);
        }

        @Override
        public void onShown(Unit unit, String eventId) {
            // The eventId is not recorded, so checks compare only the callback kind and the unit
            // id.
            heard.add("shown " + unit.id);
        }

        @Override
        public void onFailed(Unit unit) {
            heard.add("failed " + unit.id);
        }

        @Override
        public void onClicked(Unit unit) {
            heard.add("clicked " + unit.id);
        }

        @Override
        public void onClosed(Unit unit) {
            heard.add("closed " + unit.id);
        }
    };

    private static Network network(String id) {
        Network network = new Network();
        network.id = id;
        network.key = "1100042525";
        return network;
    }

    private static Unit unit(int id, String key) {
        Unit unit = new Unit();
        unit.id = id;
        unit.key = key;
        return unit;
    }

    /** A unit that fails, then one that loads, shows, is clicked and closed. */
    private void check(Adapter adapter, String failingKey) {
        // Unit 1 must fail and unit 2 must load on the same adapter. show must then put unit 2's
        // ad on screen, because click and close act on whichever ad StandInInterstitial.show put
        // there last.
        heard.clear();
        adapter.load(activity, unit(1, failingKey));
        adapter.load(activity, unit(2, "130626426"));
        adapter.show();
        StandInInterstitial.click();
        StandInInterstitial.close();

        // The expected list fixes the exact order, and the adapter's class name labels any
        // failure.
        assertEquals(adapter.getClass().getSimpleName(),
                Arrays.asList("failed 1", "loaded 2", "shown 2", "clicked 2", "closed 2"), heard);
    }

    @Test
    public void eachNetworkReportsItsLoadShowClickCloseAndFailure() {
        // Admob and MoPub fail on an empty key and Smaato fails on "0".
        check(new AdmobAdapter(network("1"), listener), "");
        check(new MopubAdapter(network("2"), listener), "");
        check(new SmaatoAdapter(network("3"), listener), "0");
        Map<String, Adapter> adapters = new HashMap<>();
        // The Yandex adapter is only reached through YandexAdapter.add, which stores it in the map
        // under network id "4".
        YandexAdapter.add(adapters, network("4"), listener);
        check(adapters.get("4"), "");
    }

    @Test
    public void mopubAndSmaatoPassTheStoredAnswerOn() {
        MopubAdapter adapter = new MopubAdapter(network("2"), listener);
        // Loading first gives the adapter the activity that SdkInitCallback later needs, as the
        // last test shows.
        adapter.load(activity, unit(1, "unit"));
        ConsentStatus status = ConsentStatus.get(activity.get());

        // The adapter was built before each setValue, so the callback reads the stored value when
        // it runs. Value 2 leaves MoPub unable to collect personal information and value 1 allows
        // it.
        status.setValue(2);
        adapter.new SdkInitCallback("unit").onInitializationFinished();
        assertFalse(MoPub.getPersonalInformationManager().canCollectPersonalInformation());
        status.setValue(1);
        adapter.new SdkInitCallback("unit").onInitializationFinished();
        assertTrue(MoPub.getPersonalInformationManager().canCollectPersonalInformation());

        SharedPreferences iab = PreferenceManager.getDefaultSharedPreferences(activity.get());
        new SmaatoAdapter(network("3"), listener).load(activity, unit(1, "130626426"));
        // The status is still 1 here, and Smaato's load writes "0" to IABConsent_SubjectToGDPR in
        // the default preferences. After setValue(2), a new load writes "1".
        assertEquals("0", iab.getString("IABConsent_SubjectToGDPR", null));
        status.setValue(2);
        new SmaatoAdapter(network("3"), listener).load(activity, unit(1, "130626426"));
        assertEquals("1", iab.getString("IABConsent_SubjectToGDPR", null));
    }

    @Test
    public void mopubInitFinishingAfterTheActivityIsGoneLoadsNothing() {
        MopubAdapter adapter = new MopubAdapter(network("2"), listener);
        // A second weak reference to the same activity, so clearing it hides the activity from the
        // adapter without touching the field's reference.
        WeakReference<Activity> gone = new WeakReference<>(activity.get());
        adapter.load(gone, unit(1, "unit"));
        gone.clear();
        // Cleared after the load so only the callback is checked: it must report neither a load
        // nor a failure.
        heard.clear();
        adapter.new SdkInitCallback("unit").onInitializationFinished();

        assertTrue(heard.isEmpty());
    }
}
