/*
 * Builder-made request to open the consent form through the SDK's controller. show passes
 * !ifNeeded as the force flag, so a plain build forces the form open and ifNeeded leaves the
 * decision to the controller. Events from the form are only logged.
 */
package com.tellerix.sdk;

import android.content.Context;

import com.tellerix.external.Controller;
import com.tellerix.logs.Logger;

/**
 * Asks for consent through the controller: with ifNeeded only while no answer is stored.
 */
public class ConsentDialog {

    private final Logger logger = Logger.getLogger(getClass());

    private final Context context;
    private final boolean ifNeeded;

    private ConsentDialog(Context context, boolean ifNeeded) {
        this.context = context;
        this.ifNeeded = ifNeeded;
    }

    public void show() {
        // If initialize has not yet produced a controller, show returns without opening anything
        // and without telling the caller.
        if (TelleRix.controller == null) {
            return;
        }
        // For example, new Builder().ifNeeded().build().show() passes force false; without
        // ifNeeded it passes true.
        TelleRix.controller.showConsentDialog(context, !ifNeeded, new Controller.ConsentDialogListener() {
            @Override
            public void onConsentFormOpened() {
                logger.log("consent form opened");
            }

            @Override
            public void onError(String message) {
                logger.log("consent error " + message);
            }
        });
    }

    public static class Builder {

        private Context context;
        private boolean ifNeeded;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder ifNeeded() {
            this.ifNeeded = true;
            return this;
        }

        /**
         * The context is not checked, so a builder that never called withContext passes null on.
         */
        public ConsentDialog build() {
            return new ConsentDialog(context, ifNeeded);
        }
    }
}
