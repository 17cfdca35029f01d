/*
 * Clears the temporary decrypted directory named by WebViewUtils, either wholly or only its stale
 * entries, depending on an Intent extra. Both sweeps delete depth-first, so directories go after
 * their contents.
 */
package unnamed;

import android.content.Intent;

import java.io.File;

public class FileCleaner {

    public static final String logTag = "gg";

    /**
     * Deletes the given file, or the given directory together with everything
     * below it.
     *
     * @param fileOrDirectory the file or directory to delete
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            // listFiles returns null for a plain file or on I/O error; such a file then falls
            // through to the delete below.
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {

                    if (child.isDirectory()) {
                        deleteRecursive(child);
                    } else {
                        child.delete();
                    }
                }
            }
            // Runs after the children because File.delete fails on a non-empty directory.
            fileOrDirectory.delete();
        }
    }

    public static void cleanCache(Intent intent) {
        String decryptedDir = WebViewUtils.getTempDecryptedPath();
        File dirToCheck = new File(decryptedDir);

        // A null intent deletes nothing; a missing CLEAR_ALL extra defaults to the stale-only
        // sweep.
        if (intent != null) {
            if (intent.getBooleanExtra("CLEAR_ALL", false)) {
                deleteRecursive(dirToCheck);
            } else {
                deleteStaleFiles(dirToCheck);
            }
        }
    }


    /**
     * Deletes files not modified within the last 30 minutes (or with an unknown
     * modification time) and then tries to delete every directory visited.
     */
    public static boolean deleteStaleFiles(File cacheFile) {
        long currentTime = System.currentTimeMillis();
        boolean modified = false;

        if (cacheFile.isDirectory()) {
            // Every directory is marked, but its delete succeeds only once it is empty, so one
            // still holding fresh files survives.
            modified = true;
            for (File file : cacheFile.listFiles()) {
                if (file.isDirectory()) {
                    modified |= deleteStaleFiles(file);
                } else {
                    long lastModifiedTime = file.lastModified();
                    // 1800000 ms is 30 minutes: at currentTime 10,000,000 the cutoff is 8,200,000,
                    // so a file modified at 8,000,000 is deleted while one at 9,000,000 is kept.
                    if (lastModifiedTime == 0 || lastModifiedTime < currentTime - 1800000) {
                        Logger.debugWithDetails(logTag, "Deleting : " + file.getAbsolutePath());
                        file.delete();
                    }
                }
            }
        } else {
            long lastModifiedTime = cacheFile.lastModified();
            if (lastModifiedTime == 0 || lastModifiedTime < currentTime - 1800000) {
                modified = true;
            }
        }
        if (modified) {
            Logger.debugWithDetails(logTag, "Deleting : " + cacheFile.getAbsolutePath());
            cacheFile.delete();
        }
        return modified;
    }


}
