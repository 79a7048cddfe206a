package cysavex.com.capabilities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.bradalor.ane.speech.extensions.SpeechExtension;
import com.milavex.speech.Extension;
import com.tellerix.air.TelleRix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import adnetworks.StandInInterstitial;
import adserver.AdServer;

/**
 * The start (mvn -B test -Dtest=AirHost): does the AIR runtime's part for the app and its three
 * extensions, plays the device (recognizer, speech engine) and the user (consent, click, close),
 * and prints what each function returns and each status event. Tests use its host calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

    /** The status events so far, each "code level". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    /** Starts the ad-server stand-in and points the settings at it. */
    public static AdServer startServer() throws Exception {
        // Port 0 takes a free port, so url() has to be read after the server starts.
        AdServer server = new AdServer(0);
        System.setProperty("tellerix.api", server.url());
        // The consent config goes to the same server, at the path its handler answers.
        System.setProperty("tellerix.consent", server.url() + "getconfig/pubvendors?pubs=");
        return server;
    }

    /** Launches the activity that the manifest names as the launcher. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher, and open then fails.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The system's part for a started activity: creates, starts and resumes it. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, as a launch on a device does.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the app started last. */
    public static Activity openNext() throws Exception {
        // The app may start the activity from posted work, so the looper runs until the start
        // shows.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // get, unlike peek, takes the intent off, so the next openNext finds a later one.
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Initialises the extension and gives its new context the activity. */
    public static FREContext context(FREExtension extension, Activity activity) {
        // initialize comes before createContext, the order AIR uses.
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        // Set before any call so no event is missed; trim drops the space an empty level leaves.
        context.setStatusEventListener((code, level) -> {
            System.out.println("status event: " + code + " " + level);
            events.add((code + " " + level).trim());
        });
        return context;
    }

    /** Calls a function by its registered name. */
    public static FREObject call(FREContext context, String name, FREObject... args) {
        // A name that is not registered gives a NullPointerException here.
        FREObject result = context.getFunctions().get(name).call(context, args);
        System.out.println(name + " returned " + result);
        return result;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // On timeout this returns without failing; the caller's own assertions must catch it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs work posted by the step that made the condition true, even if it held
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void awaitEvent(String event) throws InterruptedException {
        // Returns after ten seconds even without the event.
        idleUntil(() -> events.contains(event));
    }

    /** The device's recognizer, answering the request that the activity started. */
    public static void recognize(Activity activity, int resultCode, String... matches) {
        // Drops the plain started entry before the for-result request is taken.
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(matches))));
    }

    /** The speech engine reports its start; returns its shadow. */
    public static ShadowTextToSpeech startEngine(int status) throws InterruptedException {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine waits for this call; idling then runs work that onInit posted.
        engine.getOnInitListener().onInit(status);
        idleUntil(() -> true);
        return engine;
    }

    @Test
    public void run() throws Exception {
        AdServer server = startServer();
        Activity main = launch();
        System.out.println("launched " + main.getClass().getName());

        FREContext speech = context(new SpeechExtension(), main);
        call(speech, "listen");
        recognize(openNext(), Activity.RESULT_OK, "hello world", "hello word");
        awaitEvent("VOICE_RECOGNIZED hello world");

        FREContext speak = context(new Extension(), main);
        call(speak, "speak", FREObject.newObject("good morning"));
        openNext();
        System.out.println("spoken: " + startEngine(TextToSpeech.SUCCESS).getLastSpokenText());

        FREContext ads = context(new TelleRix(), main);
        call(ads, "isSupported");
        call(ads, "version");
        // With the server stopped, init must fail with sdkFailed.
        server.stop();
        call(ads, "init");
        awaitEvent("TelleRix.AdListener.sdkFailed");
        // The new server has a new port; startServer points the settings at it again.
        server = startServer();
        call(ads, "init");
        awaitEvent("TelleRix.AdListener.sdkReady");
        // The second child of the form is clicked as the accept button.
        Activity consent = openNext();
        ViewGroup form = (ViewGroup) ((ViewGroup) consent.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(1).performClick();
        System.out.println("consent accepted, finished " + consent.isFinishing());
        call(ads, "cache");
        awaitEvent("TelleRix.AdListener.adLoaded");
        call(ads, "isLoaded");
        call(ads, "show");
        awaitEvent("TelleRix.AdListener.adOpened");
        StandInInterstitial.click();
        awaitEvent("TelleRix.AdListener.adClicked");
        StandInInterstitial.close();
        awaitEvent("TelleRix.AdListener.adClosed");
        server.stop();
    }
}
