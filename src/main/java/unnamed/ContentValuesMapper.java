/*
 * Converts the browser's stored entities into ContentValues rows keyed by column name, with one
 * static method per entity type. Each method builds a fresh ContentValues from the entity's
 * getters, so nothing is shared between calls.
 */
package unnamed;

import android.content.ContentValues;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;

public class ContentValuesMapper {

  public static ContentValues toBookmarkValues(BookmarkEntity entity) {
    boolean isAdmin = entity.isAdmin();
    // Booleans are stored as 1 or 0; for example, an admin bookmark gets mIsAdmin = 1.
    int admin = isAdmin ? 1 : 0;
    boolean isShared = entity.isShared();
    int shared = isShared ? 1 : 0;

    ContentValues values = new ContentValues();
    values.put("mTitle", entity.getTitle());
    values.put("mUrl", entity.getUrl());
    values.put("mIsAdmin", admin);
    // A type of 0 is written as SQL NULL in mParentId rather than as 0. Any other type is stored
    // as its number, so type 5 gives mParentId = 5.
    if (entity.getType() == 0) {
      values.putNull("mParentId");
    } else {
      values.put("mParentId", entity.getType());
    }
    values.put("mIsFolder", shared);
    return values;
  }

  public static ContentValues toMostVisitedValues(SiteRecord site) {
    ContentValues values = new ContentValues();
    values.put("mUrl", site.getUrl());
    values.put("frequency", site.getFrequency());
    values.put("mLastViewedTimestamp", site.getLastViewedTimestamp());
    values.put("mTitle", site.getTitle());
    values.put("mFavIconUrl", site.getFavIconUrl());

    return values;
  }

  public static ContentValues toFavoriteValues(BookmarkEntry entry) {
    ContentValues values = new ContentValues();
    values.put("mUrl", entry.getUrl());
    values.put("mTitle", entry.getTitle());
    values.put("mTimestamp", entry.getTimestamp());
    values.put("mCount", entry.getCount());
    values.put("mFavIconURL", entry.getFavIconUrl());

    return values;
  }

  public static ContentValues toPolicyValues(PolicyEntity entity) {
    ContentValues values = new ContentValues();
    values.put("mPolicyString", entity.getPolicyString());
    values.put("mSyncTime", entity.getSyncTime());
    return values;
  }

  public static ContentValues toUrlFilterValues(UrlFilterEntity entity) {
    ContentValues values = new ContentValues();
    values.put("mUrl", entity.getUrl());
    // Categories pass through TrackCategory.serialize, so the column holds that serialized form
    // rather than the collection itself.
    values.put("mCategories", TrackCategory.serialize(entity.getCategories()));
    values.put("mExpiration", entity.getExpiration());

    return values;
  }

  public static ContentValues toSiteSettingValues(SiteSettingEntity entity) {
    ContentValues values = new ContentValues();
    values.put("mNumberOfVisits", entity.getNumberOfVisits());
    values.put("mAllowedViaException", entity.getAllowedViaException());
    // Unlike the URL filter row, categories here are stored as getCategories returns them, with no
    // serialize step.
    values.put("mCategories", entity.getCategories());
    values.put("mFirstVisitAtTime", entity.getFirstVisitAtTime());
    values.put("mLastVisitAtTime", entity.getLastVisitAtTime());
    values.put("mDomainName", entity.getDomainName());
    values.put("mEmbeddedInDomain", entity.getEmbeddedInDomain());
    return values;
  }

  public static ContentValues toAuthCredentialsValues(AuthCredentialsEntity entity) {
    ContentValues values = new ContentValues();
    values.put("mHost", entity.getHost());
    values.put("mRealm", entity.getRealm());
    values.put("mUsername", entity.getUsername());
    values.put("mPassword", entity.getPassword());

    return values;
  }
}
