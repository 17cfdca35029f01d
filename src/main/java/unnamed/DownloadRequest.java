/*
 * Holds one download's settings and progress as a mutable record: URL, target path, byte counts,
 * network restrictions, retry data, encryption strings and a DownloadState. A new download is
 * built with the long constructor, which starts it NOT_STARTED with zero progress and zero
 * retries. A stored download is rebuilt column by column from a database Cursor by fromCursor. The
 * fields are public and can also be reached through plain getters and setters, so any holder can
 * change them.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;

public class DownloadRequest {

    /**
     * Row id from the _id column. Both constructors leave it at 0; only fromCursor sets it.
     */
    public long id;

    public String url;

    public String filePath;

    public long totalBytes;

    public long completedBytes;

    public String displayName;

    public int retryCount;

    public String encryptionKey;

    public String errorMessage;

    public int connectionType;

    /**
     * Stored in the database as a JSON string array and parsed back with Gson in fromCursor.
     */
    public String[] connectionParams;

    public boolean supportsResume;

    public String mimeType;


    public String initializationVector;

    /**
     * Filled only from the PADDING column; neither constructor sets it.
     */
    public int padding;
    public boolean wifiOnly;


    public boolean disallowOnRoaming;

    public long nextRetryTime;

    public int resourceIcon;

    /**
     * Filled only from the SCHEDULED_TIME column by fromCursor.
     */
    public long scheduledTime;



    /**
     * Read from the PROTECTED column, where only 1 means true.
     */
    public boolean protectedFlag;
    public DownloadState state;

    /**
     * id, totalBytes, encryptionKey, initializationVector, errorMessage, scheduledTime, padding
     * and protectedFlag are not set here. They keep their Java defaults of 0, null or false.
     */
    public DownloadRequest(String url, String filePath, String displayName, boolean wifiOnly, boolean disallowOnRoaming, int resourceIcon, int connectionType, String[] connectionParams, boolean supportsResume, String mimeType) {

        this.url = url;
        this.filePath = filePath;
        this.displayName = displayName;
        this.wifiOnly = wifiOnly;
        this.disallowOnRoaming = disallowOnRoaming;
        this.resourceIcon = resourceIcon;
        this.completedBytes = 0;
        this.retryCount = 0;
        this.state = DownloadState.NOT_STARTED;


        this.connectionType = connectionType;
        this.connectionParams = connectionParams;
        this.supportsResume = supportsResume;
        this.nextRetryTime = 0;
        this.mimeType = mimeType;
    }

    /**
     * Leaves every field at its Java default, including a null state; fromCursor fills the fields
     * afterwards.
     */
    public DownloadRequest(){
    }

    /**
     * Requires a cursor positioned on a row that holds each column named below. getColumnIndex
     * returns -1 for a column that is missing.
     */
    public static final DownloadRequest fromCursor(Cursor cursor){
        DownloadRequest request = new DownloadRequest();
        request.id = cursor.getLong(cursor.getColumnIndex("_id"));
        request.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
        request.filePath = cursor.getString(cursor.getColumnIndex("FILE_PATH"));
        // STATE holds the enum ordinal, e.g. 0 maps to the first DownloadState constant. A value
        // outside the range throws ArrayIndexOutOfBoundsException, and reordering the enum changes
        // what stored rows mean.
        request.setState(DownloadState.values()[cursor.getInt(cursor.getColumnIndex("STATE"))]);
        request.scheduledTime = cursor.getLong(cursor.getColumnIndex("SCHEDULED_TIME"));
        // Booleans are stored as integers, and only exactly 1 reads as true, so 2 or -1 become
        // false.
        boolean wifiOnly = cursor.getInt(cursor.getColumnIndex("WIFI_ONLY")) == 1 ? true : false;
        request.wifiOnly = wifiOnly;
        boolean disallowOnRoaming = cursor.getInt(cursor.getColumnIndex("DISALLOW_ON_ROAMING")) == 1 ? true : false;
        request.disallowOnRoaming = disallowOnRoaming;
        request.setTotalBytes(cursor.getLong(cursor.getColumnIndex("TOTAL_BYTES")));
        request.setCompletedBytes(cursor.getLong(cursor.getColumnIndex("COMPLETED_BYTES")));

        request.displayName = cursor.getString(cursor.getColumnIndex("DISPLAY_NAME"));
        request.resourceIcon = cursor.getInt(cursor.getColumnIndex("RESOURCE_ICON"));

        request.setRetryCount(cursor.getInt(cursor.getColumnIndex("RETRY_COUNT")));

        request.setEncryptionKey(cursor.getString(cursor.getColumnIndex("ENCRYPTION_KEY")));
        request.setInitializationVector(cursor.getString(cursor.getColumnIndex("INITIALIZATION_VECTOR")));

        request.setErrorMessage(cursor.getString(cursor.getColumnIndex("ERROR_MESSAGE")));

        request.connectionType = cursor.getInt(cursor.getColumnIndex("CONNECTION_TYPE"));
        request.mimeType = cursor.getString(cursor.getColumnIndex("MIMETYPE"));


        // If the column is null, Gson's fromJson returns null, so connectionParams can end up
        // null.
        request.connectionParams = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("CONNECTION_PARAMS")), String[].class);

        request.supportsResume = cursor.getInt(cursor.getColumnIndex("SUPPORTS_RESUME")) == 1 ? true : false;

        request.nextRetryTime = cursor.getLong(cursor.getColumnIndex("NEXT_RETRY_TIME"));

        request.padding = cursor.getInt(cursor.getColumnIndex("PADDING"));

        Boolean isProtected = cursor.getInt(cursor.getColumnIndex("PROTECTED")) == 1 ? true : false;
        request.protectedFlag = isProtected;
        return request;
    }

    public String getDisplayName() {
        // Returns the empty string for a null or empty displayName, so the result is never null.
        return TextUtils.isEmpty(displayName) ? "" : displayName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNextRetryTime(long nextRetryTime) {
        this.nextRetryTime = nextRetryTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setState(DownloadState state){
        this.state = state;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setInitializationVector(String initializationVector) {
        this.initializationVector = initializationVector;
    }

    public void setCompletedBytes(long completedBytes) {
        this.completedBytes = completedBytes;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSupportsResume() {
        return supportsResume;
    }
    public long getCompletedBytes() {
        return completedBytes;
    }

    public String[] getConnectionParams() {
        return connectionParams;
    }
    public int getConnectionType() {
        return connectionType;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getId() {
        return id;
    }
    public String getInitializationVector() {
        return initializationVector;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getNextRetryTime() {
        return nextRetryTime;
    }

    public int getPadding() {
        return padding;
    }

    public int getResourceIcon() {
        return resourceIcon;
    }
    public int getRetryCount() {
        return retryCount;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public DownloadState getState() {
        return state;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Adds one in place; nothing here caps the count.
     */
    public void incrementRetryCount() {
        this.retryCount ++;
    }

    public boolean isDisallowOnRoaming() {
        return disallowOnRoaming;
    }

    public boolean isProtected() {
        return protectedFlag;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    @Override
    public String toString() {
        // Calls state.name(), so state must be non-null. An object from the no-argument
        // constructor that never received a state throws NullPointerException here.
        return "ID: " + id + ", URL: " + url + ", FilePath: " + filePath + ", DisplayName: " + displayName + ", State: " + state.name() + ", Completed Bytes: " + completedBytes + ", Total Bytes: " + totalBytes + ", Connection type: " + connectionType + ", Supports Resume: " + supportsResume + ", Retry count: " + retryCount + ", Next retry time: " + nextRetryTime + ", Mime Type: " + mimeType + ", Padding: " + padding;
    }
}
