package unnamed;

import android.content.Loader;

public abstract class BaseLoaderManager {

    /**
     * onCreateLoader builds the loader; onLoadFinished receives each result it delivers.
     */
    public interface LoaderCallbacks<D> {


        public Loader<D> onCreateLoader();

        public void onLoadFinished(Loader<D> loader, D data);

    }

}
