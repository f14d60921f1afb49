/*
 * Receives the outcome of an enqueued Call: either an IOException or a Response.
 */
package unnamed;

import okhttp3.Response;

import java.io.IOException;

public interface Callback {
  void onFailure(Call call, IOException e);

  void onResponse(Call call, Response response);
}
