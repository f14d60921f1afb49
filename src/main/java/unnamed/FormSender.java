package unnamed;

import com.drarilia.avsantivirus.base.tools.AppEventsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Sends params as a URL-encoded POST on OkHttp's async queue and returns before any reply arrives.
 */
public final class FormSender {
    public static void postForm(OkHttpClient okHttpClient, HashMap<String, String> params,
                                Object SmNumber, String url, final String eventName) {
        Request request;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            String key;
            String value;
            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                key = stringStringEntry.getKey();
                value = stringStringEntry.getValue();
                // Each key and value is percent-encoded with this reserved set before being added
                // straight to the builder's lists, so FormBody receives text that is already
                // encoded.
                builder.names.add(HttpUrl.canonicalize(key, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
                builder.values.add(HttpUrl.canonicalize(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
            }
            FormBody mFormBody = new FormBody(builder.names, builder.values);
            Request.Builder b = new Request.Builder();
            // SmNumber becomes the request tag.
            b.url(url).tag = SmNumber;
            request = b.method("POST", mFormBody).build();
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
            return;
        }
        try {
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public final void onFailure(Call call, IOException e) {
                    LogUtils.printDebugStackTrace(e);
                }

                // Runs for any HTTP status, so eventName is logged for error responses too.
                // Network failures only print a debug trace.
                @Override
                public final void onResponse(Call call, Response response) {
                    AppEventsHelper.INSTANCE.logEvent(eventName);
                    call.b();
                }
            });
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ignored) {
            }
        }
    }
}
