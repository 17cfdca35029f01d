/*
 * Runs one download on a worker thread. run checks the stop flags, fills in a missing URL and
 * corrects the stored byte count to the file's length. It then either decodes a data URL or
 * connects over HTTP and branches on the response code. Body bytes flow through transferFromUrl
 * and copyStream into an encrypting stream that appends to the target file, so a resumed download
 * continues where the file ends. Each state change is saved through DownloadManager.updateDownload
 * and reported to the DownloadCallbacks listener. cancel, pause and interruptDownload only set
 * volatile flags, which run checks before starting and copyStream checks before every read.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadRunnable implements Runnable {
    public static final String TAG = "cs";

    public final DownloadRequest download;
    public final HttpConnection connection;
    /**
     * Scratch map reused for each DownloadManager update; every writer clears it before filling
     * it, so one update's columns never leak into the next.
     */
    public final ContentValues values;
    public final DownloadCallbacks deliveryListener;
    /**
     * These flags are set by cancel, pause and interruptDownload, usually from another thread;
     * volatile makes the download thread see a change at its next check.
     */
    public volatile boolean cancelled;
    public volatile boolean paused;
    public volatile boolean interrupted;
    public volatile boolean waitingForNetwork;
    /**
     * Set only by copyStream when read returns -1; transferFromUrl then judges the download
     * complete, and finishOutput passes it to the encrypting stream's finish.
     */
    public volatile boolean eofReached;
    public Context context;

    public DownloadRunnable(final Context context, final DownloadRequest download, final HttpConnection connection,
                      final DownloadCallbacks deliveryListener) {
        this.download = download;
        this.connection = connection;
        this.deliveryListener = deliveryListener;
        values = new ContentValues();
        this.context = context;
    }

    /**
     * Asks for the body without content encoding, adds any WebView cookies stored for the URL, and
     * when bytes are already stored requests only the rest with an open-ended range, e.g. 4096
     * completed bytes gives "Range: bytes=4096-".
     */
    public final void addRequestHeaders(final HttpConnection connection) {
        connection.setHeader("Accept-Encoding", "identity");
        connection.setHeader("Accept", "*/*");
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(download.getUrl());
        if(cookie != null && cookie.length() > 0) {
            Logger.infoWithDetails(TAG, "Adding cookie");
            connection.appendHeader("Cookie", cookie);
        } else {
            Logger.infoWithDetails(TAG, "No cookie being added ");
        }
        if (download.getCompletedBytes() > 0) {
            Logger.debugWithDetails(TAG, "Adding range header: bytes=" + download.getCompletedBytes() + "-");
            connection.appendHeader("Range", "bytes=" + download.getCompletedBytes() + "-");
        }
    }

    /**
     * The finally block runs even when flush throws. An encrypting stream is finished with the EOF
     * flag, and the count it reports as pending is saved as PADDING on the download row; any other
     * stream is closed. IOExceptions from every step are swallowed, so callers in a finally block
     * never see a throw.
     */
    public final void finishOutput(final OutputStream outStream) {
        try {
            try {
                outStream.flush();
            } finally {
                if (outStream instanceof EncryptingOutputStream) {
                    ((EncryptingOutputStream) outStream).finish(eofReached);
                    final int paddingLength = ((EncryptingOutputStream) outStream).pendingCount();
                    ContentValues values = new ContentValues();
                    values.put("PADDING", paddingLength);
                    DownloadManager.getInstance().updateDownload(values, download.getId());
                }
                else {
                    outStream.close();
                }
            }
        }
        catch (IOException e) {

        }
    }

    /**
     * Splits a data URL at the first colon and the first comma: the text between them is the media
     * info, the text after the comma is the payload. Base64 payloads are decoded directly.
     * Otherwise the payload is percent-decoded with the charset named after "=", or with US-ASCII
     * when none is given, and the string is turned into bytes with the platform default charset.
     * Example: "data:text/plain;charset=UTF-8,a%20b" yields charset "UTF-8" and the bytes of "a
     * b". An unsupported charset is logged and gives null.
     */
    public final byte[] decodeDataUrl(final String dataUrl) {
        int infoIndex = dataUrl.indexOf(":");
        int commaIndex = dataUrl.indexOf(",");
        // Without a comma the payload is empty, so the result is an empty array rather than null.
        String data = commaIndex != -1 ? dataUrl.substring(commaIndex + 1) : "";
        // Info is taken only when the colon comes before the comma; otherwise it stays empty and
        // the US-ASCII branch is used.
        String info = (data != null && infoIndex != -1 && (infoIndex + 1 <= commaIndex)) ? dataUrl.substring(infoIndex + 1, commaIndex) : "";
        String charset = "";
        if (!TextUtils.isEmpty(info)) {
            // A ";base64" marker wins even when a charset is also named.
            if (info.contains(";base64")) {
                return Base64.decode(data, 0);
            }
            int charsetIndex = info.indexOf("=");
            if (charsetIndex != -1) {
                charset = info.substring(charsetIndex + 1);
            }
        }

        if (!TextUtils.isEmpty(charset)) {
            try {
                return URLDecoder.decode(data, charset).getBytes();
            }
            catch (UnsupportedEncodingException e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Data url encoding: " + charset + "not supported");
            }
        }
        else {
            try {
                return URLDecoder.decode(data, "US-ASCII").getBytes();
            }
            catch (UnsupportedEncodingException e) {
                Logger.errorWithCauseAndDetails(TAG, e,"Data url encoding: " + charset + "not supported");
            }
        }

        return null;

    }

    /**
     * Accepts the download when the size is unknown (-1) or the stored count equals the total,
     * e.g. 1000 of 1000 completes while 900 of 1000 fails. On success COMPLETE is saved together
     * with PROTECTED, which is written only when ProtectionManager returns true for the
     * file-provider URI. On a mismatch the retry count is set to the policy's count before
     * onFailed.
     */
    public final void onDownloadComplete() {
        if (download.getTotalBytes() == -1 || download.getCompletedBytes() == download.getTotalBytes()) {
            Logger.infoWithDetails(TAG, "Completed download " + download);
            download.setState(DownloadState.COMPLETE);
            values.clear();
            values.put("STATE", download.getState().ordinal());
            // mark protected
            ProtectionRequest protectionRequest = new ProtectionRequest(download.getDisplayName(), download.getMimeType(),
                    WebViewUtils.getFileProviderUri(false,download));
            boolean isProtected = ProtectionManager.getInstance().protect(context, protectionRequest);
            if (isProtected) {
                values.put("PROTECTED", isProtected);
            }
            DownloadManager.getInstance().updateDownload(values, download.getId());
            deliveryListener.onCompleted(download);
        } else {
            Logger.errorWithDetails(TAG, "Size mismatch after stream end " + download);
            download.setRetryCount(DownloadManager.getInstance().getPolicy().getCount());
            deliveryListener.onFailed(download);
        }
    }

    /**
     * Any Transfer-Encoding header, a missing Content-Length and an unparsable one all give -1.
     * For example, "Content-Length: 2048" alone stores 2048. The total is saved before any
     * callback. Resume is reported unsupported when the size is unknown unless the transfer is
     * chunked, and onStarted follows in every case.
     */
    public final void updateContentLength() {
        String targetFileSize = connection.getHeaderField("Transfer-Encoding");
        if (targetFileSize == null) {
            String contentLength = connection.getHeaderField("Content-Length");
            if (contentLength == null) {
                download.setTotalBytes(-1);
            } else {
                try {
                    long totalBytes = Long.parseLong(contentLength);
                    download.setTotalBytes(totalBytes);
                } catch (Exception e) {
                    download.setTotalBytes(-1);
                }
            }
        } else {
            Logger.infoWithDetails(TAG, "Ignoring Content-Length since Transfer-Encoding is also defined");
            download.setTotalBytes(-1);
        }
        values.clear();
        values.put("TOTAL_BYTES", download.getTotalBytes());
        DownloadManager.getInstance().updateDownload(values, download.getId());
        if (download.getTotalBytes() == -1 && (targetFileSize == null || !targetFileSize.equalsIgnoreCase("chunked"))) {
            deliveryListener.onResumeUnsupported(download);
        }
        deliveryListener.onStarted(download);
    }

    /**
     * Returns true when the target path has no parent or the parent is already a directory;
     * otherwise returns the result of mkdirs, which is false when a plain file is in the way. Any
     * exception is logged and gives false.
     */
    public final boolean ensureParentDirectory() {
        try {
            final File parentFile = new File(download.getFilePath()).getParentFile();
            if (parentFile != null && !parentFile.isDirectory()) {
                return parentFile.mkdirs();
            }
            return true;
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
        return false;
    }

    /**
     * Only sets the flag; the running download acts on it at its next check in run or copyStream.
     */
    public void cancel() {
        cancelled = true;
    }

    public void pause() {
        paused = true;
    }


    /**
     * wfn picks the state left behind: WAITING_FOR_NETWORK when true, NOT_STARTED when false.
     * waitingForNetwork is written before interrupted, so a reader that sees interrupted as true
     * also sees the matching wfn value.
     */
    public void interruptDownload(final boolean wfn) {
        this.waitingForNetwork = wfn;
        interrupted = true;
    }

    /**
     * Opens the source (the decoded bytes of a data URL or the connection body), makes sure the
     * download has a key and IV, and copies through an EncryptingOutputStream that appends to the
     * target file. Early returns still pass through the finally block, so COMPLETED_BYTES is saved
     * and both streams are finished before completion is judged.
     */
    public final void transferFromUrl() {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String url = download.getUrl();
            if (URLUtil.isDataUrl(url)) {
                byte[] data = decodeDataUrl(url);
                if (data != null) {
                    inputStream = new ByteArrayInputStream(data);
                }
                else {
                    Logger.warnWithDetails(TAG, "Unable to parse data uri");
                    return;
                }
            }
            else {
                inputStream = connection.openInputStream();
            }
            Logger.debugWithDetails(TAG, "Using acme secure stream");
            String encryptionKey = download.getEncryptionKey();
            String nonce = download.getInitializationVector();
            // A key and IV are created only when none are stored; a resumed download reuses the
            // saved pair for the bytes it appends. Both are saved as Base64 before any byte is
            // written.
            if (TextUtils.isEmpty(encryptionKey)) {
                byte[] key256 = PbkdfKeys.newKey256();
                byte[] nonce128 = PbkdfKeys.newKey128();
                encryptionKey = Base64.encodeToString(key256, 0);
                nonce = Base64.encodeToString(nonce128, 0);
                download.setEncryptionKey(encryptionKey);
                download.setInitializationVector(nonce);
                values.clear();
                values.put("ENCRYPTION_KEY", encryptionKey);
                values.put("INITIALIZATION_VECTOR", nonce);
                DownloadManager.getInstance().updateDownload(values, download.getId());
            }
            EncryptionSpec spec = new EncryptionSpec(encryptionKey, 0, EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7, nonce);
            // The second FileOutputStream argument opens the file in append mode, which matches
            // the Range request built from the completed byte count.
            outputStream = new EncryptingOutputStream(new FileOutputStream(download.getFilePath(), true),
                    spec);
            copyStream(inputStream, outputStream);
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "On Exception: ");
            download.setState(DownloadState.NOT_STARTED);
            download.setErrorMessage(e.getMessage());
            values.clear();
            values.put("STATE", download.getState().ordinal());
            values.put("ERROR_MESSAGE", download.getErrorMessage());
            DownloadManager.getInstance().updateDownload(values, download.getId());
            deliveryListener.onHttpError(download, 500, e.getLocalizedMessage());
            return;
        } finally {
            values.clear();
            long completedBytes = download.getCompletedBytes();
            values.put("COMPLETED_BYTES", completedBytes);
            // A data URL sends no length header, so its total is set to the number of bytes
            // actually copied, e.g. a 12-byte payload saves 12 for both counts.
            if (URLUtil.isDataUrl(download.getUrl())) {
                download.setTotalBytes(completedBytes);
                values.put("TOTAL_BYTES", completedBytes);
            }
            DownloadManager.getInstance().updateDownload(values, download.getId());
            if(inputStream != null) {
                closeQuietly(inputStream);
            }
            if(outputStream != null) {
                finishOutput(outputStream);
            }
        }
        // eofReached is true only when copyStream read to -1; a cancel, pause, interruption or
        // read error leaves it false, so completion is not attempted.
        if (eofReached) {
            onDownloadComplete();
        }
    }

    /**
     * Copies 8 KiB at a time and checks cancel, then pause, then interrupt before each read, so
     * cancel wins when several flags are set. Each outcome saves its state and notifies the
     * listener once before returning. The completed count grows by each read in memory and is
     * saved on pause, on interruption, at a progress tick during a stop request, and by
     * transferFromUrl's finally block.
     */
    public final void copyStream(final InputStream inputStream, final OutputStream outStream) {
        byte[] buffer = new byte[1024 * 8];
        while (true) {
            // The inner loop only exits by return, so the outer loop never repeats and i is reset
            // only at a progress tick.
            int i = 0;
            while (true) {
                if (cancelled) {
                    Logger.infoWithDetails(TAG, "Download cancelled by user " + download);
                    download.setState(DownloadState.USER_CANCELLED);
                    values.clear();
                    values.put("STATE", download.getState().ordinal());
                    DownloadManager.getInstance().updateDownload(values, download.getId());
                    deliveryListener.onCancelled(download);
                    return;
                } else if (paused) {
                    Logger.infoWithDetails(TAG, "Download paused by user " + download);
                    download.setState(DownloadState.USER_PAUSED);
                    values.clear();
                    values.put("COMPLETED_BYTES", download.getCompletedBytes());
                    values.put("STATE", download.getState().ordinal());
                    DownloadManager.getInstance().updateDownload(values, download.getId());
                    deliveryListener.onPaused(download);
                    return;
                } else if (interrupted) {
                    Logger.infoWithDetails(TAG, "Download is interrupted " + download);
                    if (waitingForNetwork) {
                        download.setState(DownloadState.WAITING_FOR_NETWORK);
                    } else {
                        download.setState(DownloadState.NOT_STARTED);
                    }
                    values.clear();
                    values.put("STATE", download.getState().ordinal());
                    values.put("COMPLETED_BYTES", download.getCompletedBytes());
                    DownloadManager.getInstance().updateDownload(values, download.getId());
                    deliveryListener.onInterrupted(download);
                    return;
                } else {
                    int read;
                    try {
                        read = inputStream.read(buffer);
                    } catch (IOException e) {
                        // A read that fails with this exact message returns without an error state
                        // or callback; eofReached stays false, so the download is neither
                        // completed nor failed here.
                        if ("unexpected end of stream".equals(e.getMessage())) {
                            return;
                        }
                        Logger.errorWithCauseAndDetails(TAG, e,"on Http Error:500");
                        download.setState(DownloadState.NOT_STARTED);
                        download.setErrorMessage(e.getMessage());
                        values.clear();
                        values.put("STATE", download.getState().ordinal());
                        values.put("ERROR_MESSAGE", download.getErrorMessage());
                        DownloadManager.getInstance().updateDownload(values, download.getId());
                        deliveryListener.onHttpError(download, 500, e.getLocalizedMessage());
                        return;
                    }
                    if (read == -1) {
                        eofReached = true;
                        return;
                    }

                    try {
                        outStream.write(buffer, 0, read);
                    } catch (IOException e2) {
                        Logger.errorWithCauseAndDetails(TAG, e2,"on Http Error:500");
                        download.setState(DownloadState.NOT_STARTED);
                        download.setErrorMessage(e2.getMessage());
                        values.clear();
                        values.put("STATE", download.getState().ordinal());
                        values.put("ERROR_MESSAGE", download.getErrorMessage());
                        DownloadManager.getInstance().updateDownload(values, download.getId());
                        deliveryListener.onHttpError(download, 500, e2.getLocalizedMessage());
                        return;
                    }
                    // The count is raised only after a successful write, so bytes from a failed
                    // write are never counted.
                    long downloadedBytes = read + download.getCompletedBytes();
                    Logger.debugWithDetails(TAG, "Downloaded " + downloadedBytes + " of total:" + download.getTotalBytes());
                    download.setCompletedBytes(downloadedBytes);
                    //report progress every 11 chunks
                    // i runs from 0 to 10, so progress fires on every 11th chunk: 11 × 8192 =
                    // 90112 bytes when reads fill the buffer. COMPLETED_BYTES is persisted at this
                    // point only if the manager has a stop request.
                    if (i == 10) {
                        if (DownloadManager.getInstance().isStopRequested()) {
                            values.clear();
                            values.put("COMPLETED_BYTES", download.getCompletedBytes());
                            DownloadManager.getInstance().updateDownload(values, download.getId());
                        }
                        deliveryListener.onProgress(download);
                        i = 0;
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Ignores any IOException from close, so the cleanup in transferFromUrl's finally block cannot
     * throw.
     */
    public final void closeQuietly(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            //nothing
        }
    }

    /**
     * Flags that are already set end the run at once with their state saved. Otherwise the URL and
     * byte count are prepared and the transfer is chosen by URL type and response code.
     */
    @Override
    public void run() {
        Thread.currentThread().setName(TAG);
        try {
            if (cancelled) {
                Logger.infoWithDetails(TAG, "Download cancelled by user " + download);
                download.setState(DownloadState.USER_CANCELLED);
                values.clear();
                values.put("STATE", download.getState().ordinal());
                DownloadManager.getInstance().updateDownload(values, download.getId());
                deliveryListener.onCancelled(download);
                return;
            } else if (paused) {
                Logger.infoWithDetails(TAG, "Download paused by user " + download);
                download.setState(DownloadState.USER_PAUSED);
                values.clear();
                values.put("COMPLETED_BYTES", download.getCompletedBytes());
                values.put("STATE", download.getState().ordinal());
                DownloadManager.getInstance().updateDownload(values, download.getId());
                deliveryListener.onPaused(download);
                return;
            } else if (interrupted) {
                // Unlike the interruption path in copyStream, COMPLETED_BYTES is not written here;
                // no bytes have been moved in this run yet.
                Logger.infoWithDetails(TAG, "Download interrupted " + download);
                if (waitingForNetwork) {
                    download.setState(DownloadState.WAITING_FOR_NETWORK);
                } else {
                    download.setState(DownloadState.NOT_STARTED);
                }
                values.clear();
                values.put("STATE", download.getState().ordinal());
                DownloadManager.getInstance().updateDownload(values, download.getId());
                deliveryListener.onInterrupted(download);
                return;
            } else {
                // An empty URL is fetched through the connection and saved; an empty result calls
                // onFailed without changing the state.
                if (TextUtils.isEmpty(download.getUrl())) {
                    String url = connection.fetchDownloadUrl();
                    if (TextUtils.isEmpty(url)) {
                        Logger.errorWithDetails(TAG, "Fetching download URL failed");
                        deliveryListener.onFailed(download);
                        return;
                    }
                    download.setUrl(url);
                    values.clear();
                    values.put("URL", url);
                    DownloadManager.getInstance().updateDownload(values, download.getId());
                }

                // The file on disk decides where to resume: e.g. 5000 stored bytes with a
                // 4096-byte file resets the count to 4096, so the Range header and the append
                // position agree. A missing file has length 0, so the download restarts from zero.
                File targetFile = new File(download.getFilePath());
                if (targetFile.length() != download.getCompletedBytes()) {
                    Logger.errorWithDetails(TAG, "Size mismatch between file size (" + targetFile.length() + ") and completed bytes (" + download.getCompletedBytes() + "). Reconciling.");
                    download.setCompletedBytes(targetFile.length());
                    values.clear();
                    values.put("COMPLETED_BYTES", targetFile.length());
                    DownloadManager.getInstance().updateDownload(values, download.getId());
                }

                // Data URLs need no connection; every other URL gets a fresh request and headers
                // before connect.
                if (!ensureParentDirectory()) {
                    deliveryListener.onDirectoryError(download);
                } else if (URLUtil.isDataUrl(download.getUrl())) {
                    transferFromUrl();
                } else {
                    connection.setRequest(connection.newRequest());
                    addRequestHeaders(connection);
                    Logger.debugWithDetails(TAG,"Trying connection to " + download.getUrl());
                    connection.connect();
                    Logger.debugWithDetails(TAG, "Connection established with " + download.getUrl());
                    int responseCode = connection.getResponseCode();
                    switch (responseCode) {
                        // A full 200 body cannot be appended to bytes that are already stored, so
                        // resume is reported unsupported. A fresh start saves ONGOING, reads the
                        // size headers and then transfers.
                        case 200:
                            if (download.getCompletedBytes() > 0) {
                                Logger.errorWithDetails(TAG, "Download cannot be resumed " + download);
                                deliveryListener.onResumeUnsupported(download);
                                return;
                            }
                            download.setState(DownloadState.ONGOING);
                            values.clear();
                            values.put("STATE", download.getState().ordinal());
                            DownloadManager.getInstance().updateDownload(values, download.getId());
                            updateContentLength();
                            transferFromUrl();
                            return;
                        // 206 is accepted only when resuming; a partial body for a fresh start is
                        // reported as resume unsupported. updateContentLength is not called, so
                        // the stored total is kept.
                        case 206:
                            if (download.getCompletedBytes() == 0) {
                                Logger.errorWithDetails(TAG, "Download cannot be resumed " + download);
                                deliveryListener.onResumeUnsupported(download);
                                return;
                            }
                            Logger.infoWithDetails(TAG, "Resuming download " + download);
                            download.setState(DownloadState.ONGOING);
                            values.clear();
                            values.put("STATE", download.getState().ordinal());
                            DownloadManager.getInstance().updateDownload(values, download.getId());
                            deliveryListener.onStarted(download);
                            transferFromUrl();
                            return;
                        case 401:
                            Logger.errorWithDetails(TAG, "Download unauthorized " + download);
                            deliveryListener.onUnauthorized(download);
                            return;
                        // 416 answers a Range the server cannot satisfy, such as a start at or
                        // beyond the resource's length.
                        case 416:
                            Logger.errorWithDetails(TAG, "Download cannot be resumed. Request range unsatisfied " + download);
                            deliveryListener.onResumeUnsupported(download);
                            return;
                        // Every other code is reported as error 500 with the server's reason
                        // phrase; only ERROR_MESSAGE is saved and the state is left unchanged.
                        default:
                            Logger.errorWithDetails(TAG, "on Http Error:500 " + download + " responseCode: " + responseCode);
                            download.setErrorMessage("Http Error:500");
                            values.clear();
                            values.put("ERROR_MESSAGE", download.getErrorMessage());
                            DownloadManager.getInstance().updateDownload(values, download.getId());
                            deliveryListener.onHttpError(download, 500, connection.getResponseMessage());
                            return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e,"On exception for Download: " + download);
            download.setState(DownloadState.NOT_STARTED);
            download.setErrorMessage(e.getMessage());
            values.clear();
            values.put("STATE", download.getState().ordinal());
            values.put("ERROR_MESSAGE", download.getErrorMessage());
            DownloadManager.getInstance().updateDownload(values, download.getId());
            deliveryListener.onException(download, e);
        } finally {
            // Disconnects on every exit, including data URLs and early returns; a failure here is
            // only logged.
            try {
                connection.disconnect();
            } catch (IOException e) {
               Logger.debugWithCauseAndDetails(TAG, e, "Connection disconnect exception: ");
            }
        }
    }
}
