// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: a request failed; a is the error code.
package com.trustlook.sdk.cloudscan;

public class b extends Exception {

    public final int a;

    public b(int code) {
        super("request error " + code);
        a = code;
    }
}
