package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds screenshots per event id in an in-memory LRU cache and as encrypted files under
 * files/screenshots. Each file's key is stored under its file name.
 */
public class ScreenshotCache {

    public static ScreenshotCache instance;

    public static final String TAG = "ga1";

    /**
     * Cache limit in bytes: 5*1024*1024 = 5,242,880. It is read only when an instance is built, so
     * later changes don't resize an existing cache.
     */
    public static int maxCacheSize = 5*1024*1024;

    public LruCache<String, Bitmap> cache;

    /**
     * Six threads shared by every DeleteFileTask started from deleteFromDirectory.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(6);

    public static ScreenshotCache getInstance() {
        synchronized ("SCREENSHOT_CACHE_LOCK") {
            if (instance == null) {
                instance = new ScreenshotCache();
            }
            return instance;
        }
    }

    public ScreenshotCache(){
        this.cache = new LruCache<String, Bitmap>(maxCacheSize){
            @Override
            public int sizeOf(String key, Bitmap value) {
                // Counts bytes so the size matches maxCacheSize. For example, a 1080x1920
                // ARGB_8888 bitmap is 4320 * 1920 = 8,294,400 bytes, which is over the limit on
                // its own, so LruCache evicts it right after the put.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * Returns null for an empty id, when no key is stored for the file, or when reading or
     * decoding fails. A decoded bitmap is also put into the cache.
     */
    public static Bitmap loadScreenshot(String belongingEventId) {
        if (TextUtils.isEmpty(belongingEventId)) {
            return null;
        }

        Bitmap screenshot = null;
        ControlApplication app = ControlApplication.getInstance();

        File screenshotFile = new File(app.getFilesDir() + File.separator + "screenshots",
                belongingEventId + ".png");

        // The file cannot be decrypted without its stored key, so it isn't opened when the key is
        // absent.
        EncryptionSpec spec = app.getDaoService().getFileKeyDao().get(screenshotFile.getName());
        if(spec == null){
            return null;
        }

        try {
            InputStream is = new DecryptingInputStream(new FileInputStream(screenshotFile), spec);
            screenshot = BitmapFactory.decodeStream(is);
            if (screenshot != null) {
                getInstance().cacheBitmap(belongingEventId, screenshot);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while loading screenshot from disk");
        }

        return screenshot;
    }

    /**
     * The bitmap is cached before the file is written, so it stays in memory even when writing
     * fails and false is returned.
     */
    public static boolean saveScreenshot(Bitmap screenshot, String belongingEventId) {
        if (screenshot == null || TextUtils.isEmpty(belongingEventId)) {
            return false;
        }

        ControlApplication app = ControlApplication.getInstance();
        getInstance().cacheBitmap(belongingEventId, screenshot);
        File screenshotFile = new File(app.getFilesDir() + File.separator + "screenshots",
                belongingEventId + ".png");

        File dir = new File(app.getFilesDir() + File.separator + "screenshots");
        if(!dir.exists()){
            dir.mkdir();
        }

        // A key already stored for this file name is reused. A new one is made only when none
        // exists.
        EncryptionSpec ivAndKey = app.getDaoService().getFileKeyDao().get(screenshotFile.getName());
        if(ivAndKey == null){
            ivAndKey = Crypto.newEncryptionSpec();
        }

        try {
            OutputStream os = new EncryptingOutputStream(new FileOutputStream(screenshotFile), ivAndKey);
            // Quality 25 out of 100 keeps files small at the cost of detail.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 25, os);
            os.flush();
            os.close();

            // The key is recorded only after the stream is closed without error, so a failed write
            // leaves a newly made key unrecorded.
            app.getDaoService().getFileKeyDao().put(screenshotFile.getName(), ivAndKey);

            return true;
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while saving screenshot to disk");
        }

        return false;
    }

    /**
     * Renames the folder, then deletes it in the background. If the rename fails, for example
     * because there is no folder, the files stay and the failure is logged.
     */
    public synchronized void clearScreenshots(){
        File dir = ControlApplication.getInstance().getFilesDir();
        File screenshots = new File(dir, "screenshots");
        String tempName = "screenshots_temp";
        File temp = new File(dir, tempName);
        int i = 1;
        // i is appended to the growing name, so the names tried are screenshots_temp,
        // screenshots_temp1, screenshots_temp12, screenshots_temp123 and so on.
        while(temp.exists()){
            tempName += i;
            temp = new File(dir, tempName);
            i++;
        }

        // The folder is renamed first so its contents can be deleted in the background
        if(screenshots.renameTo(temp)){
            new DeleteDirectoryTask().execute(temp);
        } else {
            Logger.infoWithDetails(TAG, "Not deleting screenshots as unable to rename screenshot folder to temp");
        }
    }

    /**
     * Deletes each file through removeFile, then the folder itself. The folder delete runs in
     * finally, so it is attempted even after an error, and File.delete does nothing to a folder
     * that still has files in it.
     */
    public class DeleteDirectoryTask extends AsyncTask<File, Void, Void> {
        @Override
        public Void doInBackground(File... dirs) {
            Thread.currentThread().setName(DeleteDirectoryTask.class.getSimpleName());
            File screenshotFolder = dirs[0];
            if(!(screenshotFolder.exists() & screenshotFolder.isDirectory())){
                return null;
            }

            String[] files = screenshotFolder.list();
            int i = 0;
            try {
                for (i = 0; i < files.length; i++) {
                    removeFile(new File(screenshotFolder, files[i]));
                }
            } catch (Exception e){
                Logger.errorWithDetails(TAG, "Error while deleting screenshot folder.");
            } finally {
                screenshotFolder.delete();
            }

            return null;
        }
    }

    public class DeleteFileTask extends AsyncTask<File, Void, Boolean> {
        @Override
        public Boolean doInBackground(File... files) {
            Thread.currentThread().setName(DeleteFileTask.class.getSimpleName());
            File pictureFile = files[0];
            return removeFile(pictureFile);
        }
    }

    /**
     * Evicts the cache entry under the file name and recycles that bitmap, so any holder of the
     * same Bitmap can no longer draw it. Returns false when the file is missing, and in that case
     * the stored key is removed.
     */
    public final boolean removeFile(File file) {
        String fileName = file.getName();
        if(fileName == null){
            return false;
        }

        Bitmap bitmap = cache.remove(fileName);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }

        if (file.exists()) {
            return file.delete();
        } else{
            ControlApplication.getInstance().getDaoService().getFileKeyDao()
                    .remove(file.getName());
            return false;
        }
    }

    /**
     * Deletion runs later on executor, so the file may still exist when this returns. A null name
     * is ignored.
     */
    public void deleteScreenshot(String fileName){
        deleteFromDirectory(fileName, "screenshots");
    }

    public void deleteFromDirectory(String fileName, String path){
        if(fileName == null){
            return;
        }

        File file = new File(ControlApplication.getInstance().getFilesDir() + File.separator + path, fileName);
        new DeleteFileTask().executeOnExecutor(executor, file);
    }

    public void cacheBitmap(String key, Bitmap bitMap){
        cache.put(key, bitMap);
    }

    /**
     * Null is answered directly because LruCache.get throws NullPointerException for a null key.
     */
    public Bitmap getCachedBitmap(String key){
        if(key == null) {
            return null;
        }

        return cache.get(key);
    }

    public Bitmap removeCachedBitmap(String key){
        return cache.remove(key);
    }
}
