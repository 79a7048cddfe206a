/*
 * Base class for network adapters. ControllerImpl's CacheTask calls load, which stores the
 * activity reference, then on the UI thread sets the unit and runs preload and loadAd. Subclasses
 * report SDK events through the notify methods, which forward them to the shared AdListener with
 * the unit held at that moment. Each adapter holds one unit at a time, so a later load changes the
 * unit that later callbacks report.
 */
package com.tellerix.internal.adapters;

import android.app.Activity;
import android.content.Context;

import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.tellerix.model.Unit;

import java.lang.ref.WeakReference;

public abstract class Adapter {

    /**
     * Callbacks from adapters to the controller; each call carries the unit last set by load.
     */
    public interface AdListener {
        void onLoaded(Unit unit);

        void onShown(Unit unit, String eventId);

        void onFailed(Unit unit);

        void onClicked(Unit unit);

        void onClosed(Unit unit);
    }

    private Logger logger = Logger.getLogger(getClass());

    private WeakReference<Activity> activityRef;
    private final AdListener listener;
    private final Network network;

    protected Adapter(Network network, AdListener listener) {
        this.listener = listener;
        this.network = network;
    }

    public abstract void show();

    protected final void notifyFailed(int errorCode) {
        listener.onFailed(unit);
        logger.send(41, getClass().getName() + " ad failed");
    }

    protected void preload(String key) {

    }

    /**
     * Must be called after the activity is alive; a collected activity makes get() null and this
     * throws. Setting unit, preload, then loadAd runs in that order on the UI thread. Exceptions
     * there are printed and reported as a failure.
     */
    public final void load(WeakReference<Activity> activityRef, final Unit unit) {
        this.activityRef = activityRef;
        this.activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Adapter.this.unit = unit;
                    preload(network.key);
                    loadAd(unit.key);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailed(0);
                }
            }
        });
    }

    public abstract void destroy();

    /**
     * Written on the UI thread inside load before preload runs, so subclasses can read it from
     * loadAd and from their SDK callbacks.
     */
    protected Unit unit;

    protected abstract void loadAd(String unitId);

    public Network getNetwork() {
        return network;
    }

    protected final Activity getActivity() {
        // Throws if load has never run, because activityRef is null until then; returns null once
        // the activity is collected.
        return activityRef.get();
    }

    protected final Context getContext() {
        // Null as well once the activity has been collected.
        Activity activity = activityRef != null ? activityRef.get() : null;
        return activity != null ? activity.getApplicationContext() : null;
    }

    protected final void notifyLoaded() {
        if (listener != null) {
            listener.onLoaded(unit);
        }
        logger.send(38, "ad loaded");
    }

    protected final void notifyShown() {
        if (listener != null) {
            listener.onShown(unit, "1");
        }
        logger.send(39, "ad opened");
    }

    protected final void notifyClicked() {
        if (listener != null) {
            listener.onClicked(unit);
        }
    }

    protected final void notifyClosed() {
        if (listener != null) {
            listener.onClosed(unit);
        }
    }

}
