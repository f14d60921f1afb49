// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: the service that the health check starts.
package com.trustlook.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceBk extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
