/*
 * Keeps the last loaded result and reuses it across loader start, stop and reset. Subclasses
 * supply loadInBackground.
 */
package unnamed;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class DataLoader<T> extends AsyncTaskLoader<T> {

    private T result;

    public DataLoader(Context context) {
        super(context);
    }


    @Override
    public void onCanceled(T result) {
        super.onCanceled(result);
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // takeContentChanged also clears the changed flag, so one change triggers one reload; with
        // nothing cached a load always starts.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    //当异步查询完成后 会回调此方法
    @Override
    public void deliverResult(T data) {
        // Results arriving after reset are dropped; while stopped they are cached but not
        // forwarded, and the next start delivers them.
        if (isReset()) {
            return;
        }
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
    }

}
