/*
 * Splits an incoming byte stream into chunks and routes each one. A chunk splitter parses headers
 * from the bytes. For a file chunk, the header goes to the sink's writeFileHeader and the body is
 * written to a file under outputDir. Other chunks go to the sink, with each byte placed at its
 * offset inside the chunk. chunk, remaining, written and currentFile keep the position across
 * write calls, so a chunk may arrive split over many writes.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 对输入块进行操作，每个输入块的头要么被传递到方法
 * {@link OutputSink#write(byte[], int, int)}，要么通过
 * {@link OutputSink#writeFileHeader(byte[])} 用于在输出目录中创建文件。
 *
 * 传入的字节先交给 splitter，由它划分出各个块。
 *
 */
public final class ChunkedFileWriter extends OutputStream {

    public final ChunkSplitter splitter = new ChunkSplitter();
    public final OutputSink sink;
    public final File outputDir;

    public Chunk chunk;
    /**
     * Body bytes of the current chunk not yet handled; when this is 0 and written is also 0, the
     * next bytes start a new header.
     */
    public long remaining;
    /**
     * Bytes already sent to the sink for the final chunk, header included; once this is nonzero,
     * no further header is ever read.
     */
    public long written;

    /** 我们正在为其写入数据的当前文件。 */
    public FileOutputStream currentFile;

    public ChunkedFileWriter(File outputDir, OutputSink sink) {
        this.outputDir = outputDir;
        this.sink = sink;
    }

    @Override
    public final void write(int oneByte) throws IOException {
        write(new byte[] { (byte) oneByte }, 0, 1);
    }

    @Override
    public final void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void close() throws IOException {
        // Only the open output file is closed; the sink is left open.
        if (currentFile != null) {
            currentFile.close();
        }
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        final byte[] dataArray = data;
        int dataOffset = offset;
        int dataLength = length;

        while (dataLength > 0) {
            // 我们处理完上一次写入获取新块吗?
            if (remaining == 0L && written == 0L) {
            	int consumed = splitter.consume(dataArray, dataOffset, dataLength);
                if (consumed == -1) {
                    // 块头还不完整，等待更多数据
                    break;
                }

                // 处理咯，获取新的块
                dataOffset += consumed;
                dataLength -= consumed;
                chunk = splitter.getChunk();

                if (chunk.isFinal()) {
                    // 在继续之前，请将此刚刚完成的块转发到接收器。
                    remaining = 0;
                    sink.write(chunk.getHeader(), 0, chunk.getHeader().length);
                    // Starting written at the header length places the first body byte directly
                    // after the header in the sink.
                    written = chunk.getHeader().length;
                } else if (chunk.isFile() && !chunk.isDirectory()) {
                    // 我们得到了一个属于文件的新块，
                    // 接下来将数据写入该文件
                    sink.writeFileHeader(chunk.getHeader());

                    // The name is checked against the output directory before any directory is
                    // created or any file is opened.
                    final File dest = resolveInOutputDir(chunk.getName());
                    final File parentDir = dest.getParentFile();
                    if (parentDir != null) {
                        parentDir.mkdirs();
                    }

                    remaining = chunk.getSize();
                    currentFile = new FileOutputStream(dest);
                } else {
                    // 块不属于文件，将块头转发到接收器
                    byte[] payloadBytes = chunk.getHeader();
                    sink.write(payloadBytes, 0, payloadBytes.length);
                    remaining = chunk.getSize();
                }
            }

            // A directory chunk has no file to write to, so nothing is consumed here and the loop
            // goes back to the header check.
            if (chunk.isDirectory()) {
                continue;
            }

            final int itemsWritten;
            if (chunk.isFinal()) {
                // 我们已经把块头传递给接收器了，所以让我们现在写给它
                sink.writeAt(written, dataArray, dataOffset, dataLength);
                written += dataLength;
                itemsWritten = dataLength;

            } else if (chunk.isFile()) {
                // Mm..., 我们正在处理整块文件, lets write them right here
                itemsWritten = (int) Math.min(dataLength, remaining);
                currentFile.write(dataArray, dataOffset, itemsWritten);
                remaining -= itemsWritten;
                if (remaining == 0) {
                    // 我们关闭了处理块的FileOutputStream
                    currentFile.close();
                }
            } else {
                //将此(输入流中的)块写到接收器
                itemsWritten = (int) Math.min(dataLength, remaining);

                // 写入位置 = 块头长度 + 块大小 - 剩余字节数
                final long currentBytesConsumed = (chunk.getHeader().length + chunk.getSize()) - remaining;
                // Example: with a 30-byte header, size 100 and remaining 100, the position is 30;
                // after 40 bytes, remaining is 60 and the next write goes to 70.
                sink.writeAt(currentBytesConsumed, dataArray, dataOffset, itemsWritten);

                remaining -= itemsWritten;
            }

            dataOffset += itemsWritten;
            dataLength -= itemsWritten;
        }
    }

    /**
     * Resolves name under outputDir and throws IOException if its canonical path falls outside,
     * for example a name using .. to climb above it. When outputDir is null, the base is the
     * current working directory.
     */
    private File resolveInOutputDir(String name) throws IOException {
        final File dest = new File(outputDir, name);
        final File baseDir = outputDir != null ? outputDir : new File("");
        String base = baseDir.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/out2 from passing the prefix test
        // against the base /data/out.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!dest.getCanonicalPath().startsWith(base)) {
            throw new IOException("Entry is outside of the output directory: " + name);
        }
        return dest;
    }
}
