package unnamed;

import okhttp3.Request;

import javax.annotation.Nullable;

/** Supplies a request, or null if there is none. */
public interface RequestProvider {
  /** Returns the {@link Request}, or null if not available. */
  @Nullable
  Request getRequest();

  /** A {@link RequestProvider} that never supplies a request. */
  RequestProvider EMPTY =
      new RequestProvider() {
        // Always returns null, so callers must handle a missing request.
        @Override
        public final Request getRequest() {
          return null;
        }
      };
}
