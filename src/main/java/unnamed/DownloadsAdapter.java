package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Rows of the downloads list: each download's file name and its state.
 */
public class DownloadsAdapter extends CursorAdapter {

    public DownloadsAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        DownloadRequest download = DownloadRequest.fromCursor(cursor);
        ((TextView) view.findViewById(android.R.id.text1)).setText(download.getDisplayName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getStateText(download.getState()));
    }

    public static int getStateText(DownloadState state) {
        switch (state) {
            case COMPLETE:
                return StringIds.DownloadNotification_Complete;
            case FAILED:
                return StringIds.DownloadNotification_Failed;
            case USER_PAUSED:
                return StringIds.DownloadNotification_Paused;
            case USER_CANCELLED:
                return StringResourceIds.DownloadNotification_Cancelled;
            case ONGOING:
                return StringResourceIds.DownloadNotification_InProgress;
            default:
                return StringResourceIds.DownloadNotification_Pending;
        }
    }
}
