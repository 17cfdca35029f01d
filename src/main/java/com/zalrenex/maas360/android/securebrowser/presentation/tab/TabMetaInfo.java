/*
 * Serializable record of one browser tab: its identifier, title, URL, file name, queue time,
 * priority and saved WebView state. Two records are equal and hash alike when their tag ids match.
 * The natural order sorts by priority and then by time added to the queue. The WebView state is
 * kept in two forms: a live Bundle, which is transient, and a Base64 string of a gzip-compressed
 * marshalled Parcel, which survives Java serialization. setWebviewState fills both forms, and
 * getWebviewState rebuilds the Bundle from the string when only the string is present, as after
 * deserialization.
 */
package com.zalrenex.maas360.android.securebrowser.presentation.tab;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.Logger;

public class TabMetaInfo implements Serializable, Comparable<TabMetaInfo> {

    private static final long serialVersionUID = -3292096014101439319L;

    private String mTagId;
    private String mTitle;
    private String mTabUrl;
    private String mFileName;
    private Long mTimeAddedToQueue;
    /*
     * Stores webview state in a serialized form that we can use to restore the
     * state.
     */
    private String mWebviewStateSerialized;
    /**
     * Transient, so it is null after deserialization until getWebviewState decodes it from
     * mWebviewStateSerialized.
     */
    private transient Bundle mWebviewSavedBundle;

    /**
     * With the default 0, a tab sorts before every tab that has a positive priority.
     */
    private Integer mPriority = 0; // Lower the positive value, higher the
                                   // priority
    private transient boolean didOpenFromOtherApp = false;
    private String loggerName = TabMetaInfo.class.getSimpleName();

    public TabMetaInfo(String tagIdIn) {
        this.mTagId = tagIdIn;
    }

    public TabMetaInfo(String tagIdIn, Integer priority) {
        this.mTagId = tagIdIn;
        this.mPriority = priority;
    }

    /**
     * Only mTagId is compared; title, URL, priority and state are ignored, so two records with the
     * same tag id are equal even when their content differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TabMetaInfo other = (TabMetaInfo) obj;
        if (mTagId == null) {
            if (other.mTagId != null) {
                return false;
            }
        } else if (!mTagId.equals(other.mTagId)) {
            return false;
        }
        return true;
    }

    public boolean didOpenFromOtherApp() {
        return didOpenFromOtherApp;
    }

    public String getFileName() {
        return mFileName;
    }

    public Integer getPriority() {
        return mPriority;
    }

    public String getTabUrl() {
        return mTabUrl;
    }

    public String getTagId() {
        return mTagId;
    }

    public Long getTimeAddedToQueue() {
        return mTimeAddedToQueue;
    }

    public String getTitle() {
        return mTitle;
    }

    public synchronized Bundle getWebviewState() {
        // deserialize and return
        if ((mWebviewSavedBundle == null) && (mWebviewStateSerialized != null)) {
            final Parcel parcel = Parcel.obtain();
            try {

                final int ENCODE_BUFFER_SIZE = 1024;

                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] inBuff = new byte[ENCODE_BUFFER_SIZE];

                // Decompress input byte to new buffer using Gzip
                final GZIPInputStream in = new GZIPInputStream(
                        new ByteArrayInputStream(Base64.decode(
                                mWebviewStateSerialized, Base64.DEFAULT)));
                int count = -1;
                // Reads the decompressed bytes in 1024-byte chunks into one buffer until the end
                // of the stream.
                while ((count = in.read(inBuff)) != -1) {
                    out.write(inBuff, 0, count);
                }
                in.close();

                final byte[] byteArrayData = out.toByteArray();
                parcel.unmarshall(byteArrayData, 0, byteArrayData.length);

                // unmarshall leaves the read position at the end of the data, so the position is
                // reset to 0 before the Bundle is read.
                parcel.setDataPosition(0);

                // Passes this class's class loader so that parcelable values in the Bundle can be
                // resolved.
                mWebviewSavedBundle = parcel.readBundle(getClass()
                        .getClassLoader());

            } catch (IOException e) {
                Logger.errorWithCause(loggerName, e);
                mWebviewSavedBundle = null;
            } catch (Exception e) {
                Logger.errorWithCause(loggerName, e);
                mWebviewSavedBundle = null;
            } finally {
                parcel.recycle();// always recycle the parcel
            }

        }

        return mWebviewSavedBundle;
    }

    @Override
    public int hashCode() {
        // Built from mTagId alone to match equals; a null tag id gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mTagId == null) ? 0 : mTagId.hashCode());
        return result;
    }

    public boolean isActive() {
        // The tag id must parse as a decimal long: "-1" means inactive and any other number means
        // active. A non-numeric or null id throws NumberFormatException.
        return -1 != Long.parseLong(mTagId);
    }

    public void setDidOpenFromOtherApp(boolean didOpenFromOtherApp) {
        this.didOpenFromOtherApp = didOpenFromOtherApp;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setTabUrl(String mTabUrl) {
        this.mTabUrl = mTabUrl;
    }

    public void setTagId(String mTagId) {
        this.mTagId = mTagId;
    }

    public void setTimeAddedToQueue(Long mTimeAddedToQueue) {
        this.mTimeAddedToQueue = mTimeAddedToQueue;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setWebviewState(Bundle mWebviewState) {
        // The live Bundle is stored first, so it stays available even if compression fails below;
        // in that case only the string form is cleared.
        this.mWebviewSavedBundle = mWebviewState;

        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(mWebviewState);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final OutputStream writer = new GZIPOutputStream(
                    new BufferedOutputStream(out));
            writer.write(parcel.marshall());
            // Closing the gzip stream writes its trailer and flushes the buffer into out, which
            // must happen before out.toByteArray() is read.
            writer.close();

            mWebviewStateSerialized = Base64.encodeToString(out.toByteArray(),
                    Base64.DEFAULT);
        } catch (IOException e) {
            Logger.errorWithCause(loggerName, e);
            mWebviewStateSerialized = null;
        } finally {
            parcel.recycle();// always recycle the parcel
        }

    }

    @Override
    public String toString() {
        return "[mTagId: " + mTagId + ", mTabUrl: " + mTabUrl + "]\n";
    }

    @Override
    public int compareTo(TabMetaInfo another) {
        // Lower priority values sort first, and equal priorities fall back to the earlier queue
        // time. For example, priorities 0 and 1 give a negative result, and equal priorities with
        // times 100 and 200 also give a negative result. Both times must be non-null when the
        // priorities tie, since compareTo is called on them.
        int result = this.getPriority().compareTo(another.getPriority());
        result = (result == 0) ? this.getTimeAddedToQueue().compareTo(
                another.getTimeAddedToQueue()) : result;

        return result;
    }
}
