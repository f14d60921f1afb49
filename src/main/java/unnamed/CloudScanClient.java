/*
 * Talks to a cloud scanning server over HttpURLConnection. It uploads a file as a multipart form,
 * posts JSON and returns the body, and probes a URL for status 200 with up to three tries.
 * fetchApiVersion refreshes server info kept in shared preferences, but only goes to the network
 * once the stored expiry (seconds since epoch) has passed. On refresh it saves the next expiry
 * from Cache-Control, then the api version and stat list through saveServerInfo. parseScanResults
 * joins a JSON scan response back to the local PackageEntry list by md5 to build AppInfo objects.
 * Every request carries the API key header from DeviceUtils.getApiKey.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.trustlook.sdk.data.AppInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudScanClient {
    /**
     * Timeouts in milliseconds, as HttpURLConnection takes them; fetchApiVersion and pingWithRetry
     * use these fields, while probeUrl and postJson take their own arguments.
     */
    int connectTimeout;
    int readTimeout;
    Context context;

    public CloudScanClient(Context context, int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.context = context;
    }

    /**
     * Use httpurlconnection to upload file
     * @param map the form fields sent before the file
     * @param key the file name sent with the file part; the file's own name if empty
     * @param file the file to be uploaded
     * @param requestURL the URL to receive file
     * @return the response code from server
     * @throws IOException 
     */
    final int uploadFile(Map<String, String> map, String key, File file, String requestURL) throws IOException {
    	// Fixed multipart boundary; the server splits the body on it, so it must not appear inside
    	// a field value or the file bytes.
    	String boundary = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
        if (key == null || key.trim().equals("")) {
            key = file.getName();
        }
        StringBuilder textEntity = new StringBuilder();
        // Each form field becomes one part: boundary line, Content-Disposition with the field
        // name, a blank line, then the value; the map's iteration order decides the part order.
        for (String kk : map.keySet()) {
            textEntity.append("--" + boundary + "\r\n");
            textEntity.append("Content-Disposition: form-data; name=\""
                    + kk + "\"\r\n");
            textEntity.append("\r\n");
            textEntity.append(map.get(kk) + "\r\n");
        }

        // The file part header comes last so the file bytes can be streamed straight after it,
        // under the field name "file" with Content-Type application/json.
        textEntity.append("--" + boundary + "\r\n");
        textEntity.append("Content-Disposition: form-data; name=\""
                + "file" + "\"; filename=\"" + key + "\"\r\n");
        textEntity.append("Content-Type: "
                + "application/json"
                + "\r\n");
        textEntity.append("\r\n");
        System.out.println(textEntity.toString());
        // Header and ending are encoded up front because their byte lengths, not character counts,
        // go into the declared body length.
        byte[] header = textEntity.toString().getBytes("UTF-8");
        byte[] ending = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        URL url = new URL(requestURL);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The long overload of fixed-length streaming needs API 19 and sends the body without
        // buffering it all; the declared length must equal header plus file plus ending bytes
        // exactly, e.g. a 1000-byte file with a 300-byte header declares 1300 plus the ending's
        // length.
        if (Build.VERSION.SDK_INT >= 19) {
            conn.setFixedLengthStreamingMode(file.length() + header.length + ending.length);
        }
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data"
                + "; boundary=" + boundary);
        // The same total is declared as a header so it is sent on every API level, including those
        // that skip streaming mode.
        conn.setRequestProperty("Content-Length", String.valueOf(file.length() + header.length + ending.length));
        conn.setRequestProperty("X-TL-APIKEY", DeviceUtils.getApiKey(context));
        conn.setDoOutput(true);
        OutputStream out = null;
        InputStream in = null;
        try {
            // getOutputStream opens the connection; header, file in 1 KB chunks and closing
            // boundary are written in that order.
            out = conn.getOutputStream();
            in = new FileInputStream(file);

            out.write(header);

            byte[] bufferOut = new byte[1024];
            int len = 0;
            while ((len = in.read(bufferOut)) != -1) {
                out.write(bufferOut, 0, len);
            }
            out.write(ending);
            // Streams are closed before the response is read; on IOException both are closed
            // quietly, the connection dropped and the exception rethrown to the caller.
            in.close();
            out.close();
        } catch (IOException e) {
            closeQuietly(in);
            closeQuietly(out);
            conn.disconnect();
            throw e;
        }

        // Returns the raw HTTP status; the caller decides what counts as success.
        return conn.getResponseCode();
    }
    
    /**
     * Returns the stored api version, refreshing the cached server info from url first when it has
     * expired; "4" is returned when no version was ever saved.
     */
    public final String fetchApiVersion(String url)
    {
    	HttpURLConnection con = null;
        InputStream is = null;
        String response = null;
        
        // Seconds since epoch, the same unit as the stored expiry.
        Long now = System.currentTimeMillis() / 1000;
    	SharedPreferences pref = context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0);
        // check if sdk info needs update
        long expire = pref.getLong("sdk_info_expire", 0);
        Long expireLong = Long.valueOf(expire);
        
        // send server info request if necessary
        if (now >= expireLong) {
	        try {
	            con = (HttpURLConnection) (new URL(url)).openConnection();
	            con.setConnectTimeout(connectTimeout);
	            con.setReadTimeout(readTimeout);
	
	            // set header
	            con.setRequestProperty("X-TL-APIKEY", DeviceUtils.getApiKey(context));
	
	            // A non-200 reply leaves response null, so stored info and expiry stay unchanged
	            // and the next call tries again.
	            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                // check max-age in response header and save it to preference
	                String cacheControl = con.getHeaderField("Cache-Control");
	                // Takes the text after the first '=' up to the next comma: "max-age=3600,
	                // public" gives tokens[1] "3600, public", interval 3600 and an expiry one hour
	                // from now. Without '=' no expiry is stored, so every call refetches.
	                if (cacheControl != null && cacheControl.contains("=")) {
	                    String[] tokens = cacheControl.split("=");
	                    int interval = Integer.valueOf(tokens[1].split(",")[0].trim());
	                    Long expireTime = System.currentTimeMillis() / 1000 + interval;
	
	                    SharedPreferences.Editor editor = pref.edit();
	                    editor.putLong("sdk_info_expire", expireTime);
	                    // commit writes synchronously, so the new expiry is on disk before the
	                    // body is read.
	                    editor.commit();
	                }
	
	                // read sdk info from response
	                is = con.getInputStream();
	                // Lines are rejoined with '\n'; an empty body counts as no response.
	                StringBuffer buffer = new StringBuffer();
	                if (is != null) {
	                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
	                    String line = null;
	                    while ((line = br.readLine()) != null) {
	                        buffer.append(line + "\n");
	                    }
	                    if (buffer.length() != 0) {
	                        response = buffer.toString();
	                    }
	                }
	            }

	            // saveServerInfo throws JSONException when the body is not a JSON object, and the
	            // catch below absorbs it.
	            if (response != null) {
	                saveServerInfo(response);
	            }
	        } catch (JSONException e) {
	            // keep the stored api version
	        } catch (IOException e) {
	            // keep the stored api version
	        } finally {
	            // Runs whether the request succeeded or threw, closing the stream and the
	            // connection.
	            closeQuietly(is);
	            if (con != null) {
	                con.disconnect();
	            }
	        }
        }
        
        // Always read back from preferences; a saved reply without api_version stored ""
        // (optString's default), and that value is returned instead of "4".
        return SdkPrefs.getString(context, "sdk_info_api_version", "4");
    }

    /**
     * Calls probeUrl up to three times with no delay and returns true on the first 200; a non-200
     * code or any exception counts as a failed try.
     */
    public final boolean pingWithRetry(String url) {
      	for (int i = 3; i > 0; i--) {
            try {
                if (200 == probeUrl(url, connectTimeout, readTimeout)) {
                    return true;
                }
            } catch (Exception localException) {
            	localException.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Stores api_version and flattens the stat array into a comma-terminated string, e.g.
     * ["a","b"] becomes "a,b,", while an absent or null stat stores "". Each call also resets
     * extra_info_sent to false.
     */
    private void saveServerInfo(String string) throws JSONException {
        JSONObject jsonObject = new JSONObject(string);

        String api_version = jsonObject.optString("api_version");
        SdkPrefs.putString(context, "sdk_info_api_version", api_version);

        JSONArray stats = new JSONArray();
        if (!jsonObject.isNull("stat")) {
            stats = jsonObject.optJSONArray("stat");
        }
        StringBuilder lo = new StringBuilder();
        for (int k = 0; k < stats.length(); k++) {
            lo.append(stats.get(k)).append(",");
        }
        SdkPrefs.putString(context, "extra_info_field", lo.toString());
        SdkPrefs.putBoolean(context, "extra_info_sent", false);
    }

    /**
     * Sends a request with the API key header (GET by default) and returns its status code without
     * reading the body.
     */
    final int probeUrl(String url, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection con = (HttpURLConnection) (new URL(url)).openConnection();
        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);

        // set header
        con.setRequestProperty("X-TL-APIKEY", DeviceUtils.getApiKey(context));

        return con.getResponseCode();
    }

    /**
     * Posts request as UTF-8 JSON and returns the body with each line ending in '\n'. Returns null
     * when the status is not 200, the stream is null or the body is empty; IOExceptions from
     * connecting, writing or reading reach the caller.
     */
    final String postJson(String url, String request, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection con = null;
        InputStream is = null;
        BufferedReader br = null;

        con = (HttpURLConnection) (new URL(url)).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Accept", "application/json");

        // set header
        con.setRequestProperty("X-TL-APIKEY", DeviceUtils.getApiKey(context));
        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);

        Writer writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
        writer.write(request);
        // Closing the writer flushes the body, which must happen before getResponseCode sends the
        // request.
        writer.close();

        // get response
        try {
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                StringBuffer buffer1 = new StringBuffer();
                if (is != null) {
                    br = new BufferedReader(new InputStreamReader(is));
                    String line;

                    while ((line = br.readLine()) != null) {
                        buffer1.append(line + "\n");
                    }

                    return ((buffer1.length() == 0) ? null : buffer1.toString());
                }
                return null;
            }
            return null;
        } finally {
            closeQuietly(br);
            closeQuietly(is);
            con.disconnect();
        }
    }

    /**
     * Matches each entry of the "packages" array to a local PackageEntry by md5, ignoring case,
     * and merges the local fields with the server's verdict into an AppInfo. Packages with no
     * local match are logged and skipped, so the list can be shorter than the array. Throws
     * JSONException when the text is not a JSON object or a package lacks md5.
     */
    static List<AppInfo> parseScanResults(String response_string, List<PackageEntry> entries) throws JSONException {
        List<AppInfo> results = new ArrayList<AppInfo>();

        JSONObject response = new JSONObject(response_string);
        JSONArray packages = response.optJSONArray("packages");

        for (int i = 0; i < packages.length(); i++) {

            JSONObject j_result = packages.getJSONObject(i);
            String md5 = j_result.getString("md5");

            PackageEntry entry = findByMd5(md5, entries);

            if (entry != null) {
                // virus_score defaults to -1 when absent or null; intValue truncates a fraction,
                // e.g. 7.9 becomes 7.
                Double value = -1d;
                if (!j_result.isNull("virus_score")) {
                    value = j_result.getDouble("virus_score");
                }
                AppInfo info = new AppInfo(entry.packageName, entry.md5);

                info.b = entry.apkPath;
                info.d = entry.size;
                info.e = entry.system;
                info.f = entry.certificates;
                info.g = entry.certSha1;
                info.i = value.intValue();
                info.k = j_result.optString("virus_name");

                // Summary entries are kept as strings in the order sent; a missing or null summary
                // yields an empty array, never null.
                List<String> vect = new ArrayList<String>();
                if (!j_result.isNull("summary")) {
                    JSONArray vectArray = j_result.getJSONArray("summary");
                    if (vectArray != null) {
                        for (int v = 0; v < vectArray.length(); v++) {
                            vect.add(vectArray.get(v).toString());
                        }
                    }
                }
                info.j = vect.toArray(new String[vect.size()]);

                List<String> paymentrisk = new ArrayList<String>();
                if (!j_result.isNull("paymentrisk")) {
                    JSONArray id = j_result.optJSONArray("paymentrisk");
                    if (id != null) {
                        for (int s = 0; s < id.length(); s++) {
                            paymentrisk.add(id.get(s).toString());
                        }
                    }
                }

                // Set to 1 only when the key is present and true; absent, null or false all give
                // 0.
                info.l = j_result.isNull("upload") ? 0 : j_result.getBoolean("upload") ? 1 : 0;
                info.m = j_result.isNull("deep_scan") ? 0 : j_result.getBoolean("deep_scan") ? 1 : 0;

                results.add(info);

            } else {
                Log.e("TL", "package name not found by md5 =" + md5);
            }
        }
        return results;
    }

    /**
     * Linear search returning the first entry whose md5 equals the given one ignoring case, or
     * null when none does.
     */
    private static PackageEntry findByMd5(String md5, List<PackageEntry> entries) {
        PackageEntry entry = null;

        for (PackageEntry r : entries) {
            if (r.md5.equalsIgnoreCase(md5)) {
                entry = r;
                break;
            }
        }

        return entry;
    }

    /**
     * Closes c when non-null and swallows IOException, so cleanup cannot hide the exception
     * already being handled.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
