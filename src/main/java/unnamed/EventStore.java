package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;

/**
 * Store of analytics events.
 */
public interface EventStore {

    Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    boolean deleteAllEvents();

    int deleteEvents(String whereClause, String[] whereArgs);

    MergeCursor buildSegmentationCursor(Context context, String[] projection, long segmentValue, Cursor eventDataCursor);

    boolean insertEvent(AnalyticsEvent event);
}
