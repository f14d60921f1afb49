package unnamed;

import android.content.Loader;

public abstract class LoaderContract {

    /**
     * createLoader builds the loader; onLoadFinished receives each result it delivers.
     */
    public interface LoaderCallbacks<D> {


        public Loader<D> createLoader();

        public void onLoadFinished(Loader<D> loader, D data);

    }

}
