/*
 * Static stream helpers that copy between streams, readers and writers in 8192-unit chunks, read a
 * whole stream into bytes or a String, and close without throwing. The copy methods delegate to
 * copyLarge, which counts with a long, then narrow that count to int and use -1 for overflow.
 * Buffers are either fresh arrays, per-thread ThreadLocal arrays, or the shared scratch arrays
 * created once at class load.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class IoStreams {
    public static final char DIR_SEPARATOR = File.separatorChar;
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    @Deprecated
    public static final String LINE_SEPARATOR = System.lineSeparator();
    public static final String LF = LineSeparator.LF.getValue();
    public static final String CRLF = LineSeparator.CRLF.getValue();
    /**
     * Each thread gets its own 8192-byte array on first get, so reusing it across calls on one
     * thread allocates nothing new.
     */
    public static final ThreadLocal<byte[]> BYTE_BUFFER_THREAD_LOCAL = new SupplierThreadLocal(new Supplier() {
        @Override
        public final Object get() {
            return IoStreams.allocateByteBuffer();
        }
    });
    /**
     * A single array held by the class for every caller, unlike the per-thread buffers.
     */
    public static final byte[] SCRATCH_BYTE_BUFFER = allocateByteBuffer();
    public static final ThreadLocal<char[]> CHAR_BUFFER_THREAD_LOCAL = new SupplierThreadLocal(new Supplier() {
        @Override
        public final Object get() {
            return IoStreams.allocateCharBuffer();
        }
    });
    public static final char[] SCRATCH_CHAR_BUFFER = allocateCharBuffer();

    public static byte[] allocateByteBuffer() {
        return allocateByteArray(8192);
    }

    public static byte[] allocateByteArray(int size) {
        return new byte[size];
    }

    public static char[] allocateCharBuffer() {
        return allocateCharArray(8192);
    }

    public static char[] allocateCharArray(int size) {
        return new char[size];
    }

    /**
     * Does nothing for a null closeable. An IOException from close goes to the consumer if one is
     * given and is otherwise dropped; other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable, Consumer<IOException> consumer) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException exception) {
                if (consumer != null) {
                    consumer.accept(exception);
                }
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        closeQuietly(closeable, null);
    }

    public static void closeQuietly(InputStream inputStream) {
        closeQuietly((Closeable) inputStream);
    }

    public static void closeQuietly(OutputStream stream) {
        closeQuietly((Closeable) stream);
    }

    public static void copy(InputStream input, Writer writer, Charset inputCharset) throws IOException {
        copy(new InputStreamReader(input, CharsetSupport.toDefault(inputCharset)), writer);
    }

    /**
     * The copy always runs to the end, and a count beyond Integer.MAX_VALUE comes back as -1; for
     * example, a 3,000,000,000-byte stream is fully copied and reports -1.
     */
    public static int copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        long count = copyLarge(inputStream, outputStream);
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    public static int copy(Reader reader, Writer writer) throws IOException {
        long count = copyLarge(reader, writer);
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Reads until read returns -1 and writes exactly the n bytes each read produced; a read of 0
     * simply loops again. The buffer's length sets the chunk size, and both streams are left open.
     */
    public static long copyLarge(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
        Objects.requireNonNull(inputStream, "inputStream");
        Objects.requireNonNull(outputStream, "outputStream");
        long count = 0;
        while (true) {
            int n = inputStream.read(buffer);
            if (-1 == n) {
                return count;
            }
            outputStream.write(buffer, 0, n);
            count += (long) n;
        }
    }

    public static long copyLarge(Reader reader, Writer writer, char[] buffer) throws IOException {
        long count = 0;
        while (true) {
            int n = reader.read(buffer);
            if (-1 == n) {
                return count;
            }
            writer.write(buffer, 0, n);
            count += (long) n;
        }
    }

    public static long copyLarge(InputStream input, OutputStream output, int bufferSize) throws IOException {
        return copyLarge(input, output, allocateByteArray(bufferSize));
    }

    public static long copyLarge(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Allocates a new 8192-byte buffer on each call instead of using the thread-local one.
        return copyLarge(inputStream, outputStream, 8192);
    }

    public static long copyLarge(Reader reader, Writer writer) throws IOException {
        // The reader path reuses this thread's char buffer, which getCharBuffer zeroes first.
        return copyLarge(reader, writer, getCharBuffer());
    }

    public static char[] clearChars(char[] array) {
        Arrays.fill(array, '\0');
        return array;
    }

    /**
     * Zeroing the reused buffer removes characters left from an earlier copy on this thread before
     * it is handed out again.
     */
    public static char[] getCharBuffer() {
        return clearChars(CHAR_BUFFER_THREAD_LOCAL.get());
    }

    @Deprecated
    public static String toStringDefault(InputStream inputStream) throws IOException {
        return toStringWithCharset(inputStream, Charset.defaultCharset());
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        // The limiting stream rejects more than Integer.MAX_VALUE bytes
        try (GrowableByteStream output = GrowableByteStream.newBuilder().build();
             LimitedOutputStream limitedOut = new LimitedOutputStream(Integer.MAX_VALUE,
                     limited -> throwTooLarge(limited), limited -> outputStreamFor(output, limited))) {
            copy(input, limitedOut);
            // Reached only if the copy finished under the limit; try-with-resources then closes
            // both streams.
            return output.toByteArray();
        }
    }

    /**
     * Ignores the limited stream and returns the same target buffer every time, so bytes accepted
     * by the limit land in the growable buffer.
     */
    public static OutputStream outputStreamFor(GrowableByteStream target, LimitedOutputStream limited) {
        return target;
    }

    public static void throwTooLarge(LimitedOutputStream limited) {
        throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.MAX_VALUE));
    }

    /**
     * A null array writes nothing, so callers can pass an absent body straight through.
     */
    public static void write(byte[] data, OutputStream output) throws IOException {
        if (data != null) {
            output.write(data);
        }
    }

    /**
     * Decodes through copy(InputStream, Writer, Charset), which wraps the input in an
     * InputStreamReader; closing the StringWriter does not affect the returned text.
     */
    public static String toStringWithCharset(InputStream input, Charset charset) throws IOException {
        try (StringWriter sw = new StringWriter()) {
            copy(input, sw, charset);
            return sw.toString();
        }
    }
}
