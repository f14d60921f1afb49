/*
 * Declares an asynchronous request that can be enqueued with a Callback or cancelled.
 */
package unnamed;

import okhttp3.Request;

public interface Call extends Cloneable {
  Request getRequest();

  void enqueue(Callback responseCallback);
  void cancel();

}
