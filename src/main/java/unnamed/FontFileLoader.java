/*
 * Turns font data from a raw resource or a content URI into a read-only, memory-mapped ByteBuffer.
 * A resource font goes through disk first. createTempFile reserves a uniquely named file in the
 * cache directory, copyResourceToFile streams the resource into it, and mapFile maps it. The file
 * is then deleted whether or not these steps worked. A URI font is mapped directly from a file
 * descriptor opened through the content resolver. IOExceptions are caught and become null or false
 * results instead of being thrown.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FontFileLoader {

    /**
     * 将字体文件复制到缓存临时区，然后打开
     * @param context      The application context.
     * @param resources    The application resources.
     * @param id           The resource ID of the font file.
     * @return             The mapped ByteBuffer. If an error occurs this will be null.
     */
    public static ByteBuffer loadFontFromResource(Context context, Resources resources, int id) {
        File tmpFile = createTempFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            if (!copyResourceToFile(tmpFile, resources, id)) {
                return null;
            }
            return mapFile(tmpFile);
        } finally {
            // Runs on every exit path, including the null returns, so deletion of the temporary
            // copy is always attempted. The returned mapping does not depend on the channel that
            // created it.
            tmpFile.delete();
        }
    }

    /**
     * Copies the font data from the Resource to the file.
     */
    public static boolean copyResourceToFile(File destination, Resources resources, int resourceId) {
        InputStream is = null;
        try {
            is = resources.openRawResource(resourceId);
            return copyStreamToFile(destination, is);
        } finally {
            // Closes the resource stream even when copying fails. closeQuietly accepts null, which
            // covers the case where openRawResource throws before the assignment.
            closeQuietly(is);
        }
    }

    public static boolean copyStreamToFile(File file, InputStream is) {
        // Allows disk writes on this thread under StrictMode for the copy. The finally block
        // restores the previous policy after closing the stream.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            // Passing false truncates any content already in the file instead of appending to it.
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            // Copies in 1 KB chunks until read returns -1, writing only readLen bytes each time.
            // For example, with full reads a 2500-byte resource is written as 1024, 1024 and 452
            // bytes.
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(os);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * 在应用缓存目录中创建临时文件.
     */
    public static File createTempFile(Context context) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The process id and thread id in the prefix keep names from different processes and
        // threads apart. The numeric suffix separates attempts within one thread.
        final String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < TEMP_FILE_MAX_LENGTH; ++i) {

            final File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile returns false when the name already exists, so the loop moves on
                // to the next suffix; an IOException also just skips to the next one. If all
                // TEMP_FILE_MAX_LENGTH (100) names fail, the method returns null.
                final boolean created = file.createNewFile();
                if (created) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * 通过对应app的contentProvider
     */
    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the descriptor after mapping, and a null resource is simply
        // not closed. The mapping stays valid after its channel is closed.
        try (
                ParcelFileDescriptor pfd = DescriptorOpener.openDescriptor(resolver, uri, "r", cancellationSignal);) {
            if (pfd == null) {
                return null;
            }
            try (
                    FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());) {
                FileChannel channel = fis.getChannel();
                // Maps the whole content, from offset 0 to the channel's current size.
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static ByteBuffer mapFile(File file) {
        try (FileInputStream file2 = new FileInputStream(file)) {
            FileChannel channel = file2.getChannel();
            long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    public static Map<Uri, ByteBuffer> loadFontsFromUris(Context context, FontsContractCompat.FontInfo[] fonts, CancellationSignal maybeCancellationSignal) {
        HashMap<Uri, ByteBuffer> buffers = new HashMap<>();
        for (FontsContractCompat.FontInfo font : fonts) {
            // Only fonts with result code 0, the success code in FontsContractCompat, are loaded.
            if (font.getResultCode() != 0) {
                continue;
            }
            Uri uri = font.getUri();
            // Each distinct URI is mapped once. A failed mapping is still stored as a null value,
            // so a later duplicate of that URI does not retry it.
            if (!buffers.containsKey(uri)) {
                ByteBuffer buffer = mapUriToBuffer(context, maybeCancellationSignal, uri);
                buffers.put(uri, buffer);
            }
        }
        // Callers get a read-only view of the map.
        return Collections.unmodifiableMap(buffers);
    }

    /**
     * Swallows failures on close. It is called from finally blocks, where a thrown exception would
     * hide the real outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 创建临时文件最大尝试次数
     */
    private static final int TEMP_FILE_MAX_LENGTH = 100;

    /**
     * Log tag used by copyStreamToFile.
     */
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * Thin static wrapper around ContentResolver.openFileDescriptor with a cancellation signal. It
     * propagates FileNotFoundException, which mapUriToBuffer catches as an IOException.
     */
    public static class DescriptorOpener {
        public static ParcelFileDescriptor openDescriptor(ContentResolver mContentResolver, Uri uri, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException {
            return mContentResolver.openFileDescriptor(uri, mode, cancellationSignal);
        }
    }
}
