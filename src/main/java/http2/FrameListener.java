/*
 * Callback contract for incoming HTTP/2 stream events, keyed by stream ID and using OkHttp's
 * header and error-code types. NOOP is a ready-made implementation that accepts every event and
 * drops the data.
 */
package http2;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

public interface FrameListener {
  boolean onHeaders(int streamId, List<Header> requestHeaders, boolean inFinished);

  boolean onRequest(int streamId, List<Header> requestHeaders);

  boolean onData(int streamId, BufferedSource source, int length, boolean inFinished)
      throws IOException;

  void onRstStream(int streamId, ErrorCode errorCode);

  /** Accepts everything and discards incoming data. */
  FrameListener NOOP = new FrameListener() {
    @Override public boolean onHeaders(int streamId, List<Header> requestHeaders, boolean inFinished) {
      return true;
    }

    @Override public boolean onRequest(int streamId, List<Header> requestHeaders) {
      return true;
    }

    @Override
    public boolean onData(int streamId, BufferedSource source, int length, boolean inFinished)
        throws IOException {
      // Consuming exactly length bytes removes this frame's payload from the source and leaves the
      // source positioned at whatever follows.
      source.skip(length);
      return true;
    }

    @Override public void onRstStream(int streamId, ErrorCode errorCode) {
    }
  };

}
