// Stand-in for what an ad network's interstitial does on a device (the ad networks are not served):
// it loads at once, or fails where there is no unit; show() of a loaded one puts it on the screen;
// click() and close() are the user's click and close on the ad on the screen, for the host or a test to call.
package adnetworks;

public abstract class StandInInterstitial {

    private static StandInInterstitial onScreen;

    private boolean loaded;

    protected abstract void onLoaded();

    protected abstract void onFailed();

    protected abstract void onShown();

    protected abstract void onClicked();

    protected abstract void onClosed();

    protected void load(boolean available) {
        loaded = available;
        if (available) {
            onLoaded();
        } else {
            onFailed();
        }
    }

    protected boolean loaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            onScreen = this;
            onShown();
        }
    }

    public static void click() {
        onScreen.onClicked();
    }

    public static void close() {
        StandInInterstitial ad = onScreen;
        onScreen = null;
        ad.onClosed();
    }
}
