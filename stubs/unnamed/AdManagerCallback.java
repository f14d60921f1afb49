// Stand-in for Google's mobile ads set-up (not served; ad services are not rebuilt): the callback
// an ad manager is made with; the stand-in manager calls nothing on it.
package unnamed;

import android.content.Context;

public class AdManagerCallback {

    public AdManagerCallback(AdManagerFactory factory, Context context) {
    }
}
