package unnamed;

import java.io.IOException;

/**
 * Receives what {@link ChunkedFileWriter} does not write into files of its output directory.
 */
public interface OutputSink {

    /** Appends bytes. */
    void write(byte[] data, int offset, int length) throws IOException;

    /** Writes bytes at the given position of the output. */
    void writeAt(long position, byte[] data, int offset, int length) throws IOException;

    /** Receives the header of a file entry whose data goes into a file of its own. */
    void writeFileHeader(byte[] header) throws IOException;
}
