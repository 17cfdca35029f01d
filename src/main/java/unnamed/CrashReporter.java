/*
 * Builds a plain-text crash report and appends it to a log file. saveCrashReport works out a path
 * under the app's data directory and passes it to writeCrashReport. writeCrashReport writes a
 * header with the time and the crashing thread, then the uncaught exception and its stack, then
 * dumpAllThreads' listing of every live thread, all as one timestamped message. Both writers are
 * synchronized on the class, so two crashes reported at once are written one after the other.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Use this class to collect crashes. Save the report to a file.
 */
public class CrashReporter
{
    public static final String TAG = "yf" + 0;
    /**
     * In this class it is used only inside writeCrashReport, which holds the class lock while
     * formatting.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");

    /**
     * Dumps all of the threads from the current program.
     *
     * @param activeThread the thread that crashed, marked in the dump.
     * @return {@link String} info about all the current app threads.
     */
    public static String dumpAllThreads(Thread activeThread)
    {
        // Any exception while walking the threads is logged and makes the method return null, so
        // callers must handle null as well as an empty string.
        try
        {
            StringBuffer sb = new StringBuffer();
            Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
            if (map == null)
            {
                return sb.toString();
            }

            for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet())
            {
                Thread thread = entry.getKey();
                StackTraceElement[] stack = entry.getValue();

                if (thread != null)
                {
                    sb.append("\"");
                    sb.append(thread.getName());
                    sb.append("\"");
                    sb.append(" prio=");
                    sb.append(thread.getPriority());
                    sb.append(" tid=");
                    sb.append(thread.getId());
                    sb.append(" ");
                    sb.append(thread.getState());
                    // The crashed thread is matched by reference, so only the exact Thread object
                    // passed in gets the CRASHED marker, and a null activeThread marks none.
                    sb.append(activeThread == null || activeThread != thread ? "\n" : " CRASHED\n");
                    sb.append(" | group=");
                    sb.append(thread.getThreadGroup());
                    sb.append("\n");
                    sb.append(" | alive=");
                    sb.append(thread.isAlive());
                    sb.append(" interrupted=");
                    sb.append(thread.isInterrupted());
                    sb.append("\n");
                }
                // Frames are printed even when the thread key is null, just without a header, and
                // a blank line then separates each entry.
                if (stack != null)
                {
                    for (StackTraceElement element : stack)
                    {
                        sb.append("at ");
                        sb.append(element.toString());
                        sb.append("\n");
                    }
                }
                sb.append("\n");
            }

            return sb.toString();
        }
        catch(Exception e)
        {
            Logger.errorWithCause(TAG, e);
        }
        return null;
    }

    public static synchronized void saveCrashReport(Thread t, Throwable e, Context applicationContext)
    {
        // Goes up from the files directory to its parent, so a files directory of
        // /data/data/app/files puts the report at /data/data/app/logs/crash_stack_traces.txt.
        String logFileDir = applicationContext.getFilesDir().getParentFile().getAbsolutePath()
                + File.separator + "logs" + File.separator;
        writeCrashReport(t, e, logFileDir + "crash_stack_traces.txt");
    }

    public static synchronized void writeCrashReport(Thread thread, Throwable e, String fileName)
    {
        Logger.infoWithDetails(TAG, "start collecting crash");
        try
        {
            LogFileWriter writer = new LogFileWriter(fileName);

            StringBuffer sb = new StringBuffer();
            sb.append("-------------------------------------------\n");
            sb.append("CRASH AT: ");
            sb.append(DATE_FORMAT.format(new Date()));
            sb.append("\n");

            sb.append("THREAD: ");
            sb.append(thread.getName());
            sb.append("\n\n");

            // Report the exception
            sb.append("UNCAUGHT EXCEPTION: ");
            sb.append(e.toString());
            sb.append("\n");
            sb.append(Logger.getStackTraceString(e));
            sb.append("\n\n");

            sb.append("STACK TRACES:\n\n");
            // TextUtils.isEmpty is true for both null and an empty string, so a failed dump leaves
            // the heading with nothing under it.
            String trace = dumpAllThreads(thread);
            if (! TextUtils.isEmpty(trace))
            {
                sb.append(trace);
            }

            // The whole report is written as a single message and the writer is then closed; any
            // exception here or earlier is caught and logged, so this method does not throw it.
            writer.write(TimestampedMessage.create(sb.toString()));
            writer.close();
            Logger.infoWithDetails(TAG, "finish collecting crash");
        }
        catch(Exception ee)
        {
            Logger.errorWithCauseAndDetails(TAG, ee, "Failed to save crash stack trace");
        }
    }
}
