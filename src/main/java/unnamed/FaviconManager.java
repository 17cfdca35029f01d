/*
 * Supplies site favicons from a disk cache first and from the network second. getFavicon asks
 * DiskCache for a file keyed by the request's host. On a miss, NetworkFetcher downloads and
 * decodes the image, and a bitmap is written back and returned only if it is larger than the
 * favIconSize resource in both dimensions. FaviconRequest decides which URL is fetched, and
 * FaviconResult wraps the decoded Bitmap for size checks and drawing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;

public class FaviconManager implements FaviconApi {
    public DiskCache diskCache;
    public NetworkFetcher networkFetcher;
    public static final String TAG = "tx";

    public FaviconManager() {
        this.diskCache = new DiskCache();
        this.networkFetcher = new NetworkFetcher();
    }

    @Override
    public FaviconApi.Result getFavicon(FaviconApi.Request request) throws FaviconApi.FaviconException {
        FaviconApi.Result cachedResult = this.diskCache.read(request);
        if (cachedResult != null) {
            return cachedResult;
        }
        FaviconApi.Result downloadedResult = this.networkFetcher.download(request);
        try {
            // Both sides must strictly exceed favIconSize. For example, if favIconSize were 16, a
            // 32-wide, 16-high icon would fail because its height is not greater than 16, and it
            // would be neither cached nor returned.
            if (downloadedResult.isLargeEnough(ControlApplication.getInstance())) {
                this.diskCache.write(request, downloadedResult);
                return downloadedResult;
            }
            return null;
        }
        catch (IOException e) {
            // The decoded icon is dropped here even though the download succeeded, so the next
            // call for this host downloads it again.
            Logger.warnWithCauseAndDetails(FaviconManager.TAG, e, "Failed to cache downloaded favicon to disk");
            return null;
        }
    }

    public static String getTag() {
        return FaviconManager.TAG;
    }

    @Override
    public FaviconApi.Result getFaviconFromCache(final FaviconApi.Request request) {
        return this.diskCache.read(request);
    }

    public void clearCache() {
        this.diskCache.clear();
    }

    public static class FaviconResult implements FaviconApi.Result {
        public final Bitmap bitmap;

        public FaviconResult(final Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public boolean isLargeEnough(final Context context) {
            return this.bitmap.getHeight() > context.getResources().getInteger(R.integer.favIconSize) && this.bitmap.getWidth() > context.getResources().getInteger(R.integer.favIconSize);
        }

        @Override
        public Drawable toDrawable(final Context context) {
            return new BitmapDrawable(context.getResources(), this.bitmap);
        }

        @Override
        public Bitmap getBitmap() {
            return this.bitmap;
        }
    }

    public static class FaviconRequest implements FaviconApi.Request {
        public final URL url;
        public final boolean useRootFavicon;
        public final String host;

        public FaviconRequest(final URL url, final boolean useRootFaviconWhenDefined, final String host) {
            this.url = url;
            this.useRootFavicon = useRootFaviconWhenDefined;
            this.host = host;
        }

        /**
         * With useRootFavicon set, the stored url is ignored and an http URL for the path
         * /favicon.ico on the host is built instead. If that URL is malformed, the error is logged
         * and null is returned to the caller.
         */
        @Override
        public URL getUrl() {
            if (this.useRootFavicon) {
                try {
                    return new URL("http", this.host, "/favicon.ico");
                }
                catch (MalformedURLException e) {
                    Logger.errorWithCauseAndDetails(FaviconManager.TAG, e, "Malformed URL");
                }
                return null;
            }
            return this.url;
        }

        @Override
        public String getHost() {
            return this.host;
        }
    }

    public static class NetworkFetcher {
        /**
         * Opens a pinned connection, handles one 302, 301 or 303 response by hand, and decodes the
         * body into a bitmap. Failures, including a null decode and OutOfMemoryError, leave as
         * FaviconException, and the finally block closes the stream and the connection on all
         * paths.
         */
        public final FaviconApi.Result download(final FaviconApi.Request request) throws FaviconApi.FaviconException {
            InputStream downloadInputStream = null;
            HttpURLConnection urlConnection = null;
            try {
                final BrowserController browserController = PolicyFacadeImpl.getInstance();
                X509Certificate trustedCertificate = null;
                // A certificate is passed for pinning only while the browser controller is
                // suspended and its proxy state is connected; otherwise null goes to
                // openPinnedConnection.
                if (browserController.isSuspended() && browserController.getStatus() == ConnectionState2.ProxyState.STATE_CONNECTED) {
                    trustedCertificate = browserController.getCertificate();
                }
                urlConnection = (HttpURLConnection)HttpClientSupport.openPinnedConnection(request.getUrl(), null, trustedCertificate);
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.connect();
                final int responseCode = urlConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER)) {
                    final String url = urlConnection.getHeaderField("Location");
                    Logger.debugWithDetails(FaviconManager.TAG, "Redirect to url ", url);
                    // carry the cookies of the redirect response over to the new location
                    final String cookies = urlConnection.getHeaderField("Set-Cookie");
                    // A missing Location header makes this constructor throw
                    // MalformedURLException, which ends the download as FaviconException. The new
                    // connection is not connected explicitly; getInputStream below connects it.
                    URL newUrl = new URL(url);
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection)HttpClientSupport.openPinnedConnection(newUrl,null,trustedCertificate);
                    urlConnection.setRequestProperty("Cookie",cookies);
                }
                downloadInputStream = urlConnection.getInputStream();
                final BufferedInputStream bufferedInputStream = new BufferedInputStream(downloadInputStream);
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                final Resources resources = ControlApplication.getInstance().getResources();
                opts.outHeight = resources.getDimensionPixelSize(R.dimen.favicon_height);
                opts.outWidth = resources.getDimensionPixelSize(R.dimen.favicon_width);
                final Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream,null,opts);
                // decodeStream returns null for data that is not a recognisable image, for example
                // an HTML error page.
                if (bitmap == null) {
                    throw new FaviconApi.FaviconException("Downloaded image could not be decoded to bitmap");
                }
                return new FaviconResult(bitmap);
            }
            catch (OutOfMemoryError e) {
                Logger.errorWithCauseAndDetails(FaviconManager.TAG, e, "Exception while downloading favicon");
                throw new FaviconApi.FaviconException("Failed to download favicon.", e);
            }
            catch (Exception e2) {
                throw new FaviconApi.FaviconException("Failed to download favicon.", e2);
            }
            finally {
                // Only the underlying stream is closed, which also ends reads through the buffered
                // wrapper. A close failure is only logged, so it cannot replace the result or the
                // exception already on its way out.
                if (downloadInputStream != null) {
                    try {
                        downloadInputStream.close();
                    }
                    catch (Exception e3) {
                        Logger.warnWithCauseAndDetails(FaviconManager.TAG, e3, "Failed to close favicon download input stream");
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    public static class DiskCache {
        /**
         * Computed once, when DiskCache is first loaded, as a favicons folder under the WebView
         * cache directory.
         */
        public static final String CACHE_DIR;
        public DiskCache() {
        }

        /**
         * Deletes only the files directly inside the cache folder and leaves the folder itself. If
         * the path is not a directory, list returns null, and the resulting exception is logged
         * like any other failure.
         */
        public final void clear() {
            try {
                final File cacheFile = new File(DiskCache.CACHE_DIR);
                if (cacheFile.exists()) {
                    final String[] files = cacheFile.list();
                    final int len = files.length;
                    for (int i = 0; i < len; ++i) {
                        new File(cacheFile.getPath(), files[i]).delete();
                    }
                }
            }
            catch (Exception e) {
                Logger.errorWithCauseAndDetails(FaviconManager.getTag(), e, " exception while clearing cache");
            }
        }

        /**
         * Returns null both when no file exists for the host and when the file cannot be decoded,
         * so a corrupt entry behaves like a miss and getFavicon downloads the icon again.
         */
        public final FaviconApi.Result read(final FaviconApi.Request request) {
            final File cacheFile = new File(DiskCache.CACHE_DIR, this.keyFor(request));
            if (cacheFile.exists()) {
                final BitmapFactory.Options opt = new BitmapFactory.Options();
                final Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opt);
                if (bitmap != null) {
                    return new FaviconResult(bitmap);
                }
            }
            return null;
        }

        /**
         * Creates the cache folder (one level only, through mkdir) and the file when they are
         * absent. Exceptions from compress are logged and swallowed and can leave an empty or
         * partial file, while IOExceptions from creating or closing the file reach getFavicon.
         */
        public final void write(final FaviconApi.Request request, final FaviconApi.Result result) throws IOException {
            File cacheFile = new File(DiskCache.CACHE_DIR, this.keyFor(request));
            if (!cacheFile.exists()) {
                cacheFile.getParentFile().mkdir();
                cacheFile.createNewFile();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cacheFile);
                // PNG is lossless, so the quality argument 0 does not degrade the image.
                result.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, out);
                out.flush();
            }catch (Exception e){
                Logger.errorWithDetails(FaviconManager.getTag(),"Exception while compressing");
            }finally {
                if (out != null) {
                    out.close();
                }

            }
        }

        /**
         * The key depends on the host only, so every page on one host shares one file, and two
         * hosts with equal String hash codes overwrite each other. For example, a host whose
         * hashCode is -42 is stored in a file named -42.
         */
        public final String keyFor(final FaviconApi.Request request) {
            return String.valueOf(request.getHost().hashCode());
        }

        static {
            CACHE_DIR = WebViewUtils.getCacheDirectory().toString() + File.separator + "favicons";
        }
    }
}
