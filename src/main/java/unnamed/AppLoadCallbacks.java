/*
 * Defines the listener to which AppLoader hands the rows it has read.
 */
package unnamed;

import com.drarilia.avsantivirus.applock.bean.CommLockInfo;

import java.util.List;

/** Callbacks of {@link AppLoader}. */
public interface AppLoadCallbacks {

    interface Listener {
        void onAppsLoaded(List<CommLockInfo> apps);
    }
}
