/*
 * Wraps an HTTP entity so that its content can always be read again. The constructor decides once
 * whether to copy the body into memory, and every later accessor follows that choice: it serves
 * the byte array when one exists and otherwise passes through to the wrapped entity. Callers can
 * therefore treat the result as repeatable with a known length, whichever kind of entity was
 * wrapped.
 */
package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.util.Args;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferedEntity extends HttpEntityWrapper {
    public final byte[] bufferedContent;

    public BufferedEntity(HttpEntity entity) throws IOException {
        super(entity);
        // Buffering happens when the body cannot be re-read, or when its length is unknown (-1).
        // For example, a non-repeatable stream is copied into memory, while a repeatable entity
        // reporting a length of 10 is left as it is and delegated to.
        if (!entity.isRepeatable() || entity.getContentLength() < 0) {
            this.bufferedContent = EntityUtils.toByteArray(entity);
        } else {
            this.bufferedContent = null;
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        if (this.bufferedContent != null) {
            return new ByteArrayInputStream(this.bufferedContent);
        }
        return super.getContent();
    }

    @Override
    public long getContentLength() {
        if (this.bufferedContent != null) {
            return this.bufferedContent.length;
        }
        return super.getContentLength();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        Args.notNull(outputStream, "Output stream");
        if (this.bufferedContent != null) {
            outputStream.write(this.bufferedContent);
        } else {
            super.writeTo(outputStream);
        }
    }

    @Override
    public boolean isRepeatable() {
        // This is true in both branches, because the delegated branch is only taken when the
        // wrapped entity is already repeatable.
        return true;
    }

    @Override
    public boolean isChunked() {
        // Buffered bytes have a fixed length, so they are reported as neither chunked nor
        // streaming.
        return this.bufferedContent == null && super.isChunked();
    }

    @Override
    public boolean isStreaming() {
        return this.bufferedContent == null && super.isStreaming();
    }
}
