package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.net.URL;

/**
 * Favicons of web pages, from a cache or downloaded.
 */
public interface FaviconApi {

    /**
     * The favicon from the cache, else downloaded (and cached when large enough); null when the
     * download is too small.
     */
    Result getFavicon(Request request) throws FaviconException;

    /**
     * The cached favicon, or null.
     */
    Result getFaviconFromCache(Request request);

    /** Which favicon to get: its URL and the host it is cached under. */
    interface Request {
        URL getUrl();

        String getHost();
    }

    /** A favicon image. */
    interface Result {
        boolean isLargeEnough(Context context);

        Drawable toDrawable(Context context);

        Bitmap getBitmap();
    }

    /** A favicon that could not be downloaded or decoded. */
    class FaviconException extends Exception {
        public FaviconException(String message) {
            super(message);
        }

        public FaviconException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
