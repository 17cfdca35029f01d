package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading, writing and closing of streams.
 */
public final class StreamUtils {
    private static final String TAG = "StreamUtils";

    private StreamUtils() {
    }

    /**
     * Closes the stream, logging instead of throwing; a null stream is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.debugWithDetails(TAG, "Error closing stream: ", e.getMessage());
            }
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    public static void closeOutputStream(OutputStream outputStream) {
        closeQuietly(outputStream);
    }

    /**
     * Reads the stream to its end.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        return toByteArray(inputStream);
    }

    /**
     * Reads the stream to its end as UTF-8 text.
     */
    public static String readToString(InputStream inputStream) throws IOException {
        return new String(toByteArray(inputStream), StandardCharsets.UTF_8);
    }

    public static String readStream(InputStream inputStream) throws IOException {
        return readToString(inputStream);
    }

    /**
     * Writes all bytes and flushes; the stream stays open.
     */
    public static void writeAll(byte[] data, OutputStream outputStream) throws IOException {
        outputStream.write(data);
        outputStream.flush();
    }

    public static void write(byte[] data, OutputStream outputStream) throws IOException {
        outputStream.write(data);
    }
}
