/*
 * Writes bytes to a ResponseWriter as chunks. Each chunk is a hexadecimal size line, the data,
 * then an empty line. Small writes collect in a fixed buffer, and that buffer is sent as one chunk
 * when it fills or on flush. A write that does not fit in the remaining space is sent at once,
 * together with any bytes already pending. finish emits the zero-size last chunk only once, and
 * close runs finish and then flushes the sink. After close, every write throws.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ChunkedOutputStream extends OutputStream
{
  public final byte[] buffer;
  public boolean closed = false;
  public boolean finished = false;
  /**
   * Count of buffered bytes. Between calls it stays below buffer.length, because a full buffer is
   * sent right away and oversized writes bypass the buffer.
   */
  public int pending = 0;
  public final ResponseWriter sink;

  @Deprecated
  public ChunkedOutputStream(ResponseWriter sink)
  {
    // Uses a 2048-byte buffer.
    this(2048, sink);
  }

  public ChunkedOutputStream(int bufferSize, ResponseWriter sink)
  {
    this.buffer = new byte[bufferSize];
    this.sink = sink;
  }

  @Override
  public void close()
    throws IOException
  {
    if (!this.closed)
    {
      // closed is set before finish, so a second close after a failing finish does nothing.
      this.closed = true;
      finish();
      this.sink.flush();
    }
  }

  public void finish()
    throws IOException
  {
    if (!this.finished)
    {
      writeChunk();
      writeLastChunk();
      // Set only after both writes succeed, so a finish that throws can be retried.
      this.finished = true;
    }
  }

  @Override
  public void flush()
    throws IOException
  {
    writeChunk();
    this.sink.flush();
  }

  // Writes the buffered bytes as one chunk: hex size line, data, empty line
  public void writeChunk()
    throws IOException
  {
    // Empty buffers are skipped, since a zero size line would mark the end of the body.
    if (this.pending > 0)
    {
      this.sink.writeString(Integer.toHexString(this.pending));
      this.sink.write(this.buffer, 0, this.pending);
      this.sink.writeString("");
      this.pending = 0;
    }
  }

  // Writes the buffered bytes followed by the given data as a single chunk
  public void writeLargeChunk(byte[] data, int off, int len)
    throws IOException
  {
    // The size line covers pending and new bytes together. For example, 10 pending plus 5000 new
    // gives 5010, written as 1392.
    this.sink.writeString(Integer.toHexString(len + this.pending));
    this.sink.write(this.buffer, 0, this.pending);
    this.sink.write(data, off, len);
    this.sink.writeString("");
    this.pending = 0;
  }

  // Zero-sized chunk that terminates the body
  public void writeLastChunk()
    throws IOException
  {
    this.sink.writeString("0");
    this.sink.writeString("");
  }

  @Override
  public void write(int b)
    throws IOException
  {
    if (this.closed)
      throw new IOException("Attempted write to closed stream.");
    byte[] buf = this.buffer;
    int i = this.pending;
    buf[i] = ((byte)b);
    this.pending = (i + 1);
    // Sends the chunk as soon as the buffer is full, so the next byte has room.
    if (this.pending == buf.length)
      writeChunk();
  }

  @Override
  public void write(byte[] data)
    throws IOException
  {
    write(data, 0, data.length);
  }

  @Override
  public void write(byte[] data, int off, int len)
    throws IOException
  {
    if (this.closed)
      throw new IOException("Attempted write to closed stream.");
    int capacity = this.buffer.length;
    int count = this.pending;
    // A write that exactly fills the space also goes direct. With capacity 2048 and 2000 pending,
    // a 48-byte write becomes one 2048-byte chunk.
    if (len >= capacity - count)
    {
      writeLargeChunk(data, off, len);
      return;
    }
    System.arraycopy(data, off, this.buffer, count, len);
    this.pending = (len + this.pending);
  }
}
