package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Appends log lines to one file on its own thread. Lines are queued by write() and written by
 * run() in order, each behind its time stamp.
 */
public class LogFileWriter implements Runnable {

    /** 1 once the log directory's permissions have been set for the log files. */
    public static volatile int sFilePermissionStatus = 0;

    private static final TimestampedMessage STOP = new TimestampedMessage(0, null);

    private final String path;
    private final LinkedBlockingQueue<TimestampedMessage> queue = new LinkedBlockingQueue<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private List<PendingEntry> pendingEntries;
    private OutputStream stream;
    private volatile boolean stopped;
    private final CountDownLatch finished = new CountDownLatch(1);

    public LogFileWriter(String path) {
        this.path = path;
    }

    public void setPendingEntries(List<PendingEntry> pendingEntries) {
        this.pendingEntries = pendingEntries;
    }

    public void write(TimestampedMessage message) {
        if (!stopped) {
            queue.offer(message);
        }
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                stream = new FileOutputStream(path, true);
                if (pendingEntries != null) {
                    for (PendingEntry entry : pendingEntries) {
                        writeNow(entry.message);
                    }
                }
            }
            while (true) {
                TimestampedMessage message = queue.take();
                if (message == STOP) {
                    break;
                }
                synchronized (this) {
                    writeNow(message);
                }
            }
        } catch (IOException | InterruptedException e) {
            android.util.Log.w("LogFileWriter", "Log file writer ended: " + path, e);
        } finally {
            synchronized (this) {
                try {
                    if (stream != null) {
                        stream.close();
                        stream = null;
                    }
                } catch (IOException ignored) {
                }
            }
            finished.countDown();
        }
    }

    private void writeNow(TimestampedMessage message) throws IOException {
        if (stream == null || message.message == null) {
            return;
        }
        String line = dateFormat.format(new Date(message.timestamp)) + " " + message.message;
        stream.write(line.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void flush() {
        try {
            if (stream != null) {
                stream.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Ends the thread once the lines already queued are written, and waits (up to five seconds) until
     * it has closed its file.
     */
    public void stop() {
        stopped = true;
        queue.offer(STOP);
        try {
            finished.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void close() {
        stop();
    }
}
