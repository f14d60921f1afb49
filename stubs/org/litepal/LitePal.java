// Replacement for LitePal's entry point (LitePal is not served): initialize(Context) hands the
// context to LitePalApplication; the database itself opens on first use (see DataSupport).
package org.litepal;

import android.content.Context;

public class LitePal {

    public static void initialize(Context context) {
        LitePalApplication.sContext = context;
    }
}
