/*
 * Static logging hub that sends formatted lines to Android logcat and to several per-purpose
 * files, each LogFileWriter running on its own thread. Callers first call startLogging or
 * startFileWriters to create the writers and set fileLoggingStarted. They then write through
 * writeLogEntry (level-filtered, to logcat and the main file) or through the per-file helpers,
 * which drop lines until the matching started flag is set. A log level of 1000 stops every write
 * path. CSV output has its own requested and started flags, so it can be restarted alongside the
 * other files or stopped on its own.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.List;

public final class Logger {

    /**
     * Minimum Android priority that writeLogEntry lets through. It starts at Log.INFO (4), so
     * DEBUG (3) and VERBOSE (2) entries are dropped until setVerbose(true) or setLogLevel lowers
     * it; 1000 is above every Android priority, so it turns all writing off.
     */
    public static volatile int logLevel = 4;
    /**
     * When false, writeLogEntry skips Log.println but still writes to the main file.
     */
    public static volatile boolean logcatEnabled = true;

    /**
     * The main file, written by writeLogEntry with a level-letter prefix. The stats, policy,
     * policy-update and payload writers below have no dedicated helper here; writeTo and writeLine
     * accept any of them.
     */
    public static LogFileWriter logWriter;
    public static LogFileWriter logWriterX;
    public static LogFileWriter upgradeLogWriter;
    public static LogFileWriter csvWriter;
    public static LogFileWriter statsWriter;
    public static LogFileWriter policyWriter;
    public static LogFileWriter policyUpdateWriter;
    public static LogFileWriter payloadWriter;
    public static LogFileWriter portalWriter;
    /**
     * Set only by startFileWriters and cleared by closeLogFiles and stopLogFiles; while it is
     * false, writes to every non-CSV file are ignored.
     */
    public static volatile boolean fileLoggingStarted = false;
    public static volatile boolean csvLoggingStarted = false;
    /**
     * Remembers that CSV output was asked for, so startFileWriters starts the CSV writer if it is
     * not yet running; only stopCsvLogging clears it.
     */
    public static boolean csvLoggingRequested;
    public static String csvFileName;
    public static String csvFilePath;
    public static String tag = "kk0";

    /**
     * Shared list given to the policy, policy-update and payload writers through
     * setPendingEntries; they get whatever this field holds when startFileWriters runs, which may
     * be null.
     */
    public static List<PendingEntry> pendingEntries;

    public static void setTag(String infoTag) {
        tag = infoTag;
    }

    public static void setVerbose(boolean useVerbose) {
        if (useVerbose) {
            setLogLevel(Log.DEBUG);
        } else {
            setLogLevel(Log.INFO);
        }
    }

    public static void setLogLevel(final int logLevelIn) {
        logLevel = logLevelIn;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Exact match on DEBUG, unlike isDebugLoggable: at VERBOSE (2) this returns false while
     * isDebugLoggable returns true.
     */
    public static boolean isDebugLevel() {
        return logLevel == Log.DEBUG;
    }

    public static void setLogcatEnabled(final boolean logcatEnabledIn) {
        logcatEnabled = logcatEnabledIn;
    }

    public static boolean isDebugLoggable() {
        return logLevel <= Log.DEBUG;
    }

    public static boolean isCsvEnabled() {
        return csvLoggingStarted;
    }

    /**
     * Each method here borrows a builder, copies its text out with toString, and only then
     * releases it. Nested calls such as logCsvRow into writeToCsvFile borrow a second builder
     * rather than sharing one.
     */
    public static final StringBuilderPool builderPool = new StringBuilderPool(100);

    /**
     * Appends CRLF when asked, wraps the line in a TimestampedMessage and queues it on the given
     * writer. A null writer, file logging not started or log level 1000 each drop the line.
     */
    public static void writeLine(LogFileWriter writer, String line, boolean appendNewLine) {

        if (logLevel == 1000) { //Capture disabled
            return;
        }

        if (fileLoggingStarted && writer != null) {
            StringBuilder builder = builderPool.acquire();
            builder.append(line);

            if (appendNewLine) {
                builder.append("\r\n");
            }

            writer.write(TimestampedMessage.create(builder.toString()));
            builderPool.release(builder);
        }
    }

    public static void writeTo(LogFileWriter writer, String line) {
        writeLine(writer, line, true);
    }

    public static void writeToXFile(String line) {
        writeTo(logWriterX, line);
    }

    /**
     * Guarded only by csvLoggingStarted, which is set only in startCsvWriter right after csvWriter
     * is assigned, so csvWriter exists whenever this writes.
     */
    public static void writeToCsvFile(String line) {

        if (logLevel == 1000) { //Capture disabled
            return;
        }

        if (csvLoggingStarted) {
            StringBuilder builder = builderPool.acquire();
            builder.append(line);
            builder.append("\r\n");
            csvWriter.write(TimestampedMessage.create(builder.toString()));
            builderPool.release(builder);
        }
    }

    public static void writeToUpgradeFile(String line) {
        writeTo(upgradeLogWriter, line);
    }

    public static void writeToPortalFile(String line) {
        writeTo(portalWriter, line);
    }

    /**
     * Builds one CSV row by prefixing every value with ", " and escaping its commas as %2C;
     * String.valueOf turns a null value into the text null. Example: logCsvRow("a,b", null) writes
     * ", a%2Cb, null" plus CRLF, and a null or empty array writes an empty line.
     */
    public static void logCsvRow(String... values) {

        if (logLevel == 1000) { //Capture disabled
            return;
        }

        StringBuilder builder = builderPool.acquire();

        if (values != null) {
            for (int row = 0, count = values.length; row < count; row++) {
                String value = values[row];
                builder.append(", ").append(String.valueOf(value).replaceAll(",", "%2C"));
            }
        }

        writeToCsvFile(builder.toString());
        builderPool.release(builder);
    }

    /**
     * Appends the throwable and then each cause in turn by recursing through getCause. Every level
     * starts on a new platform line with "Caused by: " and its message (a null message prints as
     * null), followed by one "at " line per stack frame.
     */
    public static void appendThrowable(Throwable throwable, StringBuilder builder) {

        builder.append(System.getProperty("line.separator"));
        builder.append("Caused by: ");
        builder.append(throwable.getMessage());

        StackTraceElement[] stackTrace = throwable.getStackTrace();

        for (int index = 0; index < stackTrace.length; index++) {
            builder.append(System.getProperty("line.separator"));
            builder.append("at ").append(stackTrace[index].toString());
        }

        Throwable cause = throwable.getCause();

        if (cause != null) {
            appendThrowable(cause, builder);
        }
    }

    /**
     * The upgrade, X and portal helpers below share one format, "thread | tag | message", and each
     * returns at log level 1000 before building anything.
     */
    public static void logToUpgradeFile(String logTag, String logString) {

        if (logLevel == 1000) { //Capture disabled
            return;
        }

        StringBuilder builder = builderPool.acquire();
        builder.append(Thread.currentThread().getName()).append(" | ").append(logTag)
                .append(" | ").append(logString);
        writeToUpgradeFile(builder.toString());
        builderPool.release(builder);
    }

    /**
     * Writes the same line as logToUpgradeFile followed by the appendThrowable trace; tr must be
     * non-null because appendThrowable dereferences it.
     */
    public static void logToUpgradeFileWithCause(String logTag, String logString, Throwable tr) {

        if (logLevel == 1000) { //Capture disabled
            return;
        }

        StringBuilder builder = builderPool.acquire();
        builder.append(Thread.currentThread().getName()).append(" | ").append(logTag)
                .append(" | ").append(logString);
        appendThrowable(tr, builder);
        writeToUpgradeFile(builder.toString());
        builderPool.release(builder);
    }

    public static void logToXFile(String logTag, String logString) {

        if (logLevel == 1000) { //Capture disabled
            return;
        }

        StringBuilder builder = builderPool.acquire();
        builder.append(Thread.currentThread().getName()).append(" | ").append(logTag)
                .append(" | ").append(logString);
        writeToXFile(builder.toString());
        builderPool.release(builder);
    }

    public static void logToPortalFile(String logTag, String logString) {

        if (logLevel == 1000) { //Capture disabled
            return;
        }

        StringBuilder builder = builderPool.acquire();
        builder.append(Thread.currentThread().getName()).append(" | ").append(logTag)
                .append(" | ").append(logString);
        writeToPortalFile(builder.toString());
        builderPool.release(builder);
    }


    /**
     * Maps an Android priority to the letter used in main-file lines; DEBUG and any unlisted
     * value, such as 1000, give 'D'.
     */
    public static char levelChar(int level) {
        switch (level) {
            case Log.VERBOSE: return 'V';
            case Log.INFO: return 'I';
            case Log.WARN: return 'W';
            case Log.ERROR: return 'E';
            case Log.ASSERT: return 'A';
            case Log.DEBUG:
            default: return 'D';
        }
    }

    /**
     * Central method behind the level helpers below. It drops entries under logLevel, then formats
     * "thread | tag | " plus the concatenated messages and, when tr is set, its toString and full
     * cause trace. The same text goes to logcat and to the main file. Example: with logLevel 4, a
     * DEBUG (3) call returns at once while a WARN (5) call is written.
     */
    public static void writeLogEntry(int level, String methodTag, Throwable tr, String... messages) {

        if (level < logLevel) {
            return;
        }

        StringBuilder builder = builderPool.acquire();
        builder.append(Thread.currentThread().getName()).append(" | ").append(methodTag).append(" | ");

        // The level helpers pass null for messages when only a throwable is given, so this guard
        // is needed.
        if (messages != null) {
            for (String value : messages) {
                builder.append(value);
            }
        }

        if (tr != null) {
            builder.append("\r\n").append(tr).append("\r\n");
            appendThrowable(tr, builder);
        }

        String logString = builder.toString();
        // The builder goes back to the pool before the file write, which borrows a second builder
        // for the prefixed line.
        builderPool.release(builder);

        if (logcatEnabled) {
            Log.println(level, tag, logString);
        }

        // File lines carry a one-letter level prefix that logcat lines do not; the rest of the line is
        // encrypted once log encryption is enabled (LogFileUtils.enableLogEncryption).
        if (fileLoggingStarted && logWriter != null) {
            StringBuilder levelBuilder = builderPool.acquire();
            levelBuilder.append(levelChar(level)).append(" | ").append(StringCipher.encrypt(logString)).append("\r\n");
            logWriter.write(TimestampedMessage.create(levelBuilder.toString()));
            builderPool.release(levelBuilder);
        }
    }

    public static void errorWithCause(String methodTag, Throwable tr) {
        writeLogEntry(Log.ERROR, methodTag, tr, null);
    }

    public static void errorWithDetails(String methodTag, String... message) {
        writeLogEntry(Log.ERROR, methodTag, null, message);
    }

    public static void errorWithCauseAndDetails(String methodTag, Throwable tr, String... message) {
        writeLogEntry(Log.ERROR, methodTag, tr, message);
    }

    public static void debugWithCause(String methodTag, Throwable tr) {
        writeLogEntry(Log.DEBUG, methodTag, tr, null);
    }

    public static void debugWithDetails(String methodTag, String... message) {
        writeLogEntry(Log.DEBUG, methodTag, null, message);
    }

    public static void debugWithCauseAndDetails(String methodTag, Throwable tr, String... message) {
        writeLogEntry(Log.DEBUG, methodTag, tr, message);
    }

    public static void infoWithDetails(String methodTag, String... message) {
        writeLogEntry(Log.INFO, methodTag, null, message);
    }

    public static void infoWithCauseAndDetails(String methodTag, Throwable tr, String... message) {
        writeLogEntry(Log.INFO, methodTag, tr, message);
    }

    public static void warnWithCause(String methodTag, Throwable tr) {
        writeLogEntry(Log.WARN, methodTag, tr, null);
    }

    public static void warnWithDetails(String methodTag, String... message) {
        writeLogEntry(Log.WARN, methodTag, null, message);
    }

    public static void warnWithCauseAndDetails(String methodTag, Throwable tr, String... message) {
        writeLogEntry(Log.WARN, methodTag, tr, message);
    }

    /**
     * Returns the appendThrowable text, or an empty string at log level 1000 without touching tr.
     */
    public static String getStackTraceString(Throwable tr) {

        if (logLevel == 1000) { //Capture disabled
            return "";
        }

        StringBuilder builder = builderPool.acquire();
        appendThrowable(tr, builder);
        String returnValue = builder.toString();
        builderPool.release(builder);
        return returnValue;
    }

    /**
     * Sets the level and turns logcat on with every call, but opens file writers only the first
     * time; later calls with new paths keep the existing writers.
     */
    public static void startLogging(int logLevel, String logPath, String logPathX, String upgradeLogPath, String statsLogPath, String policyLogPath, String payloadLogPath, String portalLogPath, String policyUpdateLogPath) {
        setLogLevel(logLevel);
        setLogcatEnabled(true);

        if (!fileLoggingStarted) {
            startFileWriters(logPath, logPathX, upgradeLogPath, statsLogPath, policyLogPath, payloadLogPath, portalLogPath, policyUpdateLogPath);
        }
    }

    /**
     * Stores the file name and path even when it declines to start, and leaves csvLoggingRequested
     * true, so a later startFileWriters call can start the CSV writer with them.
     */
    public static synchronized void startCsvLogging(String csvFileName, String filePath) {

        csvLoggingRequested = true;
        Logger.csvFileName = csvFileName;
        csvFilePath = filePath;

        if (!csvLoggingStarted && logLevel != 1000) {
            startCsvWriter();
        } else {
            Logger.errorWithDetails(tag, "Already started csv debug file logging or log is disabled, doing nothing");
        }
    }

    /**
     * Clearing the request first keeps startFileWriters from restarting CSV output later, even
     * when the writer was not running.
     */
    public static synchronized void stopCsvLogging() {

        csvLoggingRequested = false;

        if (!csvLoggingStarted) {
            Logger.errorWithDetails(tag, "Already stopped csv debug file logging, doing nothing");
            return;
        }

        csvWriter.stop();
        csvLoggingStarted = false;
    }

    /**
     * Closes the CSV writer and each non-null file writer, then clears fileLoggingStarted;
     * stopLogFiles below does the same with stop instead of close. The writer fields keep their
     * old objects, and CSV is handled before the started check so it closes even if file logging
     * never began.
     */
    public static synchronized void closeLogFiles() {

        if (csvLoggingStarted) {
            csvWriter.close();
            csvLoggingStarted = false;
        }

        if (!fileLoggingStarted) {
            Logger.errorWithDetails(tag, "Already stopped file logging, so do nothing");
            return;
        }

        if (logWriter != null) {
            logWriter.close();
        }

        if (logWriterX != null) {
            logWriterX.close();
        }

        if (upgradeLogWriter != null) {
            upgradeLogWriter.close();
        }

        if (statsWriter != null) {
            statsWriter.close();
        }

        if (policyWriter != null) {
            policyWriter.close();
        }

        if (payloadWriter != null) {
            payloadWriter.close();
        }

        if (portalWriter != null) {
            portalWriter.close();
        }

        if (policyUpdateWriter != null) {
            policyUpdateWriter.close();
        }

        fileLoggingStarted = false;
    }

    public static synchronized void stopLogFiles() {

        if (csvLoggingStarted) {
            csvWriter.stop();
            csvLoggingStarted = false;
        }

        if (!fileLoggingStarted) {
            Logger.errorWithDetails(tag, "Already stopped file logging, doing nothing");
            return;
        }

        if (logWriter != null) {
            logWriter.stop();
        }

        if (logWriterX != null) {
            logWriterX.stop();
        }

        if (upgradeLogWriter != null) {
            upgradeLogWriter.stop();
        }

        if (statsWriter != null) {
            statsWriter.stop();
        }

        if (policyWriter != null) {
            policyWriter.stop();
        }

        if (payloadWriter != null) {
            payloadWriter.stop();
        }

        if (portalWriter != null) {
            portalWriter.stop();
        }

        if (policyUpdateWriter != null) {
            policyUpdateWriter.stop();
        }

        fileLoggingStarted = false;
    }

    /**
     * Order matters. Level 1000 goes first, so every write during the teardown, including the stop
     * and cleanup messages, is dropped; because 1000 is not DEBUG, cleanUpLogFiles always flushes
     * here. Logcat is turned off last, and the level stays at 1000 until a later setLogLevel or
     * startLogging.
     */
    public static void disableAndWipeLogs(String logsPath) {
        setLogLevel(1000);
        stopLogFiles();
        cleanUpLogFiles();
        deleteFilesRecursively(logsPath);
        setLogcatEnabled(false);
    }

    /**
     * Removes everything under dir depth first, so each subdirectory is emptied before File.delete
     * is tried on it. dir itself is kept, and the results of the deletes are not checked.
     */
    public static void deleteFilesRecursively(String dir) {
        File[] contents = new File(dir).listFiles();

        // listFiles() returns null when the directory does not exist or cannot be read
        if (contents == null) {
            return;
        }

        for (File f : contents) {

            if (f.isDirectory()) {
                deleteFilesRecursively(f.getPath());
            }

            f.delete();
        }
    }

    /**
     * Starts a writer thread for each non-null file name and sets fileLoggingStarted, even when
     * every name is null. CSV is checked before the already-started guard, so a requested CSV log
     * with a non-empty name is restarted on any call.
     */
    public static synchronized void startFileWriters(String fileName, String fileNameX, String upgradeLogFileName, String statsLogFileName, String policyLogFileName, String payloadLogFileName, String portalLogFileName, String policyUpdateLogFileName) {

        if (!csvLoggingStarted && csvLoggingRequested && csvFileName != null && !csvFileName.isEmpty()) {
            startCsvWriter();
        }

        if (fileLoggingStarted) {
            debugWithDetails(tag, "Already started file logging, doing nothing");
            return;
        }

        if (fileName != null) {
            logWriter = new LogFileWriter(fileName);
            Thread writer = new Thread(logWriter);
            writer.setName("MaaS360LogFileWriter");
            writer.start();
        }

        if (upgradeLogFileName != null) {
            upgradeLogWriter = new LogFileWriter(upgradeLogFileName);
            Thread writer = new Thread(upgradeLogWriter);
            writer.setName("MaaS360LogFileWriter-Upgrade");
            writer.start();
        }

        if (fileNameX != null) {
            logWriterX = new LogFileWriter(fileNameX);
            Thread writer = new Thread(logWriterX);
            writer.setName("MaaS360LogFileWriter-X");
            writer.start();
        }

        if (statsLogFileName != null) {
            statsWriter = new LogFileWriter(statsLogFileName);
            Thread statsThread = new Thread(statsWriter);
            statsThread.setName("MaaS360LogFileWriter-Stats");
            statsThread.start();
        }

        // The policy, policy-update and payload writers all receive the same pendingEntries list.
        if (policyLogFileName != null) {
            policyWriter = new LogFileWriter(policyLogFileName);
            policyWriter.setPendingEntries(pendingEntries);
            Thread policyThread = new Thread(policyWriter);
            policyThread.setName("MaaS360LogFileWriter-Policy");
            policyThread.start();
        }

        if (policyUpdateLogFileName != null) {
            policyUpdateWriter = new LogFileWriter(policyUpdateLogFileName);
            policyUpdateWriter.setPendingEntries(pendingEntries);
            Thread policyUpdateThread = new Thread(policyUpdateWriter);
            policyUpdateThread.setName("MaaS360LogFileWriter-PolicyUpdate");
            policyUpdateThread.start();
        }

        if (payloadLogFileName != null) {
            payloadWriter = new LogFileWriter(payloadLogFileName);
            payloadWriter.setPendingEntries(pendingEntries);
            Thread policyThread = new Thread(payloadWriter);
            policyThread.setName("MaaS360LogFileWriter-Payload");
            policyThread.start();
        }

        if (portalLogFileName != null) {
            portalWriter = new LogFileWriter(portalLogFileName);
            Thread writer = new Thread(portalWriter);
            writer.setName("MaaS360LogFileWriter-PortalWebservice");
            writer.start();
        }

        fileLoggingStarted = true;
    }

    /**
     * At exactly DEBUG level nothing happens; at any other level this only calls flushLogWriters.
     */
    public static void cleanUpLogFiles() {

        if (isDebugLevel()) {
            Logger.infoWithDetails(tag, "log level is set to debug, so skip deleting log files");
        } else {
            flushLogWriters();
        }
    }

    /**
     * Flushes each listed writer that has been created, CSV included, whether or not its logging
     * is still marked started.
     */
    public static void flushLogWriters() {

        if (logWriter != null) {
            logWriter.flush();
        }

        if (logWriterX != null) {
            logWriterX.flush();
        }

        if (upgradeLogWriter != null) {
            upgradeLogWriter.flush();
        }

        if (statsWriter != null) {
            statsWriter.flush();
        }

        if (csvWriter != null) {
            csvWriter.flush();
        }

        if (policyWriter != null) {
            policyWriter.flush();
        }

        if (payloadWriter != null) {
            payloadWriter.flush();
        }

        if (portalWriter != null) {
            portalWriter.flush();
        }
    }

    /**
     * Creates the CSV writer and its thread, marks CSV logging started, then writes csvFilePath as
     * the first line. That write needs the flag set just before it, and it is dropped at log level
     * 1000. The callers here check csvLoggingStarted first, because this replaces csvWriter
     * unconditionally.
     */
    public static void startCsvWriter() {
        csvWriter = new LogFileWriter(csvFileName);
        Thread csvThread = new Thread(csvWriter);
        csvThread.setName("MaaS360CSVDebugFileWriter");
        csvThread.start();
        csvLoggingStarted = true;
        Logger.writeToCsvFile(csvFilePath);
    }
}
