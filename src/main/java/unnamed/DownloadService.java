package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the queued downloads one after another on the download manager's thread, keeps their
 * rows in DownloadsProvider up to date and passes their progress to the registered listeners
 * (the download notifications).
 */
public class DownloadService implements Runnable, DownloadCallbacks {

    public static final String TAG = "DownloadService";

    public final Context context;
    public final StatusSource policy;
    public final DownloadListenerFactory connections;
    public final DownloadSettings settings;
    public final Map<Long, List<StreamEventListener>> listeners = new ConcurrentHashMap<Long, List<StreamEventListener>>();
    public volatile DownloadRunnable current;
    public volatile boolean running;
    public volatile boolean stopRequested;

    public DownloadService(Context context, StatusSource policy, DownloadListenerFactory connections, DownloadSettings settings) {
        this.context = context;
        this.policy = policy;
        this.connections = connections;
        this.settings = settings;
    }

    /**
     * Stores the download as NOT_STARTED and returns its id; the service thread picks it up.
     */
    public long enqueue(DownloadRequest download) {
        ContentValues values = new ContentValues();
        values.put("URL", download.getUrl());
        values.put("FILE_PATH", download.getFilePath());
        values.put("DISPLAY_NAME", download.getDisplayName());
        values.put("MIMETYPE", download.getMimeType());
        values.put("STATE", DownloadState.NOT_STARTED.ordinal());
        values.put("WIFI_ONLY", download.isWifiOnly());
        values.put("DISALLOW_ON_ROAMING", download.isDisallowOnRoaming());
        values.put("RESOURCE_ICON", download.getResourceIcon());
        values.put("CONNECTION_TYPE", download.getConnectionType());
        values.put("CONNECTION_PARAMS", new Gson().toJson(download.getConnectionParams()));
        values.put("SUPPORTS_RESUME", download.isSupportsResume());
        Uri row = context.getContentResolver().insert(DownloadManager.DOWNLOADS_URI, values);
        return ContentUris.parseId(row);
    }

    public boolean isRunning() {
        return running;
    }

    public void registerListener(long id, StreamEventListener listener) {
        List<StreamEventListener> registered = listeners.get(id);
        if (registered == null) {
            registered = new CopyOnWriteArrayList<StreamEventListener>();
            listeners.put(id, registered);
        }
        if (!registered.contains(listener)) {
            registered.add(listener);
        }
    }

    public void removeById(long id) {
        listeners.remove(id);
    }

    public final List<StreamEventListener> listenersOf(DownloadRequest download) {
        List<StreamEventListener> registered = listeners.get(download.getId());
        return registered == null ? new CopyOnWriteArrayList<StreamEventListener>() : registered;
    }

    public final void setState(long id, DownloadState state) {
        ContentValues values = new ContentValues();
        values.put("STATE", state.ordinal());
        DownloadManager.getInstance().updateDownload(values, id);
    }

    public final boolean isCurrent(DownloadRequest download) {
        DownloadRunnable runnable = current;
        return runnable != null && runnable.download.getId() == download.getId();
    }

    public void cancel(DownloadRequest download) {
        DownloadRunnable runnable = current;
        if (runnable != null && runnable.download.getId() == download.getId()) {
            runnable.cancel();
            return;
        }
        setState(download.getId(), DownloadState.USER_CANCELLED);
        onCancelled(download);
    }

    public void pause(DownloadRequest download) {
        if (isCurrent(download)) {
            current.pause();
            return;
        }
        setState(download.getId(), DownloadState.USER_PAUSED);
        onPaused(download);
    }

    public void resume(DownloadRequest download) {
        setState(download.getId(), DownloadState.NOT_STARTED);
        // Queued: the listeners hear it waits (onResume) before its first progress (onRange).
        onInterrupted(download);
        DownloadManager.getInstance().startService();
    }

    public void retry(DownloadRequest download) {
        ContentValues values = new ContentValues();
        values.put("STATE", DownloadState.NOT_STARTED.ordinal());
        values.put("RETRY_COUNT", 0);
        values.put("NEXT_RETRY_TIME", 0L);
        DownloadManager.getInstance().updateDownload(values, download.getId());
        // Queued: the listeners hear it waits (onResume) before its first progress (onRange).
        onInterrupted(download);
        DownloadManager.getInstance().startService();
    }

    /**
     * Starts the download again from its first byte.
     */
    public void restart(DownloadRequest download) {
        ContentValues values = new ContentValues();
        values.put("STATE", DownloadState.NOT_STARTED.ordinal());
        values.put("COMPLETED_BYTES", 0L);
        DownloadManager.getInstance().updateDownload(values, download.getId());
        File file = new File(download.getFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Cancels the download and deletes its row and file.
     */
    public void remove(DownloadRequest download) {
        if (isCurrent(download)) {
            current.cancel();
        }
        context.getContentResolver().delete(ContentUris.withAppendedId(DownloadManager.DOWNLOADS_URI, download.getId()),
                null, null);
        File file = new File(download.getFilePath());
        if (file.exists()) {
            file.delete();
        }
        DownloadNotifier.cancelNotification(download.getId());
    }

    /**
     * Stops the thread after the running download: a temporary stop (connectivity change) leaves
     * it waiting for the network, a final one cancels it.
     */
    public void stop(boolean temporary) {
        stopRequested = true;
        DownloadRunnable runnable = current;
        if (runnable != null) {
            if (temporary) {
                runnable.interruptDownload(true);
            } else {
                runnable.cancel();
            }
        }
    }

    /**
     * The next download to run: the oldest not started one whose retry time, if any, has come.
     */
    public final DownloadRequest nextDownload() {
        String selection = "STATE = ? AND NEXT_RETRY_TIME <= ?";
        Cursor cursor = context.getContentResolver().query(DownloadManager.DOWNLOADS_URI, DownloadColumns.PROJECTION,
                selection, new String[] {String.valueOf(DownloadState.NOT_STARTED.ordinal()),
                        String.valueOf(System.currentTimeMillis())}, "SCHEDULED_TIME asc");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? DownloadRequest.fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void run() {
        running = true;
        stopRequested = false;
        try {
            DownloadRequest download;
            while (!stopRequested && (download = nextDownload()) != null) {
                Logger.infoWithDetails(TAG, "Starting download ", String.valueOf(download.getId()));
                current = new DownloadRunnable(context, download, connections.createConnection(download), this);
                current.run();
                current = null;
            }
        } catch (RuntimeException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Download service stopped");
        } finally {
            current = null;
            running = false;
        }
    }

    @Override
    public void onStarted(DownloadRequest download) {
        onProgress(download);
    }

    @Override
    public void onProgress(DownloadRequest download) {
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onRange(download.getId(), download.getCompletedBytes(), download.getTotalBytes());
        }
    }

    @Override
    public void onCompleted(DownloadRequest download) {
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onStart(download.getId());
        }
    }

    @Override
    public void onPaused(DownloadRequest download) {
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onFinish(download.getId());
        }
    }

    @Override
    public void onCancelled(DownloadRequest download) {
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onCancel(download.getId());
        }
    }

    @Override
    public void onInterrupted(DownloadRequest download) {
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onResume(download.getId());
        }
    }

    /**
     * Queues the download again, later, until the policy's number of retries is used up; then it
     * fails.
     */
    @Override
    public void onFailed(DownloadRequest download) {
        ContentValues values = new ContentValues();
        if (download.getRetryCount() < policy.getCount()) {
            values.put("STATE", DownloadState.NOT_STARTED.ordinal());
            values.put("RETRY_COUNT", download.getRetryCount() + 1);
            values.put("NEXT_RETRY_TIME", System.currentTimeMillis() + policy.getTimestamp());
            DownloadManager.getInstance().updateDownload(values, download.getId());
            onInterrupted(download);
            return;
        }
        values.put("STATE", DownloadState.FAILED.ordinal());
        DownloadManager.getInstance().updateDownload(values, download.getId());
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onPause(download.getId());
        }
    }

    @Override
    public void onResumeUnsupported(DownloadRequest download) {
        restart(download);
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onRetry(download.getId());
        }
    }

    @Override
    public void onHttpError(DownloadRequest download, int responseCode, String responseMessage) {
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onStatus(download.getId(), responseCode, responseMessage);
        }
        onFailed(download);
    }

    @Override
    public void onUnauthorized(DownloadRequest download) {
        download.setRetryCount(policy.getCount());
        onHttpError(download, 401, "Unauthorized");
    }

    @Override
    public void onDirectoryError(DownloadRequest download) {
        setState(download.getId(), DownloadState.FAILED);
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onWait(download.getId());
        }
    }

    @Override
    public void onException(DownloadRequest download, Exception e) {
        for (StreamEventListener listener : listenersOf(download)) {
            listener.onError(download.getId(), e);
        }
        onFailed(download);
    }
}
