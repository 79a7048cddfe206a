/*
 * Base for the ad controller. It holds the volatile state and the external listener, supplies a
 * main-thread executor and a worker executor, and builds runnables that report to the listener. A
 * subclass gets these runnables and runs them where it chooses. fail also resets the state, and
 * updateRunnable fetches the config again.
 */
package com.tellerix.internal;

import android.os.Handler;
import android.os.Looper;

import com.tellerix.external.Controller;
import com.tellerix.loader.SdkUtils;
import com.tellerix.logs.Logger;
import com.tellerix.model.ApiResponse;
import com.tellerix.model.Data;
import com.tellerix.networking.Api;
import com.tellerix.networking.ApiCallback;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import retrofit2.Response;

/**
 * The controller's state (0 idle, 2 caching, 3 cached, 4 showing), its threads and the notices to
 * the external listener. Each notice goes to the listener set when its runnable was made.
 */
public abstract class AdController implements Controller {

    /**
     * Factory that keeps the concrete class behind the Controller interface; the config goes to
     * its constructor.
     */
    public static Controller create(Data data) {
        return new ControllerImpl(data);
    }

    protected static class Threads {
        /**
         * Each call makes a new Handler on the main looper, so a task posted through it runs on
         * the main thread.
         */
        public Executor callbackExecutor() {
            return new Handler(Looper.getMainLooper())::post;
        }

        public Executor workerExecutor() {
            return SdkUtils::execute;
        }
    }

    protected final Threads threads = new Threads();

    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Both fields are volatile, so a write on one thread is seen by reads on the main thread and
     * on worker threads without locking.
     */
    private volatile int state;
    private volatile Controller.Listener listener;

    protected int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    protected boolean isCached() {
        return state == 3;
    }

    protected void setExternalListener(Controller.Listener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read when the runnable is made, not when it runs. If setExternalListener
     * changes the listener in between, the old listener still gets this notice, and a null
     * listener makes the runnable do nothing.
     */
    private Runnable notice(Consumer<Controller.Listener> call) {
        final Controller.Listener current = listener;
        return () -> {
            if (current != null) {
                call.accept(current);
            }
        };
    }

    protected Runnable cacheRunnable() {
        return notice(Controller.Listener::sdkReady);
    }

    protected Runnable failRunnable() {
        return notice(Controller.Listener::sdkFailed);
    }

    protected Runnable cachedRunnable() {
        return notice(Controller.Listener::adLoaded);
    }

    protected Runnable shownRunnable() {
        return notice(Controller.Listener::adOpened);
    }

    protected Runnable clickedRunnable() {
        return notice(Controller.Listener::adClicked);
    }

    protected Runnable closedRunnable() {
        return notice(Controller.Listener::adClosed);
    }

    /**
     * Back to idle, so that the next cache() starts again.
     */
    protected Runnable fail(Throwable t) {
        logger.log("failed: " + t.getMessage());
        // The state resets as soon as fail is called, before the returned notice runs, so a
        // cache() called in between already sees the idle state.
        setState(0);
        return notice(Controller.Listener::adFailed);
    }

    /**
     * Fetches the config again and hands it to updateData.
     */
    protected Runnable updateRunnable() {
        // The callback runs on the main thread through Api's callback executor. If the request
        // fails, ApiCallback only logs it and updateData is not called.
        return () -> Api.init().enqueue(new ApiCallback<Data>() {
            @Override
            protected void handleSuccess(ApiResponse<Data> response, Response rawResponse) {
                updateData(response.response);
            }
        });
    }
}
