/*
 * A byte output stream on top of AbstractByteOutputStream. It checks write ranges before passing
 * bytes to the base class's buffer methods. Instances come from a builder that supplies the
 * initial buffer size.
 */
package unnamed;

public final class GrowableByteStream
        extends AbstractByteOutputStream {

    @Deprecated
    public GrowableByteStream(int size) {
        // If the size is less than zero, throw an exception.
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: "
                    + size);
        }
        // Allocate data buffer.
        this.allocateBuffer(size);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // Rejects a negative offset or length, a range past the array end, and int overflow of off
        // + len. For example, off=5 with len=Integer.MAX_VALUE wraps to a negative sum and is
        // caught by the last test. A zero-length write returns early.
        if ((off < 0) || (off > b.length) || (len < 0) ||
                ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException(String
                    .format("offset=%,d, length=%,d", off, len));
        }
        else if (len == 0) {
            return;
        }

        this.writeBytes(b, off, len);
    }

    @Override
    public void write(int b) {
        this.writeByte(b);
    }

    @Override
    public byte[] toByteArray() {
        return this.toByteArrayImpl();
    }

    public static GrowableByteStreamBuilder newBuilder() {
        return new GrowableByteStreamBuilder();
    }

    public static class GrowableByteStreamBuilder
            extends StreamBuilder<GrowableByteStream, GrowableByteStreamBuilder> {

        /**
         * Passes the builder's buffer size to the constructor, which throws
         * IllegalArgumentException when the size is negative.
         */
        public GrowableByteStream build() {
            return new GrowableByteStream(this.getBufferSize());
        }

    }

}
