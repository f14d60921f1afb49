// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: the scan server's host is not defined.
package com.trustlook.sdk.cloudscan;

public class a extends Exception {
}
