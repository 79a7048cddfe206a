/*
 * Drives the ad lifecycle for one controller. The constructor builds one adapter per configured
 * network; cache then starts a CacheTask that asks every adapter to load a unit and waits on a
 * latch for their load or fail callbacks. The task then sends the ids of the loaded units to the
 * select API and keeps the returned Select for show. Adapter callbacks arrive through the shared
 * adListener, which feeds load results to the current cacheTask and reports shown and clicked
 * events to the API before posting the external callbacks on the callback executor. updateData
 * replaces every adapter from a new config, and showConsentDialog resolves the stored consent
 * status on a worker thread.
 */
package com.tellerix.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellerix.external.Controller;
import com.tellerix.internal.adapters.AdmobAdapter;
import com.tellerix.internal.adapters.Adapter;
import com.tellerix.internal.adapters.MopubAdapter;
import com.tellerix.internal.adapters.SmaatoAdapter;
import com.tellerix.internal.yandex.YandexAdapter;
import com.tellerix.internal.consent.ConsentActivity;
import com.tellerix.internal.consent.ConsentStatus;
import com.tellerix.logs.Logger;
import com.tellerix.model.ApiResponse;
import com.tellerix.model.Config;
import com.tellerix.model.Data;
import com.tellerix.model.Empty;
import com.tellerix.model.Network;
import com.tellerix.model.ReportEvent;
import com.tellerix.model.Select;
import com.tellerix.model.Unit;
import com.tellerix.networking.Api;
import com.tellerix.networking.ApiCallback;
import com.tellerix.networking.DynamicApi;
import com.tellerix.networking.requests.ReportClickRequest;
import com.tellerix.networking.requests.ReportShownRequest;
import com.tellerix.networking.requests.SelectRequest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ControllerImpl extends AdController {

    Logger logger = Logger.getLogger(getClass());

    /**
     * Keyed by network id from the config. initAdapters fills it, and both CacheTask on worker
     * threads and show read it, so access crosses threads.
     */
    private final ConcurrentHashMap<String, Adapter> adapters;

    private Config config;
    /**
     * Result of the last successful select call. show uses its first network id; a failed select
     * sets it back to null, which makes isAdLoaded false.
     */
    private Select selected;

    /**
     * Set when the select callback reports a postponed SDK init. The next onShown clears it and
     * runs the update runnable on the worker executor, so the deferred update runs once. It is
     * written and read from different callbacks, hence volatile.
     */
    private volatile boolean sdkInitPostponed;

    /**
     * One listener instance is passed to every adapter, so all networks report into the same
     * methods here.
     */
    private Adapter.AdListener adListener = new Adapter.AdListener() {

        @Override
        public synchronized void onLoaded(Unit unit) {
            // Records the unit id for select and counts this network down on the current task's
            // latch.
            cacheTask.onUnitCached(unit);
        }

        @Override
        public void onShown(Unit unit, String eventId) {
            // eventId must parse as an integer; Adapter.notifyShown passes "1", which becomes 1.
            // The report is fire and forget, since the success handler does nothing.
            Api.reportShown(new ReportShownRequest(unit.id, Integer.valueOf(eventId)))
                    .enqueue(new ApiCallback<Empty>() {
                        @Override
                        protected void handleSuccess(ApiResponse<Empty> response, Response rawResponse) {

                        }
                    });
            threads.callbackExecutor().execute(shownRunnable());

            if (sdkInitPostponed) {
                sdkInitPostponed = false;
                threads.workerExecutor().execute(updateRunnable());
                logger.log("update after select");
            }

        }

        @Override
        public synchronized void onFailed(Unit unit) {
            cacheTask.onUnitFailed(unit);
        }

        @Override
        public void onClicked(Unit unit) {
            // The click is reported with the unit id only, and the empty handler ignores the
            // response.
            Api.reportClick(new ReportClickRequest(unit.id)).enqueue(new ApiCallback<Empty>() {
                @Override
                protected void handleSuccess(ApiResponse<Empty> response, Response rawResponse) {

                }
            });
            threads.callbackExecutor().execute(clickedRunnable());
        }

        @Override
        public void onClosed(Unit unit) {
            ReportEvent.sendReport(1, "ad closed");
            logger.log("close ad");
            threads.callbackExecutor().execute(closedRunnable());
        }
    };

    /**
     * Anything that is not a Context returns without calling the listener. The publisher id
     * defaults to "1" and is replaced by the pubId of the last network whose id is "1". An
     * exception while scanning, such as a missing network list, keeps the id found so far.
     */
    private void showConsentForm(Object activity, Controller.ConsentDialogListener listener, boolean force) {
        if (activity != null && activity instanceof Context) {
            Context context = (Context) activity;
            ConsentStatus status = ConsentStatus.get(context);
            String publisherId = "1";
            try {
                List<Network> networks = config.networks;
                for (int i = 0; i < networks.size(); i++) {
                    if ("1".equals(networks.get(i).id)) {
                        publisherId = networks.get(i).pubId;
                    }
                }
            } catch (Exception e) {
                // keep the publisher id found so far
            }
            final String finalPublisherId = publisherId;
            // The HTTP request runs on the worker executor, so listener callbacks arrive on that
            // thread rather than the caller's.
            threads.workerExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // 0: consent status not set yet; force asks again over a stored answer
                    if (status.getValue() == 0 || force) {
                        try {
                            // The base URL comes from the tellerix.consent system property, with a
                            // built-in default, and the publisher id is appended as the query
                            // value.
                            URL consentConfigUrl = new URL(System.getProperty("tellerix.consent", "https://adservice.google.com/getconfig/pubvendors?pubs=") + finalPublisherId);
                            HttpURLConnection urlConnection = (HttpURLConnection) consentConfigUrl.openConnection();
                            int responseCode = urlConnection.getResponseCode();
                            // A non-200 answer is handled like a region outside consent scope: the
                            // status becomes 1 and no form is shown.
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                String stringStream = readStream(urlConnection.getInputStream());
                                urlConnection.disconnect();
                                JSONObject jsonObject = new JSONObject(stringStream);
                                // A body without the flag leaves the status unchanged and calls no
                                // listener method.
                                if (jsonObject != null && jsonObject.has("is_request_in_eea_or_unknown")) {
                                    boolean isInEeaOrUnknown = jsonObject.getBoolean("is_request_in_eea_or_unknown");
                                    if (!isInEeaOrUnknown) {
                                        status.setValue(1);
                                    } else {
                                        // NEW_TASK is needed because the context passed in need
                                        // not be an activity.
                                        Intent intent = new Intent(context, ConsentActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        listener.onConsentFormOpened();
                                    }
                                }
                            } else {
                                urlConnection.disconnect();
                                status.setValue(1);
                            }
                        } catch (Exception e) {
                            // Any failure, including a malformed body, reaches listener.onError
                            // with the exception message, which may be null.
                            e.printStackTrace();
                            listener.onError(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and joins them into one string; an
     * IOException returns null.
     */
    private static String readStream(InputStream is) {
        int BUFF_SIZE = 1024;
        byte[] buffer = new byte[BUFF_SIZE];
        StringBuilder total = new StringBuilder();
        int count;
        try {
            InputStream in = new BufferedInputStream(is);
            while ((count = in.read(buffer)) != -1) {
                total.append(new String(buffer, 0, count));
            }
        } catch (IOException e) {
            return null;
        }
        return total.toString();
    }

    /**
     * The API endpoint is updated from config.eventListener, with logging turned on when
     * config.log is 1, before any adapter is created.
     */
    ControllerImpl(Data data) {
        config = data.getConfig();
        adapters = new ConcurrentHashMap<>();
        DynamicApi.updateEndpoint(config.eventListener, config.log == 1);
        initAdapters(config);
    }

    private void initAdapters(Config config) {

        // Unknown network names are skipped. Yandex registers through YandexAdapter.add, which
        // receives the map itself, so how many entries it adds is decided there.
        for (Network network : config.networks) {
            switch (network.name) {

                case "mopub":
                    adapters.put(network.id, new MopubAdapter(network, adListener));
                    break;
                case "admob":
                    adapters.put(network.id, new AdmobAdapter(network, adListener));
                    break;
                case "smaato":
                    adapters.put(network.id, new SmaatoAdapter(network, adListener));
                    break;
                case "yandex":
                    YandexAdapter.add(adapters, network, adListener);
            }
        }

        // Posts cacheRunnable when at least one adapter exists, and failRunnable otherwise. This
        // runs on every init, including the one after updateData.
        threads.callbackExecutor().execute(adapters.size() > 0 ? cacheRunnable() : failRunnable());
    }

    /**
     * A non-Activity argument only logs. From any state other than 2 or 3 it moves to 2 and starts
     * attempt 0. While caching it only logs, and once cached it replays the cached callback
     * without loading again.
     */
    @Override
    public void cache(Object activity) {
        // states: 2 caching, 3 cached
        switch (getState()) {
            default:
                if (activity instanceof Activity) {
                    setState(2);
                    try {
                        // Attempt 0 takes the first unit of each network. The constructor throws
                        // when no adapters exist; that is logged and the ad fails.
                        cacheTask = new CacheTask((Activity) activity, 0);
                        threads.workerExecutor().execute(cacheTask);
                    } catch (Throwable e) {
                        logger.log(e.getMessage());
                        threads.callbackExecutor().execute(fail(e));
                    }
                }
                logger.log("Cache, state = " + getState());
                break;
            case 2:
                logger.log("caching");
                logger.send(53, "caching");
                break;
            case 3:
                threads.callbackExecutor().execute(cachedRunnable());
                logger.log("cached");
                logger.send(54, "cached");
                break;
        }
    }

    @Override
    public boolean isAdLoaded() {

        // These branches only log which condition holds; the result comes from the return
        // expression alone.
        if (selected == null) {
            logger.log("error = Selected == null");
        } else {
            if(selected.networks.size() == 0) {
                logger.log("error = Selected networks size is 0");
            } else {
                if(!isCached()) {
                    logger.log("error = not cached");
                }else {
                    logger.log("ad is not loaded");
                }
            }
        }

        // True only when the state is cached and select returned at least one network.
        return isCached() && selected != null && selected.networks.size() > 0;
    }

    @Override
    public void setListener(Controller.Listener listener) {
        setExternalListener(listener);
        // Posts cacheRunnable again when adapters exist, as initAdapters does, so a listener set
        // after init is followed by the same post.
        if (adapters.size() > 0) {
            threads.callbackExecutor().execute(cacheRunnable());
        }
    }

    @Override
    public void show() {
        // Does nothing unless the state is cached. A first selected id with no adapter resets the
        // state to 0 and reports the bad id instead of showing.
        if (isCached()) {
            String networkId = selected.networks.get(0);
            if (adapters.containsKey(networkId)) {
                // 4: showing
                setState(4);
                logger.log("showing");
                logger.send(55, "showing");
                adapters.get(networkId).show();
            } else {
                setState(0);
                ReportEvent.sendReport(2, String.format("Bad %s network id", networkId));
            }
        }
    }

    @Override
    public void showConsentDialog(Object context, boolean force, Controller.ConsentDialogListener listener) {
        showConsentForm(context, listener, force);
    }

    @Override
    public void updateData(Data data) {
        // Old adapters are destroyed before the new config builds replacements.
        for (Adapter adapter : adapters.values()) {
            adapter.destroy();
        }
        adapters.clear();
        config = data.getConfig();
        // initAdapters posts the cache or fail callback for the new set; selected and the current
        // state are left as they were.
        initAdapters(config);
    }

    /**
     * The task whose latch receives adapter callbacks. Each retry replaces it, so load callbacks
     * that arrive late from an earlier attempt count down on the newer task.
     */
    private CacheTask cacheTask;

    /**
     * One load attempt across all adapters. Attempt N asks each network for its N-th unit and
     * waits up to config.cacheTimeout seconds for every network to report. It then either selects
     * among the loaded units or starts attempt N+1.
     */
    public class CacheTask implements Runnable {

        /**
         * Sized to the adapter count and counted down once per network, whether through a failed
         * lookup, a load or a load failure.
         */
        private CountDownLatch latch;
        private WeakReference<Activity> activityRef;
        /**
         * Ids of units loaded in this attempt, sent as the select request. Adapter callbacks add
         * to it while run later reads it.
         */
        private CopyOnWriteArrayList<Integer> unitIds;
        /**
         * Each task owns its pool, so load calls are issued away from the thread that blocks on
         * the latch.
         */
        private ExecutorService executor = Executors.newCachedThreadPool();

        private int attempt;

        /**
         * Throws when no adapters exist, so an attempt over no networks never starts; every caller
         * catches it and reports a failure.
         */
        private CacheTask(Activity activity, int attempt) throws Throwable {
            this.unitIds = new CopyOnWriteArrayList<>();
            this.attempt = attempt;
            this.activityRef = new WeakReference<>(activity);
            if (adapters == null || adapters.isEmpty()) {
                throw new Throwable("Adapters is null");
            }
            latch = new CountDownLatch(adapters.size());
        }

        /**
         * Returns the unit at index attempt from the units config lists for that network id, or
         * null when there are fewer units. For example, with 2 units, attempts 0 and 1 find one
         * and attempt 2 gets null.
         */
        private synchronized Unit findUnit(String networkId) {
            List<Unit> units = config.getUnitsByType(networkId);
            return units != null && units.size() > attempt ? units.get(attempt) : null;
        }

        public synchronized void onUnitCached(Unit unit) {
            logger.log(unit.key + " unit cached");
            unitIds.add(unit.id);
            latch.countDown();
            logger.log("latch count " + latch.getCount());
        }

        public synchronized void onUnitFailed(Unit unit) {
            logger.log(unit.key + " unit failed");
            latch.countDown();
            logger.log("latch count " + latch.getCount());
        }

        @Override
        public void run() {
            for (final Map.Entry<String, Adapter> entry : adapters.entrySet()) {
                final Unit unit = findUnit(entry.getKey());
                if (unit == null) {
                    logger.log(entry.getKey() + " network failed");
                    // Networks without a unit for this attempt count down at once, so the wait
                    // does not stall on them.
                    latch.countDown();
                } else {
                    logger.log(entry.getKey() + " try to cache");
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            entry.getValue().load(activityRef, unit);
                        }
                    });
                }
            }

            try {
                // Returns once every network has reported or the timeout passes. An interrupt is
                // printed and run carries on to select with whatever loaded.
                latch.await(config.cacheTimeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            logger.log("select with " + unitIds.size() + " units");

            // When no unit loaded, the task retries with the next index until attempt reaches
            // config.maxUnitsCount(), then fails. With maxUnitsCount 2, attempts 0, 1 and 2 run
            // before the failure.
            if (unitIds.isEmpty()) {
                try {
                    if (attempt < config.maxUnitsCount()) {
                        cacheTask = new CacheTask(activityRef.get(), ++attempt);
                        threads.workerExecutor().execute(cacheTask);
                    } else {
                        ReportEvent.sendReport(8, "Failed no ads to show");
                        threads.callbackExecutor().execute(fail(new Throwable("Failed no ads to show")));
                    }
                } catch (Throwable e) {
                    logger.log(e.getMessage());
                    threads.callbackExecutor().execute(fail(e));
                }

            } else {
                // The request is enqueued, so these callbacks run after this run method has
                // returned.
                Api.select(new SelectRequest(unitIds)).enqueue(new ApiCallback<Select>() {
                    @Override
                    protected void handleSuccess(ApiResponse<Select> response, Response rawResponse) {
                        selected = response.response;
                        // An empty network list leaves nothing to show: the ad fails.
                        if (selected.networks.isEmpty()) {
                            onFailure(null, new Throwable("Selected networks size is 0"));
                            return;
                        }
                        String networkId = selected.networks.get(0);

                        logger.log("select handleSuccess networkId = " + networkId);

                        // An id without an adapter is only logged here and still marks the ad
                        // cached; show handles that case by resetting the state.
                        if (adapters.containsKey(networkId)) {
                            Adapter adapter = adapters.get(networkId);
                            logger.log(adapter.getClass().getSimpleName() + " will be shown");
                        } else {
                            logger.log("select successful, but no network ids");
                        }
                        // 3: cached
                        setState(3);
                        threads.callbackExecutor().execute(cachedRunnable());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Select>> call, Throwable t) {
                        selected = null;
                        threads.callbackExecutor().execute(fail(t));
                        logger.log("select failed " + t.getMessage());
                    }

                    @Override
                    public void onSdkInit() {
                        // onSdkInit posts the update at once; onSdkInitPostponed defers it to the
                        // next shown ad.
                        threads.callbackExecutor().execute(updateRunnable());
                    }

                    @Override
                    public void onSdkInitPostponed() {
                        sdkInitPostponed = true;
                    }
                });
            }
        }
    }

}
