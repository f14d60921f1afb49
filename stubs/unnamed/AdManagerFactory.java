// Stand-in for Google's mobile ads set-up (not served; ad services are not rebuilt): makes an ad
// manager that starts no ad service and reports that at once, so nothing waits on a network.
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public class AdManagerFactory {

    public interface AdManager {
        void initialize() throws RemoteException;

        void initializeWithAppId(String appId, ListenerWrapper listener) throws RemoteException;
    }

    public static AdManager create(Context context, boolean test, AdManagerCallback callback) {
        return new AdManager() {
            @Override
            public void initialize() {
            }

            @Override
            public void initializeWithAppId(String appId, ListenerWrapper listener) {
                listener.onInitialized(false);
            }
        };
    }
}
