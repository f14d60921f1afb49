/*
 * Keeps loaders by id for one named owner. startLoader creates a loader through the callbacks,
 * stores it under id 1 and starts it if the manager is started, which the constructor already
 * sets. A started LoaderInfo registers itself on its loader and forwards each finished load to
 * onLoadFinished. A cancelled load hands over to a queued LoaderInfo, if there is one.
 */
package unnamed;

import android.content.Loader;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * The loader bookkeeping CacheScannerBase drives by hand: one named manager holding the active
 * and inactive loader of each id; a started loader hands its result to the callbacks.
 */
final class LoaderManager extends BaseLoaderManager {

    final String who;
    boolean started;
    boolean creatingLoader;
    final SparseArray<LoaderInfo> activeLoaders = new SparseArray<>();
    final SparseArray<LoaderInfo> inactiveLoaders = new SparseArray<>();

    LoaderManager(String who) {
        this.who = who;
        started = true;
    }

    void doStart() {
        started = true;
        for (int i = 0; i < activeLoaders.size(); i++) {
            LoaderInfo info = activeLoaders.valueAt(i);
            if (info != null) {
                info.start();
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    LoaderInfo initLoader(Bundle args, LoaderCallbacks callbacks) {
        // Set only while onCreateLoader runs, and cleared in finally even if that call throws.
        creatingLoader = true;
        try {
            return new LoaderInfo(callbacks.onCreateLoader(), callbacks);
        } finally {
            creatingLoader = false;
        }
    }

    @SuppressWarnings("rawtypes")
    void startLoader(Bundle args, LoaderCallbacks callbacks) {
        LoaderInfo info = initLoader(args, callbacks);
        // Replaces any earlier entry under id 1 in the active loaders.
        activeLoaders.put(1, info);
        if (started) {
            info.start();
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static final class LoaderInfo implements Loader.OnLoadCompleteListener, Loader.OnLoadCanceledListener {
        final Loader loader;
        final LoaderCallbacks callbacks;
        boolean inactive, retaining, retained, started;
        LoaderInfo pendingInfo;

        LoaderInfo(Loader loader, LoaderCallbacks callbacks) {
            this.loader = loader;
            this.callbacks = callbacks;
        }

        void start() {
            // Skips a second start, and a loader that the callbacks did not supply.
            if (started || loader == null) {
                return;
            }
            started = true;
            retained = true;
            // Registers under id 1, the same id the manager uses as the key.
            loader.registerListener(1, this);
            loader.registerOnLoadCanceledListener(this);
            loader.startLoading();
        }

        void destroy() {
            // Unregistering and reset apply only to a loader that was started; started is cleared
            // either way.
            if (loader != null && started) {
                loader.unregisterListener(this);
                loader.unregisterOnLoadCanceledListener(this);
                loader.reset();
            }
            started = false;
        }

        @Override
        public void onLoadComplete(Loader loader, Object data) {
            callbacks.onLoadFinished(loader, data);
        }

        @Override
        public void onLoadCanceled(Loader loader) {
            if (pendingInfo != null) {
                LoaderInfo next = pendingInfo;
                // Cleared before destroy so that the queued loader is started only once, after
                // this one has been reset.
                pendingInfo = null;
                destroy();
                next.start();
            }
        }
    }
}
