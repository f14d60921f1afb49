/*
 * Runs a cloud virus scan of installed apps: it hashes each APK and records its signing
 * certificates in a local database, sends the package list with host and device details to a
 * regional server, and sends a feature vector to a deep-scan endpoint for entries the server
 * flags. ScanRunnable and HealthCheckRunnable drive it, calling getUserPackages and addPackageInfo
 * before scan. HealthCheckRunnable stores the chosen host under "host_url", and every request
 * re-reads that key. Progress, results, errors and cancellation reach the listener through
 * postMessage. Its main-looper handler clears the listener when a scan ends, so a non-null
 * listener marks a scan in progress.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.trustlook.sdk.data.AppCertificate;
import com.trustlook.sdk.data.AppInfo;
import com.trustlook.sdk.data.Region;
import com.trustlook.sdk.ngsescan.ApkParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudScanner {
    /**
     * Base URL per region, filled in the static block. It is shared by every instance, and
     * HealthCheckRunnable rewrites the CHN entry when that host fails its status check, so
     * scanners built for CHN afterwards start from the fallback.
     */
    static final Map<Region, String> hostUrls = new HashMap<>();
    Context context;
    /**
     * Taken from hostUrls in the constructor, then overwritten from the "host_url" preference
     * before each request; ensureConfigured rejects a null value.
     */
    String hostUrl;
    public ScanConfig callback;
    int connectionTimeout;
    int socketTimeout;
    Region region;

    /**
     * Set by callers to stop a running scan. scan checks it before handling each result, and
     * ScanRunnable resets it to false when a new scan starts.
     */
    Boolean cancelled = false;
    private static boolean initialized = false;
    /**
     * Non-null only while a scan owns the scanner. ScanRunnable installs it and does nothing if
     * one is already set, and the handler sets it back to null after a health-check result, an
     * error, final results or a cancellation.
     */
    CloudScanListener listener;
    List<PackageEntry> packages;
    /**
     * Bound to the main looper, so each postMessage call runs its case here on the main thread
     * whatever thread sent it. Codes: 0 health check, 1 and 2 package loading, 3 progress, 4 error
     * carrying a toErrorCode value, 5 results, 7 cancellation.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what){
                case 0: // post healthcheck message
                    int ret = ((Integer) msg.obj).intValue();
                    if (ret == 200) {
                        listener = null;
                    } else {
                        listener = null;
                    }
                    break;
                case 1: // post start of loading all available installed packages
                    break;
                case 2: // post loading all available installed packages finished
                    if (null != listener) {
                        packages.size();
                    }
                    break;
                case 3: // post progress update
                    onProgressUpdate();
                    break;
                case 4: // post scan exception message
                    int errCode = ((Integer) msg.obj).intValue();
                    if (null != listener) {
                        listener.onScanError();
                    }
                    listener = null;
                    break;
                case 5: // post scan result
                    List<AppInfo> results = (List<AppInfo>) msg.obj;
                    if (listener != null) {
                        listener.onScanFinished(results);
                    }
                    listener = null;
                    break;
                case 7:
                    // Code 7 is posted by scan when it stops early; the listener is released only
                    // if the flag is still set when the message is handled.
                    if (cancelled) {
                        listener = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    static {
        // Keys must match the region given to Builder; a region without an entry leaves hostUrl
        // null, and each scan then fails with error code 1.
        hostUrls.put(Region.INTL, "https://sla-intl.example/");
        hostUrls.put(Region.CHN, "https://api-cn.example/");
    }

    /**
     * A Builder is used to set optional parameters for
     * CloudScanner
     */
    public static final class Builder {
        Context context;
        /**
         * Stays null unless the caller sets it, and a null region leaves the scanner unconfigured.
         */
        public Region region;
        /**
         * Both timeouts default to 10000 and are handed unchanged to every CloudScanClient the
         * scanner creates.
         */
        public int connectionTimeout = 10 * 1000;
        public int socketTimeout = 10 * 1000;

        /**
         * @param context
         */
        public Builder(Context context) {
            this.context = context;
        }

        public final CloudScanner build() {
            return new CloudScanner(this);
        }
    }

    /**
     * Set up configurations from Builder
     *
     * @param builder
     */
    private CloudScanner(Builder builder) {
        context = builder.context;
        region = builder.region;

        // A null region, or one missing from hostUrls, yields null here. Construction still
        // succeeds, and the problem only surfaces when ensureConfigured runs.
        hostUrl = hostUrls.get(region);

        connectionTimeout = builder.connectionTimeout;
        socketTimeout = builder.socketTimeout;

        // Persisted as an index, CHN as 1 and INTL or anything else as 0, together with both
        // timeouts under fixed preference keys.
        int regionIndex = 0;
        if (Region.CHN == builder.region) {
            regionIndex = 1;
        } else if (Region.INTL == builder.region) {
            regionIndex = 0;
        }
        SdkPrefs.putInt(builder.context, "client_region", regionIndex);
        SdkPrefs.putInt(builder.context, "client_connection_timeout", builder.connectionTimeout);
        SdkPrefs.putInt(builder.context, "client_socket_timeout", builder.socketTimeout);
    }

    /**
     * A helper method to scan multiple packages
     *
     * @param packages contains packages to scan
     * @return a list of apps with virus information, or null when the scan was cancelled
     */
    public final List<AppInfo> scan(List<PackageEntry> packages) {
        List<AppInfo> results = new ArrayList<>();

        try {
            // Fails with code 1 before any work if hostUrl or region is missing; the catch below
            // turns the exception into a code 4 message.
            ensureConfigured();

            // A null or empty list is rejected as invalid input, which toErrorCode maps to 2.
            if (packages == null || packages.size() == 0) {
                throw new com.trustlook.sdk.cloudscan.c();
            }
            // Stored so the scanner holds the list now being scanned.
            this.packages = packages;

            JSONArray pkgs = new JSONArray();
            for (PackageEntry pkg : packages) {
                pkgs.put(pkg.toJson(this.context));
            }

            JSONObject requestContent = new JSONObject();
            putHostInfo(requestContent);

            requestContent.put("packages", pkgs);
            new StringBuilder("packages: ").append(requestContent.getString("packages"));

            putDeviceInfo(requestContent);

            CloudScanClient client = new CloudScanClient(this.context, this.connectionTimeout, this.socketTimeout);
            // Re-read before each request so a host chosen by HealthCheckRunnable is used. The API
            // version returned by this lookup selects the versioned path of both the scan URL and
            // the deep-scan URL.
            hostUrl = SdkPrefs.getString(context, "host_url", "https://sla-intl.example/");
            String versionCode = client.fetchApiVersion(hostUrl + "sdk/info/4.1.10.20181119");
            // Added after the version lookup; putExtraInfo adds the block only until one request
            // has carried it.
            putExtraInfo(requestContent);

            hostUrl = SdkPrefs.getString(context, "host_url", "https://sla-intl.example/");
            // With version "4" this becomes hostUrl + "v4/virus/scan".
            String reqUrl = hostUrl + "v" + versionCode + "/virus/scan";
            String body = requestContent.toString();
            results = new ArrayList<>();
            String response = client.postJson(reqUrl, body, client.connectTimeout, client.readTimeout);
            // A null response leaves the list empty, and the next check turns that into error code
            // 3.
            if (response != null) {
                results = CloudScanClient.parseScanResults(response, packages);
            }
            if (results.size() <= 0)
                throw new com.trustlook.sdk.cloudscan.b(3);

            // save apks to DB table
            DatabaseManager.getInstance(context).database.insert(results);

            //update apk list to DB table
            DatabaseManager.getInstance(context).database.update(results);

            DeviceUtils.refresh(context);

            // perform deep scan
            int currIndex = 0;
            int total = results.size();
            for (AppInfo r : results) {
                // Checked once per result, so cancellation takes effect between apps. Returning
                // null tells ScanRunnable not to post results.
                if (cancelled) {
                    postMessage(7, 0);
                    return null;
                }

                // Only results the server marks with m == 1 are deep-scanned. A PackageEntry is
                // rebuilt from the result because scanDeep looks up the stored row by md5.
                if (r.m == 1) {
                    PackageEntry pkgInfo = new PackageEntry(r.c);
                    pkgInfo.md5 = r.a;
                    pkgInfo.apkPath = r.b;
                    pkgInfo.size = r.d;
                    pkgInfo.system = r.e;
                    pkgInfo.certificates = r.f;
                    pkgInfo.certSha1 = r.g;
                    pkgInfo.riskScore = r.m;
                    new StringBuilder("Deep Scan: ").append(pkgInfo.packageName).append(", ").append(pkgInfo.apkPath);
                    // run deep scan
                    try {
                        // A failing deep scan is logged and skipped so the remaining apps are
                        // still processed. On success only score i and name k are copied across.
                        AppInfo deepResults = scanDeep(pkgInfo, versionCode);
                        if (null != deepResults) {
                            r.i = deepResults.i;
                            r.k = deepResults.k;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs for every result after any deep scan, so a local test-pattern hit replaces
                // any score up to 7.
                checkEicar(r);
                // The index is 1-based: finishing the third of ten results posts 3 of 10.
                postMessage(3, new ScanProgress(++currIndex, total, r));
            }

            new StringBuilder("BD AppInfo number :").append(DatabaseManager.getInstance(context).database.count());

        } catch (Exception ex) {
            postMessage(4, Integer.valueOf(toErrorCode(ex)));
        }

        return results;
    }

    /**
     * Sends the stored or freshly extracted feature vector of a package to the deep scan endpoint
     */
    private AppInfo scanDeep(PackageEntry pkgInfo, String versionCode) throws com.trustlook.sdk.cloudscan.b, IOException, JSONException {
        try {
            ensureConfigured();

            CloudScanClient client = new CloudScanClient(this.context, this.connectionTimeout, this.socketTimeout);

            AppInfoTable appDb = DatabaseManager.getInstance(context).database;
            // The row written by addPackageInfo supplies the apk path and any cached feature
            // string. That string is held in riskCategory and stored in the vect column.
            PackageEntry pkg = appDb.findByMd5(pkgInfo.md5);

            JSONObject requestContent = new JSONObject();
            String features = pkg.riskCategory;

            // extract features
            if (StringUtils.isEmpty(features)) {
                // Nothing is cached, so the APK is parsed into a numeric vector and encoded
                // sparsely. The string is stored so a later deep scan of the same md5 skips
                // parsing.
                new StringBuilder("Extract Deep Scan features for ").append(pkg.md5);
                double[] vector = ApkParser.parseApk(pkg.apkPath);
                features = vectorToString(vector);

                if (null != features && !features.isEmpty()) {
                    // store the extracted features
                    pkg.riskCategory = features;
                    try {
                        // The writable database is opened lazily. The transaction is always ended
                        // in finally, and it commits only if setTransactionSuccessful was reached.
                        if (appDb.db == null) {
                            appDb.db = appDb.helper.getWritableDatabase();
                        }
                        appDb.db.beginTransaction();
                        SQLiteStatement statement = appDb.db.compileStatement("UPDATE table_appinfo SET vect = ? WHERE md5 = ?;");
                        try {
                            if (!StringUtils.isEmpty(pkg.md5)) {
                                statement.bindString(1, pkg.riskCategory != null ? pkg.riskCategory : "");
                                statement.bindString(2, pkg.md5);
                            }
                            statement.execute();
                            statement.clearBindings();
                        } finally {
                            statement.close();
                        }
                        appDb.db.setTransactionSuccessful();
                        new StringBuilder("==========> DataSource.updateDeepScanPkgInfo: ").append(pkg.md5).append(", ")
                                .append(pkg.packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        appDb.endTransaction(appDb.db);
                    }
                }
            } else {
                new StringBuilder("Get Deep Scan features from DB for ").append(pkg.md5);
            }
            // The payload is the sparse feature string plus package name and md5.
            requestContent.put("vector", features);

            requestContent.put("package_name", pkg.packageName);
            requestContent.put("md5", pkg.md5);

            hostUrl = SdkPrefs.getString(context, "host_url", "https://sla-intl.example/");
            String reqUrl = hostUrl + "v" + versionCode + "/virus/deepscan";
            String response = client.postJson(reqUrl, requestContent.toString(), client.connectTimeout, client.readTimeout);

            AppInfo results = null;
            if (null != response) {
                new StringBuilder().append(pkg.packageName).append("NGSE ret: ").append(response);
                if (!StringUtils.isEmpty(response)) {
                    JSONObject item = new JSONObject(response);
                    // The answer is used only when it names the same md5, compared ignoring case.
                    // Otherwise null is returned and the caller keeps the original score.
                    if (pkg.md5.equalsIgnoreCase(item.getString("md5"))) {
                        // A null virus_score becomes -1 and a null virus_name becomes an empty
                        // string; a score of 7.9 truncates to 7.
                        Double dScore = item.isNull("virus_score") ? -1 : item.getDouble("virus_score");
                        int score = dScore.intValue();
                        String name = item.isNull("virus_name") ? "" : item.getString("virus_name");
                        results = new AppInfo(pkg.packageName, pkg.md5);
                        results.b = pkg.apkPath;
                        results.d = pkg.size;
                        results.e = pkg.system;
                        results.f = pkg.certificates;
                        results.g = pkg.certSha1;
                        results.i = score;
                        results.k = name;
                        results.m = 1;
                    }
                }
            } else {
                new StringBuilder("NGSE Failed: ").append(pkg.md5);
            }

            // Only a matched answer is persisted, wrapped in a one-element list.
            if (results != null) {
                List<AppInfo> list = new ArrayList<>();
                list.add(results);
                DatabaseManager.getInstance(context).database.save(list);
            }

            return results;
        } catch (Exception ex) {
            // Logged and rethrown so scan can skip just this app.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Reports packages to the versioned uninstall endpoint with the same host and device fields a
     * scan sends. The version comes from the "sdk_info_api_version" preference (default "4")
     * instead of a live lookup. The response is ignored and any exception is dropped, so the
     * method always returns normally.
     */
    public final void uninstall(List<PackageEntry> packages) {
        try {
            JSONObject content = new JSONObject();
            putHostInfo(content);

            JSONArray pkgs = new JSONArray();
            for (PackageEntry pkg : packages) {
                pkgs.put(pkg.toJson(this.context));
            }
            content.put("packages", pkgs);
            new StringBuilder("packages: ").append(content.getString("packages"));

            putDeviceInfo(content);

            CloudScanClient client = new CloudScanClient(this.context, this.connectionTimeout, this.socketTimeout);

            String version = SdkPrefs.getString(context, "sdk_info_api_version", "4");
            hostUrl = SdkPrefs.getString(context, "host_url", "https://sla-intl.example/");
            String reqUrl = hostUrl + "v" + version + "/uninstall";
            client.postJson(reqUrl, content.toString(), client.connectTimeout, client.readTimeout);
        } catch (Exception ex) {

        }

    }

    /**
     * Build a host info and append it to a request
     *
     * @throws JSONException
     */
    private void putHostInfo(JSONObject json) throws JSONException {
        // Values that cannot be read (certificate fingerprint, version name or version code) are
        // left out instead of being sent as null. The version code is sent as a string.
        json.put("sdk_version", "4.1.10.20181119");
        new StringBuilder("sdk_version: ").append(json.getString("sdk_version"));

        json.put("host_pkg_name", context.getPackageName());
        new StringBuilder("host_pkg_name: ").append(json.getString("host_pkg_name"));

        String certSha1 = getHostCertSha1();
        if (null != certSha1) {
            json.put("host_cert_sha1", certSha1);
            new StringBuilder("host_cert_sha1: ").append(json.getString("host_cert_sha1"));
        }

        // Sent as the simple class name of whatever Context the scanner was built with.
        json.put("host_activity", context.getClass().getSimpleName());
        new StringBuilder("host_activity: ").append(json.getString("host_activity"));

        String versionName = getHostVersionName();
        if (null != versionName) {
            json.put("host_version_name", versionName);
            new StringBuilder("host_version_name: ").append(json.getString("host_version_name"));
        }

        Integer versionCode = getHostVersionCode();
        if (null != versionCode) {
            json.put("host_version_code", versionCode.toString());
            new StringBuilder("host_version_code: ").append(json.getString("host_version_code"));
        }
    }

    /**
     * Returns null when the package lookup fails, which putHostInfo treats as absent.
     */
    private String getHostVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ex) {

        }
        return versionName;
    }

    /**
     * Boxed so a failed lookup can be reported as null.
     */
    private Integer getHostVersionCode() {
        Integer versionCode = null;
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception ex) {

        }
        return versionCode;
    }

    /**
     * Fingerprints only the first signing certificate: SHA-1 over its encoded form, formatted by
     * PackageUtils.toColonHex. Returns null when there are no signatures or any step throws.
     */
    private String getHostCertSha1() {
        String certSha1 = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            PackageInfo info = this.context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = info.signatures;
            InputStream stream;
            if (null != sigs && sigs.length > 0) {
                byte[] cert = sigs[0].toByteArray();

                stream = new ByteArrayInputStream(cert);
                X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(stream);
                AppCertificate certificate = new AppCertificate();
                certificate.a = x509Cert.getIssuerDN().toString();
                // Validity bounds are kept in whole seconds since the epoch.
                certificate.b = x509Cert.getNotBefore().getTime() / 1000;
                certificate.c = x509Cert.getNotAfter().getTime() / 1000;
                certificate.d = x509Cert.getSerialNumber().toString(16);
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.update(x509Cert.getEncoded());
                certSha1 = PackageUtils.toColonHex(md.digest());
            }

        } catch (Exception ex) {

        }
        return certSha1;
    }

    /**
     * Build device info and append it to a request
     *
     * @throws JSONException
     */
    private void putDeviceInfo(JSONObject json) throws JSONException {
        json.put("info", buildDeviceInfo());
        new StringBuilder("info: ").append(json.getString("info"));
    }

    /**
     * Adds extra_info only while the "extra_info_sent" flag reads false. The comma-separated
     * "extra_info_field" preference, such as "a,b", names the fields DeviceUtils.getExtraInfo
     * resolves. If none resolve, nothing is added and the flag is not set, so a later request
     * tries again.
     */
    private void putExtraInfo(JSONObject json) throws JSONException {
        SharedPreferences prefs = this.context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0);
        if (!prefs.getBoolean("extra_info_sent", false)) {
            String extra = SdkPrefs.getString(this.context, "extra_info_field", "");
            if (!StringUtils.isEmpty(extra)) {
                String[] fields = extra.split(",");
                List<StringPair> extraInfo = DeviceUtils.getExtraInfo(context, fields);
                if (extraInfo.size() > 0) {
                    JSONObject jsonInfo = new JSONObject();
                    for (StringPair info : extraInfo) {
                        jsonInfo.put(info.first, info.second);
                    }
                    json.put("extra_info", jsonInfo);
                    new StringBuilder("extra_info: ").append(json.getString("extra_info"));

                    SdkPrefs.putBoolean(this.context, "extra_info_sent", true);
                }
            }
        }
    }

    /**
     * Build device info
     */
    private JSONObject buildDeviceInfo() {
        // Filling is best-effort: a JSONException stops it and returns whatever keys were already
        // added. With a null context no locale key is sent.
        JSONObject info = new JSONObject();
        try {
            if (null != context) {
                new StringBuilder("Locale = ").append(context.getResources().getConfiguration().locale);
                Locale locale = context.getResources().getConfiguration().locale;
                if (null != locale) {
                    // Lower-cased, so en_US becomes "en_us"; a missing locale falls back to the
                    // same value.
                    info.put("locale", locale.toString().toLowerCase());
                } else {
                    info.put("locale", Locale.US.toString().toLowerCase());
                }
            }
            if (null != Build.MODEL) {
                info.put("model", Build.MODEL);
            }
            if (null != Build.VERSION.RELEASE) {
                info.put("os", Build.VERSION.RELEASE);
            }
            // SECURITY_PATCH exists only from API level 23 on.
            if (Build.VERSION.SDK_INT >= 23 && null != Build.VERSION.SECURITY_PATCH) {
                info.put("patch", Build.VERSION.SECURITY_PATCH);
            }
            if (null != DeviceUtils.getDeviceId(context)) {
                info.put("device_id", DeviceUtils.getDeviceId(context));
            }
        } catch (JSONException ex) {

        }
        return info;
    }

    /**
     * toErrorCode maps the thrown exception to error code 1.
     */
    private void ensureConfigured() throws com.trustlook.sdk.cloudscan.b {
        if (null == hostUrl || null == region) {
            throw new com.trustlook.sdk.cloudscan.b(1);
        }
    }

    /**
     * Order matters: UnknownHostException and SocketTimeoutException are IOExceptions, so they are
     * tested before the general IOException branch, which would otherwise give them 5. Codes: b
     * carries its own, JSON 4, no host 6, timeout 7, a 1, c 2, other IO 5, anything else 0.
     */
    static int toErrorCode(Exception ex) {
        int errCode;
        if (ex instanceof com.trustlook.sdk.cloudscan.b) {
            Log.e("TL", "========== HTTP_REQUEST_EXCEPTION: " + ((com.trustlook.sdk.cloudscan.b) ex).a + " ========");
            errCode = ((com.trustlook.sdk.cloudscan.b) ex).a;
            ex.printStackTrace();
        } else if (ex instanceof JSONException) {
            Log.e("TL", "========== JSON_EXCEPTION ========");
            errCode = 4;
            ex.printStackTrace();
        } else if (ex instanceof UnknownHostException) {
            Log.e("TL", "========== NO NETWORK ========");
            errCode = 6;
            ex.printStackTrace();
        } else if (ex instanceof SocketTimeoutException) {
            Log.e("TL", "========== SOCKET TIMEOUT EXCEPTION ========");
            errCode = 7;
            ex.printStackTrace();
        } else if (ex instanceof com.trustlook.sdk.cloudscan.a) {
            Log.e("TL", "========== HOST NOT DEFINED EXCEPTION ========");
            errCode = 1;
            ex.printStackTrace();
        } else if (ex instanceof com.trustlook.sdk.cloudscan.c) {
            Log.e("TL", "========== INVALID INPUT EXCEPTION ========");
            errCode = 2;
            ex.printStackTrace();
        } else if (ex instanceof IOException) {
            Log.e("TL", "========== IO EXCEPTION ========");
            errCode = 5;
            ex.printStackTrace();
        } else {
            Log.e("TL", "========== UNKNOWN ERROR ========");
            errCode = 0;
            ex.printStackTrace();
        }
        return errCode;
    }

    /**
     * Turns a feature vector into a sparse "index:value" string, skipping zero entries
     */
    private static String vectorToString(double[] vector) {
        // Only non-zero entries are written, so {0.0, 1.5, 0.0, 2.0} becomes "1:1.5 3:2.0"; an
        // all-zero vector gives an empty string.
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < vector.length; i++) {
            if (0.0 != vector[i]) {
                str.append(" ");
                str.append(i);
                str.append(":");
                str.append(vector[i]);
            }
        }
        return str.toString().trim();
    }

    /**
     * Marks the app with score 8 when the start of its apk contains the EICAR test pattern
     *
     * @param result
     */
    private static void checkEicar(AppInfo result) {
        // The pattern is the upper-cased output of DeviceUtils.transform applied to a fixed
        // string.
        byte[] eicar = DeviceUtils.transform("z7q!r%@cr[6\\rbz76(r^)9ee)9}$gkect-uvcpfctf-cpvkxktwu-vguv-hkng!$j+j*").toUpperCase().getBytes();
        // 512 KiB buffer. Only the first read is searched: the loop's second pass reads again and
        // then breaks on count > 0. indexOf scans the whole array, so after a short first read the
        // remaining bytes are still zero.
        byte[] buffer = new byte[524288];
        // Results already scored above 7 are left alone.
        if (result.i <= 7) {
            new StringBuilder("Start Check EICAR: ").append(result.a).append(", ").append(result.i).append(", ").append(result.b);
            try {
                // A missing or unreadable file is logged and leaves the result unchanged.
                FileInputStream fis = new FileInputStream(result.b);
                try {
                    int count = 0;
                    while (fis.read(buffer) != -1) {
                        if (count > 0) break;
                        count += 1;
                        int pos = ByteArrayUtils.indexOf(buffer, eicar);
                        if (pos >= 0) {
                            result.i = 8;
                            result.k = "EICAR-ApkParser-File (not a virus)";
                            new StringBuilder("Found EICAR: 1, ").append(result.a).append(", ").append(result.i).append(", ").append(result.b);
                            break;
                        }
                    }
                } finally {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns all installed packages except system apps
     *
     * @return list of PackageInfo
     */
    final List<PackageInfo> getUserPackages() {
        List<PackageInfo> pkgInfoList = new ArrayList<>();
        PackageManager pkgMgr = null;

        try {
            pkgMgr = this.context.getPackageManager();

            for (PackageInfo info : pkgMgr.getInstalledPackages(PackageManager.GET_META_DATA)) {
                if (null != info) {
                    // skip system apps and packages without application info
                    if (null != info.applicationInfo && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        pkgInfoList.add(info);
                    }
                }
            }
            new StringBuilder("=> Total installed packages: ").append(pkgInfoList.size());
        } catch (RuntimeException e) {
            // A package manager failure yields an empty list instead of an exception.
            pkgInfoList = new ArrayList<>();
        }

        return pkgInfoList;
    }

    /**
     * @param packageName
     * @param apkFilePath
     * @return a package entry with all fields filled up
     */
    public final PackageEntry addPackageInfo(String packageName, String apkFilePath) {
        // If the database already knows the path, the stored entry is returned as is, skipping
        // hashing and the write below. A null path skips all lookups and writes a row with only
        // the package name filled.
        PackageEntry pkgInfo = new PackageEntry(packageName);
        if (null != apkFilePath) {
            AppInfoTable appDb = DatabaseManager.getInstance(this.context).database;
            String md5 = appDb.getMd5ByPath(apkFilePath);
            if (!StringUtils.isEmpty(md5)) {
                return appDb.findByMd5(md5);
            }

            File apkFile = new File(apkFilePath);
            // Uppercase hex MD5 of the APK, or null if the file cannot be opened.
            String packageDigest = computeFileHash(apkFile, "MD5");

            long length = apkFile.length();
            pkgInfo.md5 = packageDigest;
            pkgInfo.size = length;
            pkgInfo.apkPath = apkFilePath;

            try {
                PackageInfo info = PackageUtils.getPackageInfo(context, packageName);
                // An app counts as system only when it is found and FLAG_SYSTEM is set; a failed
                // lookup means false.
                pkgInfo.system = (null != info ? (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 : false);
            } catch (Exception e) {
                pkgInfo.system = false;
            }

            // Fills certificates, certSha1 and the version fields, and may replace packageName
            // with the installed package's name.
            loadSignatureInfo(pkgInfo);

            try {
                String installerPkg = context.getPackageManager().getInstallerPackageName(packageName);
                pkgInfo.source = installerPkg;
            } catch (Exception ex) {

            }
        }

        // save the app to the DB table
        AppInfoTable table = DatabaseManager.getInstance(this.context).database;
        try {
            if (table.db == null) {
                table.db = table.helper.getWritableDatabase();
            }
            table.db.beginTransaction();
            // REPLACE overwrites any existing row that conflicts on a unique key. Null strings are
            // bound as empty strings.
            SQLiteStatement statement = table.db.compileStatement("REPLACE INTO table_appinfo (md5, package_name, apk_size, apk_path, cert_sha1, version_code, version_name, source)VALUES (?, ?, ?, ?, ?, ?, ?, ?);");
            try {
                statement.bindString(1, pkgInfo.md5 != null ? pkgInfo.md5 : "");
                statement.bindString(2, pkgInfo.packageName != null ? pkgInfo.packageName : "");
                statement.bindLong(3, pkgInfo.size);
                statement.bindString(4, pkgInfo.apkPath != null ? pkgInfo.apkPath : "");
                statement.bindString(5, pkgInfo.certSha1 != null ? pkgInfo.certSha1 : "");
                statement.bindLong(6, pkgInfo.versionCode != 0 ? pkgInfo.versionCode : 0L);
                statement.bindString(7, pkgInfo.versionName != null ? pkgInfo.versionName : "");
                statement.bindString(8, pkgInfo.source != null ? pkgInfo.source : "");
                statement.execute();
                statement.clearBindings();
            } finally {
                statement.close();
            }
            table.db.setTransactionSuccessful();
            new StringBuilder("==========> DataSource.insertPkgInfo: ").append(pkgInfo.md5);
        } catch (Exception e) {
            // A database failure is logged and the entry is still returned, though it was not
            // saved.
            e.printStackTrace();
            return pkgInfo;
        } finally {
            table.endTransaction(table.db);
        }

        return pkgInfo;
    }

    /**
     * @param pkgInfo
     */
    private void loadSignatureInfo(PackageEntry pkgInfo) {
        String packageName = pkgInfo.packageName;
        InputStream stream;
        List<AppCertificate> certInfoList = new ArrayList<>();

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");

            PackageInfo info = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (null != info) {
                pkgInfo.packageName = info.packageName;
                pkgInfo.versionCode = info.versionCode;
                pkgInfo.versionName = info.versionName;
                // Every signature is decoded, so certSha1 ends up holding the fingerprint of the
                // last one.
                for (Signature sig : info.signatures) {
                    byte[] cert = sig.toByteArray();

                    stream = new ByteArrayInputStream(cert);
                    X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(stream);
                    AppCertificate certificate = new AppCertificate();
                    certificate.a = x509Cert.getIssuerDN().toString();
                    certificate.b = x509Cert.getNotBefore().getTime() / 1000;
                    certificate.c = x509Cert.getNotAfter().getTime() / 1000;
                    certificate.d = x509Cert.getSerialNumber().toString(16);
                    certInfoList.add(certificate);

                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    md.update(x509Cert.getEncoded());
                    String fingerPrint = PackageUtils.toColonHex(md.digest());
                    pkgInfo.certSha1 = fingerPrint;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("TL", "Package name not found");
        } catch (CertificateException ex) {
            Log.e("TL", "certificate error");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Always assigned, so a failed lookup leaves an empty or partial list rather than null.
        pkgInfo.certificates = certInfoList;
    }

    /**
     * Checks online for missing apks and uploads them
     *
     * @param items
     * @throws IOException
     */
    public final void uploadMissingFiles(List<AppInfo> items) throws IOException {
        CloudScanClient client = new CloudScanClient(context, connectionTimeout, socketTimeout);

        String version = SdkPrefs.getString(context, "sdk_info_api_version", "4");

        // upload missing file
        for (AppInfo ai : items) {
            hostUrl = SdkPrefs.getString(context, "host_url", "https://sla-intl.example/");
            String reqUrl = hostUrl + "v" + version + "/missing/" + ai.a;
            // A 200 from the missing endpoint is taken to mean the server lacks this APK.
            boolean missing = (HttpURLConnection.HTTP_OK == client.probeUrl(reqUrl, client.connectTimeout, client.readTimeout)) ? true : false;

            if (missing) {
                new StringBuilder("Missing md5 ").append(ai.a);
                String path = ai.b;
                File file = new File(path);
                int statuscode = uploadFile(ai.a, file);

                // Field l is cleared after 201 Created or when nothing needed uploading. A failed
                // upload leaves it unchanged.
                if (statuscode == HttpURLConnection.HTTP_CREATED) {
                    ai.l = 0;
                }
                new StringBuilder("Uploading ").append(ai.c).append(", ").append(ai.a).append(", response code: ").append(statuscode);
            } else {
                ai.l = 0;
            }
        }

        // All items are written back, whether or not their upload succeeded.
        DatabaseManager.getInstance(context).database.update(items);
    }

    /**
     * upload file
     *
     * @param md5
     * @param apkFile
     * @return the response status code, or 0 on failure
     */
    private int uploadFile(String md5, File apkFile) {
        // Zero signals a failure on this side, distinct from any HTTP status.
        int statusCode = 0;
        try {
            Map<String, String> stringParams = new HashMap<>();
            stringParams.put("md5", md5);

            Map<String, File> fileParams = new HashMap<>();
            fileParams.put("file", apkFile);

            CloudScanClient client = new CloudScanClient(context, connectionTimeout, socketTimeout);

            String version = SdkPrefs.getString(context, "sdk_info_api_version", "4");
            hostUrl = SdkPrefs.getString(context, "host_url", "https://sla-intl.example/");
            String reqUrl = hostUrl + "v" + version + "/upload";
            // The md5 goes as a form field, and the file is sent under its own name.
            statusCode = client.uploadFile(stringParams, apkFile.getName(), apkFile, reqUrl);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return statusCode;
    }

    /**
     * Streams the file in 8 KiB chunks through the named digest and returns uppercase hex. Returns
     * null if the algorithm or the file is unavailable, and throws RuntimeException on a read
     * error.
     */
    private static String computeFileHash(File file, String algorithm) {
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            Log.e("TL", "Exception while getting Digest", ex);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            Log.e("TL", "Exception while getting FileInputStream", ex);
            return null;
        }

        byte[] buffer = new byte[1024 * 8];
        int read;

        try {
            while ((read = is.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, read);
            }
            byte[] md5sum = messagedigest.digest();
            // A digest starting with a zero byte yields only 30 hex digits here, and the %32s
            // format pads them back to 32 with leading zeros.
            BigInteger bigInt = new BigInteger(1, md5sum);
            // Fill to 32 chars
            String md5 = String.format("%32s", bigInt.toString(16)).replace(' ', '0');
            return md5.toUpperCase(Locale.US);
        } catch (IOException ex) {
            throw new RuntimeException("Unable to process file for MD5", ex);
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                // wasn't able to close the stream for some reason
                Log.e("TL", "Exception on closing MD5 input stream " + ex);
            }

        }
    }

    /**
     * Progress of a running scan
     */
    final class ScanProgress {
        /**
         * index is the 1-based position among total results, and info is the result just finished.
         */
        int index;
        int total;
        AppInfo info;

        private ScanProgress(int index, int total, AppInfo info) {
            this.index = index;
            this.total = total;
            this.info = info;
        }

    }

    /**
     * Queues the code and payload for the main-looper handler and returns at once.
     */
    void postMessage(int message, Object obj) {
        Message msg = new Message();
        msg.what = message;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    static void onProgressUpdate() {
    }

}
