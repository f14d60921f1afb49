// Replacement for the Trustlook SDK's APK feature extractor (not served), used by the app's own
// cloud-scan client (unnamed.CloudScanner) for a deep scan: reads the APK (a zip) and returns a
// fixed-order feature vector: its entry count, dex file count, dex size (KiB), native library
// count, asset count, then for each permission below 1 if the manifest asks for it, then for
// each API below how often the dex code names it.
package com.trustlook.sdk.ngsescan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkParser {

    private static final String[] PERMISSIONS = {"SEND_SMS", "READ_SMS", "RECEIVE_SMS", "READ_CONTACTS",
            "READ_PHONE_STATE", "CALL_PHONE", "RECORD_AUDIO", "CAMERA", "ACCESS_FINE_LOCATION",
            "SYSTEM_ALERT_WINDOW", "INSTALL_PACKAGES", "RECEIVE_BOOT_COMPLETED", "BIND_DEVICE_ADMIN",
            "BIND_ACCESSIBILITY_SERVICE", "REQUEST_INSTALL_PACKAGES"};

    private static final String[] APIS = {"sendTextMessage", "getDeviceId", "getSubscriberId",
            "getLine1Number", "Ljava/lang/Runtime;", "DexClassLoader", "loadLibrary", "getInstalledPackages",
            "abortBroadcast", "Ljavax/crypto/Cipher;", "getRunningTasks", "setComponentEnabledSetting",
            "lockNow", "/system/bin/su"};

    private static final int HEAD = 5;

    public static double[] parseApk(String apkPath) throws IOException {
        double[] vector = new double[HEAD + PERMISSIONS.length + APIS.length];
        ZipFile apk = new ZipFile(apkPath);
        try {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                vector[0]++;
                if (name.matches("classes\\d*\\.dex")) {
                    vector[1]++;
                    vector[2] += entry.getSize() / 1024.0;
                    String dex = new String(read(apk, entry), "ISO-8859-1");
                    for (int i = 0; i < APIS.length; i++) {
                        vector[HEAD + PERMISSIONS.length + i] += count(dex, APIS[i]);
                    }
                } else if (name.startsWith("lib/") && name.endsWith(".so")) {
                    vector[3]++;
                } else if (name.startsWith("assets/")) {
                    vector[4]++;
                } else if (name.equals("AndroidManifest.xml")) {
                    byte[] manifest = read(apk, entry);
                    // the binary manifest keeps its strings in UTF-16 or UTF-8
                    String text = new String(manifest, "UTF-16LE") + new String(manifest, "ISO-8859-1");
                    for (int i = 0; i < PERMISSIONS.length; i++) {
                        vector[HEAD + i] = text.contains("android.permission." + PERMISSIONS[i]) ? 1 : 0;
                    }
                }
            }
        } finally {
            apk.close();
        }
        return vector;
    }

    private static byte[] read(ZipFile apk, ZipEntry entry) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = apk.getInputStream(entry);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static int count(String text, String word) {
        int n = 0;
        for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            n++;
        }
        return n;
    }
}
