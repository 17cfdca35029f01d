/*
 * Manages downloads stored as rows of a content provider under DOWNLOADS_URI. Each public
 * operation reads the row by id into a DownloadRequest and hands it to a DownloadService. The
 * service runs on its own thread, created by startService and halted through stopService. A
 * receiver registered for connectivity-change broadcasts sits alongside onConnectivityChanged,
 * which stops the service and possibly restarts it depending on network type and the StatusSource
 * policy. init stores a single static instance for getInstance; cleanUp tears down that instance's
 * files, notifications and rows.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class DownloadManager {
    /**
     * Base URI for the table; a single row is addressed by appending its id with ContentUris.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://com.zalrenex.maas360.securebrowser.android.downloads/downloads");
    public static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Set only by init; until then getInstance returns null and cleanUp just logs.
     */
    public static DownloadManager instance;
    /**
     * Holds the DownloadListenerFactory passed to the constructor; enqueue asks it for a numeric
     * type id for each connection class.
     */
    public final DownloadListenerFactory settings;
    public final DownloadService service;
    public final Context context;
    /**
     * Created before the service so the service and onConnectivityChanged share the same policy
     * object.
     */
    public StatusSource policy;
    public NetworkReceiver networkReceiver;
    /**
     * Replaced with a new Thread on every startService; stop and start both check it for being
     * alive.
     */
    public Thread serviceThread;
    /**
     * Volatile so a write from one thread is seen by others without locking.
     */
    public volatile boolean stopRequested;

    /**
     * Registers a receiver that stays registered until deleteAll unregisters it.
     */
    public DownloadManager(final Context context, final DownloadListenerFactory listener, final DownloadSettings settings) {
        this.context = context;
        this.policy = new DefaultStatusSource();
        this.service = new DownloadService(context, this.policy, listener, settings);
        this.settings = listener;
        context.registerReceiver(this.networkReceiver = new NetworkReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Synchronized on the class; the instance is not cleared after deleting, so later getInstance
     * calls still return it.
     */
    public static synchronized void cleanUp() {
        if (DownloadManager.instance == null) {
            Logger.errorWithDetails(DownloadManager.TAG, "Download manager already cleaned up");
            return;
        }
        DownloadManager.instance.deleteAll();
    }

    public static DownloadManager getInstance() {
        return DownloadManager.instance;
    }

    /**
     * Each call builds a new manager, registering a fresh receiver and replacing the static
     * instance.
     */
    public static void init(Context context, DownloadListenerFactory listenerFactory, DownloadSettings settings) {
        DownloadManager.instance = new DownloadManager(context, listenerFactory, settings);
    }

    /**
     * Returns the id of an existing row with the same URL and file path that is neither FAILED nor
     * USER_CANCELLED instead of adding a duplicate. Otherwise it returns the id from the service,
     * or -1 when the connection class has no type id.
     */
    public synchronized long enqueue(final String url, final String filePath, final String fileName, final boolean unknownSize, final boolean unknownType, final int source, final HttpConnection httpConnection, boolean extraFlag, String extraValue) {
        final DownloadRequest ongoingDownload = this.findOngoing(url, filePath);
        if (ongoingDownload != null) {
            Logger.errorWithDetails(DownloadManager.TAG, "Ongoing download already exists: " + ongoingDownload);
            return ongoingDownload.getId();
        }
        // A result of -1 means the factory has no handler type for this HttpConnection class.
        final int typeId = this.settings.getTypeId(httpConnection.getClass());
        if (typeId == -1) {
            Logger.errorWithDetails(DownloadManager.TAG, "Don't know how to handle " + httpConnection.getClass().getName());
            return -1L;
        }
        return this.service.enqueue(new DownloadRequest(url, filePath, fileName, unknownSize, unknownType, source, typeId, httpConnection.getHeaders(), extraFlag, extraValue));
    }

    public void cancel(final long id) {
        final DownloadRequest download = this.getDownload(id);
        if (download != null) {
            this.service.cancel(download);
            return;
        }
        Logger.errorWithDetails(DownloadManager.TAG, "No download with ID: " + id);
    }

    /**
     * Runs in this order: stop the service, wait for its thread, unregister the receiver, delete
     * each download's file and notification, then clear clubbed notifications and delete every
     * row. Rows must go last because the file paths are read from them.
     */
    public final void deleteAll() {
        Logger.infoWithDetails(DownloadManager.TAG, "deleteAllDownloads()");
        this.stopService(false);
        // Loops until the service thread has ended or the service reports it is no longer running,
        // so files are not deleted under an active download.
        while (this.serviceThread != null && this.serviceThread.isAlive() && this.service.isRunning()) {
            Logger.debugWithDetails(DownloadManager.TAG, "Waiting for service thread to stop");
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, e.g. on a second deleteAll; that case is ignored.
            this.context.unregisterReceiver(this.networkReceiver);
        } catch (IllegalArgumentException ex) {
        }
        final Cursor query = this.context.getContentResolver().query(DownloadManager.DOWNLOADS_URI, DownloadColumns.PROJECTION, null, null, null);
        try {
            while (query.moveToNext()) {
                final DownloadRequest fromCursor = DownloadRequest.fromCursor(query);
                // The per-row try keeps one bad row or file from stopping cleanup of the rest.
                try {
                    final File file = new File(fromCursor.getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                    DownloadNotifier.cancelNotification(fromCursor.getId());
                } catch (Exception e) {
                    Logger.errorWithCause(DownloadManager.TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.errorWithCause(DownloadManager.TAG, e);
        } finally {
            query.close();
        }
        ClubbedDownloadNotification.getInstance().clearAll();
        this.context.getContentResolver().delete(DownloadManager.DOWNLOADS_URI, null, null);
    }

    public void pause(final long id) {
        final DownloadRequest download = this.getDownload(id);
        if (download == null) {
            Logger.errorWithDetails(DownloadManager.TAG, "No download with ID: " + id);
            return;
        }
        this.service.pause(download);
    }

    public void resume(final long id) {
        final DownloadRequest download = this.getDownload(id);
        if (download == null) {
            Logger.errorWithDetails(DownloadManager.TAG, "No download with ID: " + id);
            return;
        }
        this.service.resume(download);
    }

    /**
     * Returns null for a negative id, a null cursor, an empty result or a read error; otherwise it
     * returns the first row for that id.
     */
    public DownloadRequest getDownload(final long id) {
        if (id < 0L) {
            Logger.errorWithCause("Invalid downloadManagerId : " + id, new Exception());
            return null;
        }
        final Cursor query = this.context.getContentResolver().query(ContentUris.withAppendedId(DownloadManager.DOWNLOADS_URI, id), DownloadColumns.PROJECTION, null, null, null);
        if (query != null) {
            try {
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    return DownloadRequest.fromCursor(query);
                }
            } catch (Exception ex) {
                Logger.errorWithCause(DownloadManager.TAG, ex);
                return null;
            } finally {
                query.close();
            }
            return null;
        }
        return null;
    }

    /**
     * The selection is URL=? AND FILE_PATH=? AND STATE!=? AND STATE!=?, bound in order to url,
     * filePath and the FAILED and USER_CANCELLED ordinals. Stored states are compared as enum
     * ordinals, so reordering DownloadState changes what matches.
     */
    public final DownloadRequest findOngoing(final String url, final String filePath) {
        final String selection = new QueryBuilder().column("URL").equalTo("?").and().column("FILE_PATH").equalTo("?").and().column("STATE").notEqualTo("?").and().column("STATE").notEqualTo("?").toString();
        final Context resolverContext = this.context;
        final Uri uri = DownloadManager.DOWNLOADS_URI;
        final String[] projection = DownloadColumns.PROJECTION;
        final String[] selectionArgs = {url, filePath, Integer.toString(DownloadState.FAILED.ordinal()), Integer.toString(DownloadState.USER_CANCELLED.ordinal())};
        final String sortOrder = null;
        final Cursor query = resolverContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (query != null) {
            try {
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    return DownloadRequest.fromCursor(query);
                }
            } catch (Exception ex) {
                Logger.errorWithCause(DownloadManager.TAG, ex);
                return null;
            } finally {
                query.close();
            }
            return null;
        }
        return null;
    }

    /**
     * Checks in order: no network stops the service; a closed policy on anything but Wi-Fi or
     * Ethernet stops it; an enabled policy on a roaming network stops it. Any other change stops
     * and restarts it. For example, MOBILE_ROAMING with isClosed false and isEnabled true only
     * stops.
     */
    public void onConnectivityChanged() {
        final NetworkStatus networkType = NetworkStatusHelper.getNetworkStatus(this.context);
        if (networkType == NetworkStatus.NONE) {
            Logger.infoWithDetails(DownloadManager.TAG, "Lost connectivity. Stopping download manager service");
            this.stopService(true);
            return;
        }
        if (this.policy.isClosed() && networkType != NetworkStatus.WIFI && networkType != NetworkStatus.ETHERNET) {
            Logger.infoWithDetails(DownloadManager.TAG, "Not connected to wifi or ethernet, but policy allows downloads only on wifi or ethernet. Stopping download manager service");
            this.stopService(true);
            return;
        }
        if (this.policy.isEnabled() && networkType == NetworkStatus.MOBILE_ROAMING) {
            Logger.infoWithDetails(DownloadManager.TAG, "In roaming network, but policy does not allow download when roaming. Stopping download manager service");
            this.stopService(true);
            return;
        }
        Logger.infoWithDetails(DownloadManager.TAG, "Connectivity changed. Temporarily stopping download manager service");
        // Temporary stop first so startService waits for the old thread before creating a new one.
        this.stopService(true);
        this.startService();
    }

    public void remove(final long id) {
        final DownloadRequest download = this.getDownload(id);
        if (download == null) {
            Logger.errorWithDetails(DownloadManager.TAG, "No download with ID: " + id);
            return;
        }
        this.service.remove(download);
    }

    /**
     * After registering, replays the download's current state to the new listener at once. WAITING
     * or WAITING_FOR_NETWORK calls onResume, ONGOING calls onRange with completed and total bytes,
     * and USER_PAUSED calls onFinish. COMPLETE calls onStart and FAILED calls onPause; any other
     * state makes no call.
     */
    public void registerListener(final long id, final StreamEventListener streamEventListener) {
        if (streamEventListener == null) {
            Logger.debugWithDetails(DownloadManager.TAG, "Null listener. Doing nothing.");
            return;
        }
        final DownloadRequest download = this.getDownload(id);
        if (download == null) {
            Logger.errorWithDetails(DownloadManager.TAG, "No download with ID: " + id);
            return;
        }
        Logger.debugWithDetails(DownloadManager.TAG, "Registering listener for id: " + id + " listener: " + streamEventListener.hashCode());
        this.service.registerListener(id, streamEventListener);
        final DownloadState state = download.getState();
        if (state == DownloadState.WAITING || state == DownloadState.WAITING_FOR_NETWORK) {
            streamEventListener.onResume(id);
        } else if (state == DownloadState.ONGOING) {
            streamEventListener.onRange(id, download.getCompletedBytes(), download.getTotalBytes());
        } else if (state == DownloadState.USER_PAUSED) {
            streamEventListener.onFinish(id);
        } else if (state == DownloadState.COMPLETE) {
            streamEventListener.onStart(id);
        } else if (state == DownloadState.FAILED) {
            streamEventListener.onPause(id);
        }
    }

    public void retry(final long id) {
        final DownloadRequest download = this.getDownload(id);
        if (download == null) {
            Logger.errorWithDetails(DownloadManager.TAG, "No download with ID: " + id);
            return;
        }
        this.service.retry(download);
    }

    /**
     * With no thread, or a dead one, a new thread is started. A thread that is alive while the
     * service is not running returns without starting another. A thread that is alive and running
     * is waited on in a loop until it stops, then replaced.
     */
    public synchronized void startService() {
        if (this.serviceThread != null && this.serviceThread.isAlive() && !this.service.isRunning()) {
            return;
        }
        while (this.serviceThread != null && this.serviceThread.isAlive() && this.service.isRunning()) {
            Logger.debugWithDetails(DownloadManager.TAG, "Waiting for prev. scheduled service thread to stop");
        }
        Logger.infoWithDetails(DownloadManager.TAG, "Starting service");
        (this.serviceThread = new Thread(this.service)).setName("DownloadManagerService");
        this.serviceThread.start();
    }

    public void updateDownload(final ContentValues contentValues, final long id) {
        // Matches by _id; zero affected rows, e.g. an unknown id, is only logged.
        if (this.context.getContentResolver().update(DownloadManager.DOWNLOADS_URI, contentValues, "_id=?", new String[]{Long.toString(id)}) <= 0) {
            Logger.errorWithDetails(DownloadManager.TAG, "Update failed for download with ID: " + id);
        }
    }

    public final CursorLoader createLoader() {
        // Loads every row except USER_CANCELLED ones, oldest SCHEDULED_TIME first.
        return new CursorLoader(this.context, DownloadManager.DOWNLOADS_URI, DownloadColumns.PROJECTION, this.buildSelection(), null, "SCHEDULED_TIME asc");
    }

    public final String buildSelection() {
        // The USER_CANCELLED ordinal is written into the selection text itself, which is why
        // createLoader passes no selection arguments.
        return new QueryBuilder().column("STATE").notEqualTo(DownloadState.USER_CANCELLED.ordinal()).toString();
    }

    public StatusSource getPolicy() {
        return this.policy;
    }

    public void restart(final DownloadRequest downloadRequest) {
        this.service.restart(downloadRequest);
    }

    public void setStopRequested(final boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public boolean isStopRequested() {
        return this.stopRequested;
    }

    /**
     * deleteAll passes false while connectivity handling passes true; the flag is passed to the
     * service unchanged.
     */
    public void stopService(final boolean temporary) {
        this.service.stop(temporary);
    }

    public void removeById(final long id) {
        this.service.removeById(id);
    }
}
