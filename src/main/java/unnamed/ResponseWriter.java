package unnamed;

import org.apache.http.io.HttpTransportMetrics;
import org.apache.http.util.CharArrayBuffer;

import java.io.IOException;

/**
 * Sink for response output. Every write method may throw IOException.
 */
public interface ResponseWriter {
    void write(byte[] buffer, int offset, int length) throws IOException;

    void flush() throws IOException;

    void writeHeader(CharArrayBuffer key) throws IOException;

    void writeInt(int value) throws IOException;

    void writeString(String text) throws IOException;

    HttpTransportMetrics getHeaders();
}
