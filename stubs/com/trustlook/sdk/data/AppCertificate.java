// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: one signing certificate of an app. Fields: a issuer, b not
// before and c not after (seconds), d serial number (hex).
package com.trustlook.sdk.data;

import java.io.Serializable;

public class AppCertificate implements Serializable {

    public String a;
    public long b;
    public long c;
    public String d;
}
