// Replacement for LitePal's LitePalApplication (LitePal is not served): an Application that
// keeps itself as the context the storage in org.litepal.crud.DataSupport opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
