// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: invalid input (no packages to scan).
package com.trustlook.sdk.cloudscan;

public class c extends Exception {
}
