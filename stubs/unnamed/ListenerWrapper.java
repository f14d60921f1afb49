// Stand-in for Google's mobile ads set-up (not served; ad services are not rebuilt): hands the ad
// manager's initialisation result on to an AdInitListener.
package unnamed;

public final class ListenerWrapper {

    private final AdInitListener listener;

    private ListenerWrapper(AdInitListener listener) {
        this.listener = listener;
    }

    public static ListenerWrapper wrap(AdInitListener listener) {
        return new ListenerWrapper(listener);
    }

    void onInitialized(boolean ready) {
        listener.onInitialized(ready);
    }
}
