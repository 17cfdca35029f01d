/*
 * Serves the app's log files to callers that AppStateUtils.isAllowedCaller accepts, reading from a
 * logs folder beside the app's files directory. query answers the path segment "logfilenamelist"
 * with a cursor of file names. openFile checks that the named file stays inside that folder and
 * hands it to openLogFile. When StringCipher is initialized, openLogFile returns the read end of a
 * pipe, and a LogStreamPump thread fills the write end with each line decrypted; gzip files stay
 * gzipped. Otherwise the raw file is opened read-only.
 */
package com.zalrenex.maas360.android.app.analytics.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.AppStateUtils;
import unnamed.LogFileUtils;
import unnamed.Logger;
import unnamed.StreamUtils;
import unnamed.StringCipher;

public class AnalyticsLogsProvider extends ContentProvider {

    public static final String TAG = AnalyticsLogsProvider.class.getSimpleName();

    /**
     * Piper class that pipes data from one stream to another, decrypting each log line.
     */
    public static class LogStreamPump extends Thread {
        public final InputStream source;
        public final OutputStream sink;

        public LogStreamPump(InputStream source, OutputStream sink) {
            this.source = source;
            this.sink = sink;
        }

        /**
         * Decrypts the text after the first " | ". For "12:00 I Tag | abc", indexOf gives 11,
         * substring(14) yields "abc", and that text is replaced by its decryption.
         */
        public final String transformLine(String line) {
            String logLine = line;
            // A line holding "|" without surrounding spaces makes indexOf return -1, so the
            // message is taken from position 2.
            if(line.contains("|")) {
                int index  = line.indexOf(" | ");
                try {
                    String msg = line.substring(index+3).trim();
                    // String.replace swaps every occurrence of the message text in the line. Any
                    // exception, such as a failed decrypt, leaves the line unchanged.
                    logLine = line.replace(msg, StringCipher.decrypt(msg));
                } catch (Exception e) {
                }
            }
            return logLine;
        }

        @Override
        public void run() {
            // Read the content from the input stream and write to the output stream
            try {
                String line = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(source));
                // Each line is transformed and written with a CRLF ending, using the platform
                // default charset, until the source reaches end of stream.
                while((line = reader.readLine()) != null) {
                    line = transformLine(line);
                    sink.write((line+"\r\n").getBytes());

                }
            } catch (IOException e) {
                Logger.infoWithCauseAndDetails(TAG, e, "IO exception while reading IO stream");
            } finally {
                // Flushing and then closing the sink closes the pipe's write end, so the reader
                // sees end of stream. For gzip output, close also writes the trailer. Each close
                // is guarded separately so one failure does not skip the others.
                try {
                    sink.flush();
                } catch (IOException e) {
                }
                try {
                    source.close();
                } catch (IOException e) {
                }
                try {
                    sink.close();
                } catch (IOException e) {

                }
            }
        }
    }

    
    
    public static String getTag() {
		return TAG;
	}

	/**
	 * Logs the calling package only when it is rejected.
	 */
	public final boolean isCallerAllowed() {
        String packageName = AppStateUtils.getCallingPackage(getContext());
        boolean isCallerAllowed = AppStateUtils.isAllowedCaller(getContext(), packageName);
        if(!isCallerAllowed) {
            Logger.infoWithDetails(TAG, " Calling app package name is ", packageName);
        }
        return isCallerAllowed;
    }
    
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues contentValues) {
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returns false; no setup is done here.
            return false;
        }

        /**
         * Lists the name of the log files ready for transfer.
         */
        public final Cursor listLogFileNames() {
            // listFiles returns null when the folder is missing. The loop then throws, and query
            // catches that and returns null.
            final File[] list = new File(getContext().getFilesDir().getParentFile().getAbsolutePath()+File.separator+"logs"+File.separator).listFiles();
            MatrixCursor matrixCursor = new MatrixCursor(
                    new String[] { "filenamelist", "fileNames" }, 2);
            StringBuilder fileNames = new StringBuilder();
            for (File logfile : list) {
                // Each name is prefixed with a comma, so files a.log and b.gzip give
                // ",a.log,b.gzip".
                fileNames.append(",").append(logfile.getName());
            }
            // The single row puts the literal "fileNames" in the filenamelist column and the
            // joined names in the fileNames column.
            matrixCursor.addRow(new Object[] { "fileNames", fileNames.toString() });
            return matrixCursor;
        }

        @Override
        public int update(Uri uri, ContentValues contentValues, String selection,
                String[] selectionArgs) {
            return 0;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode)
                throws FileNotFoundException {
            // A rejected caller gets null rather than an exception.
            if(!isCallerAllowed()) {
                Logger.infoWithDetails(TAG, "openFile : Calling App is not MaaS App");
                return null;
            }

            final String LOGS_FILE_LOCATION=getContext().getFilesDir().getParentFile().getAbsolutePath()+ File.separator+"logs"+File.separator;
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.isEmpty()) {
                Logger.errorWithDetails(TAG, "Unknown URI " + uri);
                throw new FileNotFoundException("Unknown URI: " + uri);

            }
            // Only the first path segment names the file; later segments are ignored.
            String name = pathSegments.get(0);
            File logsDir = new File(LOGS_FILE_LOCATION);
            String logsDirPath;
            String requestedPath;
            try {
                logsDirPath = logsDir.getCanonicalPath();
                // Canonical paths resolve ".." and links, so a name like "../x" resolves outside
                // the folder and fails the check below.
                requestedPath = new File(logsDir, name).getCanonicalPath();
            } catch (IOException e) {
                Logger.errorWithDetails(TAG, "Unable to resolve path for URI " + uri);
                throw new FileNotFoundException("Unknown URI: " + uri);
            }
            // Appending the separator rejects the folder itself and siblings such as a "logs2"
            // folder that share the prefix.
            if (!requestedPath.startsWith(logsDirPath + File.separator)) {
                Logger.errorWithDetails(TAG, "Unknown URI " + uri);
                throw new FileNotFoundException("Unknown URI: " + uri);
            }
            // Open the file to send the content
            return openLogFile(uri, requestedPath);
        }

        public final ParcelFileDescriptor openLogFile(final Uri uri, final String fileName)
                throws FileNotFoundException {
            // Throw an exception if the file does not exist
            final File file = new File(fileName);
            // The file must exist before any pipe or stream is created.
            if (!file.exists()) {
                Logger.errorWithDetails(TAG, "File does not exist");
                throw new FileNotFoundException("Could not find file for URI: " + uri);
            }
            
            LogFileUtils.enableLogEncryption();
            
            // This flag is read after enableLogEncryption runs. When it is false, the code skips
            // straight to the raw read-only descriptor.
            if(StringCipher.initialized ) {
	            try {
	                // Create a pipe for passing the content
	                final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
	                // The caller receives pdRead; the pump writes into pdWrite.
	                final ParcelFileDescriptor pdRead = pipe[0];
	                final ParcelFileDescriptor pdWrite = pipe[1];
	
	                // Create the input and output stream
	                final boolean isZipEnabled = file.getName().endsWith(".gzip");
	                final FileInputStream fileStream = new FileInputStream(file);
	                final InputStream inputStream;
	                try {
	                    inputStream = isZipEnabled ? new GZIPInputStream(fileStream) : fileStream;
	                } catch (IOException e) {
	                    // A bad gzip header closes the file and both pipe ends before rethrowing.
	                    // The catch below then logs it, and the raw file is returned.
	                    StreamUtils.closeQuietly(fileStream);
	                    StreamUtils.closeQuietly(pdRead);
	                    StreamUtils.closeQuietly(pdWrite);
	                    throw e;
	                }
	                final OutputStream outputStream = isZipEnabled ? new GZIPOutputStream(
	                        new ParcelFileDescriptor.AutoCloseOutputStream(pdWrite)) : new ParcelFileDescriptor.AutoCloseOutputStream(pdWrite);
	
	                // Map the input stream to the output stream
	                final LogStreamPump logStreamPump = new LogStreamPump(inputStream, outputStream);
	                // Pumping runs on its own thread so the descriptor returns at once while data
	                // is still being written.
	                logStreamPump.start();
	                return pdRead;
	            } catch (IOException e) {
	                // Any failure here falls through to the raw descriptor below instead of
	                // failing the request.
	                Logger.infoWithCauseAndDetails(TAG, e, "IO exception while sending log");
	            } catch (Exception e) {
	                Logger.infoWithCauseAndDetails(TAG, e, "exception while sending log");
	           
	            }
            }
         
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            // Rejected callers get null.
            if(!isCallerAllowed()) {
                Logger.infoWithDetails(TAG, "Calling App is not MaaS App");
                return null;
            }

            // Intercept the query to provide the metadata for the files
            try {
                List<String> pathSegments = uri.getPathSegments();
                if (pathSegments == null || pathSegments.isEmpty()) {
                    throw new UnsupportedOperationException("Unknown URI: " + uri);
                }
                String name = pathSegments.get(0);
                // Any other first segment returns null.
                if ("logfilenamelist".equals(name)) {
                    return listLogFileNames();
                    
                }
            } catch (Exception e) {
                // Covers a missing segment, which throws above, and failures inside
                // listLogFileNames; both return null.
                Logger.errorWithDetails(TAG, "Exception occured while querying file names");
            }
            return null;
        }

}
