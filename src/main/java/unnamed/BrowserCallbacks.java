/*
 * Adapts media browser subscription results to a simpler listener that receives only the list of
 * loaded children.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;

import java.util.List;

public final class BrowserCallbacks {

    public interface ChildrenCallback extends BrowserSubscriptions.SubscriptionListener {
        void onChildrenReceived(List<?> children);
    }

    public static final class ChildrenLoadedCallback<T extends ChildrenCallback> extends BrowserSubscriptions.SubscriptionProxy<T> {
        public ChildrenLoadedCallback(T callback) {
            super(callback);
        }

        /**
         * Drops parentId and options and passes only the children list to the wrapped callback.
         */
        @Override
        public final void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children, Bundle options) {
            callback.onChildrenReceived(children);
        }

        /**
         * Load errors are swallowed, so the wrapped callback gets no call at all.
         */
        @Override
        public final void onError(String parentId, Bundle options) {
            // do nothing
        }
    }
}
