package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.drarilia.avsantivirus.applock.bean.CommLockInfo;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Reads the app lock's table off the main thread and hands the rows to the listener on it.
 */
public final class AppLoader {
    private final AppLoadCallbacks.Listener listener;
    public LoadTask task;

    public AppLoader(Context context, AppLoadCallbacks.Listener listener) {
        this.listener = listener;
    }

    public final class LoadTask extends AsyncTask<Void, Void, List<CommLockInfo>> {
        @Override
        protected List<CommLockInfo> doInBackground(Void... voids) {
            return DataSupport.findAll(CommLockInfo.class);
        }

        @Override
        protected void onPostExecute(List<CommLockInfo> apps) {
            listener.onAppsLoaded(apps);
        }
    }
}
