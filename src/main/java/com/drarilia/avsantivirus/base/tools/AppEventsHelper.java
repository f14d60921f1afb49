/*
 * A lazily created singleton that wraps a Facebook AppEventsLogger and logs named events with no
 * parameters.
 */
package com.drarilia.avsantivirus.base.tools;

import android.content.Context;

import com.drarilia.avsantivirus.base.MyApplication;
import com.facebook.appevents.AppEventsLogger;

public enum AppEventsHelper {
    INSTANCE;
    private AppEventsLogger logger;

    AppEventsHelper() {
        // Runs on first use of INSTANCE and reads MyApplication.getInstance(), so INSTANCE must
        // first be touched after MyApplication.onCreate has set it.
        this.logger = AppEventsLogger.newLogger((Context) MyApplication.getInstance());
    }

    public final void logEvent(String key) {
        if (this.logger != null) {
            this.logger.logEvent(key, null);
        }
    }
}
