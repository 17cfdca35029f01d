package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Output stream that tells a consumer, once, when the bytes written would pass a threshold, and
 * writes to the stream that the getter gives.
 */
public class LimitedOutputStream extends OutputStream {
    public final long threshold;
    public final Consumer<LimitedOutputStream> thresholdConsumer;
    public final Function<LimitedOutputStream, OutputStream> outputStreamGetter;
    public long written;
    public boolean thresholdExceeded;

    public LimitedOutputStream(long threshold, Consumer<LimitedOutputStream> thresholdConsumer,
            Function<LimitedOutputStream, OutputStream> outputStreamGetter) {
        this.threshold = threshold;
        this.thresholdConsumer = thresholdConsumer;
        this.outputStreamGetter = outputStreamGetter;
    }

    public void checkThreshold(int count) {
        if (!thresholdExceeded && written + count > threshold) {
            thresholdExceeded = true;
            thresholdConsumer.accept(this);
        }
    }

    @Override
    public void write(int b) throws IOException {
        checkThreshold(1);
        outputStreamGetter.apply(this).write(b);
        written++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        checkThreshold(len);
        outputStreamGetter.apply(this).write(b, off, len);
        written += len;
    }

    @Override
    public void flush() throws IOException {
        outputStreamGetter.apply(this).flush();
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            outputStreamGetter.apply(this).close();
        }
    }
}
