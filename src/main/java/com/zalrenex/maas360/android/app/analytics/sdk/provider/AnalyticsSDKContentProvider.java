/*
 * Exposes the analytics event store to callers that AppStateUtils.isAllowedCaller accepts. query
 * and delete first pass through parseRequest, which rejects other packages, and then each requires
 * one operation name. query may wrap its result in a segmentation cursor, depending on the request
 * version. getType, insert and update always throw UnsupportedOperationException.
 */
package com.zalrenex.maas360.android.app.analytics.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.AnalyticsStorage;
import unnamed.AppStateUtils;
import unnamed.ProviderRequest;

public class AnalyticsSDKContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }
    
    /**
     * Checks the calling package before parsing, so a disallowed caller gets an exception even for
     * a well-formed URI.
     */
    public final ProviderRequest parseRequest(Uri uri) {
    	String str = AppStateUtils.getCallingPackage(getContext());
		if (!AppStateUtils.isAllowedCaller(getContext(), str)) {
			throw new UnsupportedOperationException("Unsupported operation");
		}
		return ProviderRequest.parse(uri, str);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
    ProviderRequest request=	parseRequest(uri);  
    	
    	// A null request or any other operation name is refused.
    	if(request==null || !("PULL_APP_ANALYTICS_DATA".equals(request.getOperation())))
    		throw new UnsupportedOperationException("No external query");
        
        Cursor cursor = AnalyticsStorage.getInstance(getContext().getApplicationContext()).getEventStore().query(
                projection, selection, selectionArgs, null, null, sortOrder);
       
        // Requests at version 6200 or above get a segmentation cursor built from the stored
        // FIRST_INITIALIZATION_TIME. A request at 6199, or a null cursor, returns the raw result.
        if(request.getVersion()>=6200 && cursor!=null)
        {
        	long installedTime=AnalyticsStorage.getInstance(getContext().getApplicationContext()).getPreferences().getLong("FIRST_INITIALIZATION_TIME");
        	return AnalyticsStorage.getInstance(getContext().getApplicationContext()).getEventStore().buildSegmentationCursor(getContext(), selectionArgs, installedTime, cursor);
        }
        	
        	
        return cursor;

    }

    @Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
    	ProviderRequest request=	parseRequest(uri);  
    	
    	// Only this operation may delete. The selection and its arguments pass straight to
    	// deleteEvents, which supplies the row count.
    	if(request==null || !("DELETE_ALL_EVENT_DATA_BEFORE_LAST_RESPONSE_TIME".equals(request.getOperation())))
    		throw new UnsupportedOperationException("No external delete");
		return AnalyticsStorage.getInstance(getContext().getApplicationContext()).getEventStore().deleteEvents(selection, selectionArgs);
	}

	@Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("No Type Query Allowed");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external update");
    }

}
