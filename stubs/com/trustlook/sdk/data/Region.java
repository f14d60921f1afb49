// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: the region of the scan server.
package com.trustlook.sdk.data;

public enum Region {
    INTL, CHN
}
