/*
 * SubscriptionProxy is a media-browser subscription callback that keeps a listener of type T in
 * callback for its subclasses. SubscriptionListener declares no methods.
 */
package unnamed;

import android.media.browse.MediaBrowser;

/** Media-browser subscriptions handed on to a listener (BrowserCallbacks). */
public final class BrowserSubscriptions {

    public interface SubscriptionListener {
    }

    public static class SubscriptionProxy<T extends SubscriptionListener> extends MediaBrowser.SubscriptionCallback {
        protected final T callback;

        public SubscriptionProxy(T callback) {
            this.callback = callback;
        }
    }
}
