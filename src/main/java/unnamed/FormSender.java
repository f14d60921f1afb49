/*
 * Sends a map of string pairs as an asynchronous form-encoded POST with OkHttp and records a named
 * app event once a response arrives. Building the request and enqueueing it are guarded
 * separately, and either failure goes to ErrorLogger and ends the call quietly.
 */
package unnamed;

import com.drarilia.avsantivirus.base.tools.AppEventsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FormSender {
    /**
     * Returns at once, and the outcome arrives later on OkHttp's callback thread. A null params
     * map or a malformed url throws while building and is only logged. SmNumber becomes the
     * request tag.
     */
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
                // Each key and value is percent-encoded with the form's reserved set.
                builder.add(key, value);
            }
            FormBody mFormBody = builder.build();
            Request.Builder b = new Request.Builder();
            b.url(url).tag(SmNumber);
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

                @Override
                public final void onResponse(Call call, Response response) {
                    AppEventsHelper.INSTANCE.logEvent(eventName);
                    response.close();
                    call.cancel();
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
