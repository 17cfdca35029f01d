package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferedEntity extends x40 {
    public final byte[] bufferedContent;

    public BufferedEntity(t40 entity) throws IOException {
        super(entity);
        // Copies the content into memory when the wrapped entity's e() is false or its length is
        // negative. Otherwise every call passes through to the wrapped entity.
        if (!entity.e() || entity.getContentLength() < 0) {
            this.bufferedContent = fv.b(entity);
        } else {
            this.bufferedContent = null;
        }
    }

    @Override
    public InputStream getContent() {
        if (this.bufferedContent != null) {
            // Each call gets a fresh stream over the same array, so buffered content can be read
            // any number of times.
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
        o6.h(outputStream, "Output stream");
        if (this.bufferedContent != null) {
            outputStream.write(this.bufferedContent);
        } else {
            super.writeTo(outputStream);
        }
    }

    @Override
    public boolean e() {
        return true;
    }

    /**
     * Once buffered, this is always false, whatever the wrapped entity reports.
     */
    @Override
    public boolean j() {
        return this.bufferedContent == null && super.j();
    }

    @Override
    public boolean k() {
        return this.bufferedContent == null && super.k();
    }
}
