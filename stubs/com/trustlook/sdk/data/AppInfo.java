// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: the scan result of one app. Fields: a md5, b apk path,
// c package name, d apk size, e system app, f certificates, g certificate SHA-1, i virus score,
// j summary, k virus name, l upload asked (1), m deep scan asked (1).
package com.trustlook.sdk.data;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable {

    public String a;
    public String b;
    public String c;
    public long d;
    public boolean e;
    public List<AppCertificate> f;
    public String g;
    public int i;
    public String[] j;
    public String k;
    public int l;
    public int m;

    public AppInfo(String packageName) {
        c = packageName;
    }

    public AppInfo(String packageName, String md5) {
        c = packageName;
        a = md5;
    }
}
