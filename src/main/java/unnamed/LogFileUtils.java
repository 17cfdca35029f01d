/*
 * Maintains the log directory with a one-time pass that copies each log file to a prefixed
 * sibling, deletes the original and renames the copy back, so every file is recreated in place.
 * changeFilePermissions drives that pass through recreateLogFile and moveFile, and moveFile uses
 * copyStream. Success is recorded both in shared preferences and in
 * LogFileWriter.sFilePermissionStatus. enableLogEncryption separately sets the shared
 * StringCipher.initialized flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LogFileUtils {
    public static final String TAG = "e3";

    /**
     * Logs only on the call that sets the flag; later calls do nothing.
     */
    public static void enableLogEncryption() {
        if (!StringCipher.initialized) {
            Logger.infoWithDetails(TAG, "Enabling Log encryption for Analytics");
            StringCipher.initialized = true;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = in.read(buffer);
            if (read != -1) {
                out.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    // Copies the old file into the new one and deletes the old file
    public static boolean moveFile(File oldLogFile, File newLogFile) {
        // The method returns the result of deleting the source, so a full copy followed by a
        // failed delete still reports false; any exception during the copy also returns false.
        boolean deleteOld;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // An existing target is removed first so the copy starts from an empty file.
            if (newLogFile.exists()) {
                Logger.infoWithDetails(TAG, "deleting new file is it exists");
                newLogFile.delete();
            }
            fileInputStream = new FileInputStream(oldLogFile);
            fileOutputStream = new FileOutputStream(newLogFile);
            copyStream(fileInputStream, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            fileInputStream.close();
            deleteOld = oldLogFile.delete();
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, " Exception while recreating log files ");
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                Logger.errorWithCauseAndDetails(TAG, e, " Exception while closing streams ");
            }
        }
        return deleteOld;
    }

    /**
     * Works in the source's own directory under a prefixed name; returns true only when the move
     * succeeded and the copy was renamed back to the original name.
     */
    public static boolean recreateLogFile(File oldLogFile) {
        boolean isFileSuccess = false;
        String oldFileName = oldLogFile.getName();
        File newLogFile = new File(oldLogFile.getAbsoluteFile().getParentFile(), "AcmeLog_" + oldFileName);
        newLogFile.setReadable(true, true);
        try {
            isFileSuccess = moveFile(oldLogFile, newLogFile);
            if (isFileSuccess) {
                isFileSuccess = newLogFile.renameTo(oldLogFile);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, " Exception while recreating log files ");
            isFileSuccess = false;
        }
        return isFileSuccess;
    }

    public static void changeFilePermissions(String directoryName, Context context) {
        SharedPreferences sharedPreference = context.getSharedPreferences(context.getPackageName(), 0);
        boolean permissionMarked = false;
        if (sharedPreference != null) {
            permissionMarked = sharedPreference.getBoolean("PERMISSION_MARKED", false);
        }
        Logger.debugWithDetails(TAG, " is permission marked  " + permissionMarked);
        // The flag lives in preferences named after the package, so the pass runs on each call
        // until one attempt succeeds and is skipped after that.
        if (!permissionMarked) {
            Logger.infoWithDetails(TAG, "changing permissions");
            File dir = new File(directoryName);
            dir.setReadable(true, true);
            dir.setExecutable(true, true);
            File[] files = dir.listFiles();
            // A null listing counts as failure and leaves the flag unset, while an empty directory
            // counts as success; one failed file fails the whole pass, though &= still lets the
            // remaining files be processed.
            boolean isFileSuccess = files != null;
            if (files != null) {
                for (File file : files) {
                    isFileSuccess &= recreateLogFile(file);
                }
            }
            if (isFileSuccess) {
                // Status 1 is set both on this success path and on the already-marked path below.
                LogFileWriter.sFilePermissionStatus = 1;
                SharedPreferences.Editor prefEdit = sharedPreference.edit();
                boolean z = true;
                prefEdit.putBoolean("PERMISSION_MARKED", z);
                prefEdit.commit();
            }
        } else if (permissionMarked) {
            LogFileWriter.sFilePermissionStatus = 1;
        }
    }
}
