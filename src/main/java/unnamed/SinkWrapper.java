package unnamed;

import okio.Pipe;
import okio.Sink;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** Forwards flush and close to the wrapped sink. */
public final class SinkWrapper implements Closeable, Flushable {
  Sink sink;
  Pipe pipe;

  /**
   * sink must be set before flush or close. Neither call touches pipe.
   */
  @Override
  public void flush() throws IOException {
    sink.flush();
  }

  @Override
  public void close() throws IOException {
    sink.close();
  }
}
