/*
 * Stores and looks up HTTP auth credentials (host, realm, username, password) in a content
 * provider, reached through the application's ContentResolver at
 * AuthCredentialContract.CONTENT_URI. Callers share one instance from getInstance, which captures
 * the application context once, at construction. The query methods build a placeholder selection
 * with QueryBuilder and bind host and realm as selection arguments. They turn rows into entities
 * through readEntity and close their cursor in finally. Every method wraps any exception in
 * IllegalArgumentException, so resolver failures reach callers as that unchecked type.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;

import java.util.ArrayList;
import java.util.List;

public class AuthCredentialsDaoImpl implements CredentialsStore {
    private static final String AUTHCREDENTIALS_DAO_LOCK = "AUTHCREDENTIALS_DAO_LOCK";
    /**
     * Set lazily by getInstance. It is volatile so the unlocked read at the return sees the fully
     * built object.
     */
    public static volatile CredentialsStore instance = null;

    public Application context;

    public AuthCredentialsDaoImpl() {
        this.context = ControlApplication.getInstance();
    }

    public static CredentialsStore getInstance() {
        // The null check sits inside the lock, so two first callers cannot each create an
        // instance.
        synchronized (AUTHCREDENTIALS_DAO_LOCK) {
            if (instance == null) {
                instance = new AuthCredentialsDaoImpl();
            }
        }
        return instance;
    }

    @Override
    public int count() {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Only mId is projected because just the row count is needed; a null cursor counts as
            // 0 rows.
            cursor = resolver.query(AuthCredentialContract.CONTENT_URI, new String[]{"mId"}, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't create authCredential entry", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public List<AuthCredentialsEntity> listForHost(String host) {
        // Matches mHost against one placeholder, so host goes in as a selection argument instead
        // of being spliced into the SQL text.
        QueryBuilder builder = new QueryBuilder()
                .column("mHost")
                .equalTo("?");
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(
                    AuthCredentialContract.CONTENT_URI,
                    new String[]{"mRealm", "mUsername", "mPassword"},
                    builder.toString(),
                    new String[]{host},
                    null);
            // A null cursor or zero rows falls through to return null, not an empty list, so
            // callers must check for null.
            if (cursor != null && cursor.getCount() > 0) {
                List<AuthCredentialsEntity> entities = new ArrayList<AuthCredentialsEntity>();
                while (cursor.moveToNext()) {
                    // The projection leaves out mHost and mId, so readEntity gives a null host and
                    // id -1; the host is filled back in from the argument.
                    AuthCredentialsEntity authCredentialEntity = readEntity(cursor).setHost(host);
                    entities.add(authCredentialEntity);
                }
                return entities;
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't query authCredential entries", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads the cursor's current row without moving it. Any column missing from the projection
     * yields null for strings and -1 for the id, so one reader serves every projection used here.
     */
    public final AuthCredentialsEntity readEntity(Cursor cursor) {
        int index = cursor.getColumnIndex("mHost");
        String host = (-1 == index ? null : cursor.getString(index));
        index = cursor.getColumnIndex("mRealm");
        String realm = (-1 == index ? null : cursor.getString(index));
        index = cursor.getColumnIndex("mUsername");
        String username = (-1 == index ? null : cursor.getString(index));
        index = cursor.getColumnIndex("mPassword");
        String password = (-1 == index ? null : cursor.getString(index));
        index = cursor.getColumnIndex("mId");
        int id = (-1 == index ? -1 : cursor.getInt(index));
        return new AuthCredentialsEntity(host, realm, username, password).setId(id);
    }

    @Override
    public AuthCredentialsEntity findByHostAndUser(String host, String realm) {
        QueryBuilder builder = new QueryBuilder()
                .column("mHost")
                .equalTo("?")
                .and()
                .column("mRealm")
                .equalTo("?");
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(
                    AuthCredentialContract.CONTENT_URI,
                    new String[]{"mId", "mUsername", "mPassword"},
                    builder.toString(),
                    new String[]{host, realm},
                    null);
            // Only the first matching row is read; any further rows for the same host and realm
            // are ignored.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The projection carries mId, username and password only, so host and realm are
                // set from the arguments.
                AuthCredentialsEntity authCredentialEntity = readEntity(cursor).setHost(host).setRealm(realm);
                return authCredentialEntity;
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't query authCredential entry", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public Uri insert2(AuthCredentialsEntity entity) {
        try {
            // Returns the Uri the resolver gives back for the new row.
            ContentValues value = ContentValuesMapper.toAuthCredentialsValues(entity);
            ContentResolver resolver = context.getContentResolver();
            return resolver.insert(AuthCredentialContract.CONTENT_URI, value);
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't create authCredential entry", e);
        }
    }

    @Override
    public int delete2(AuthCredentialsEntity entity) {
        try {
            ContentValues value = ContentValuesMapper.toAuthCredentialsValues(entity);
            ContentResolver resolver = context.getContentResolver();
            // Sends the entity's values as an update to the row Uri built from its id and returns
            // the row count the resolver reports.
            return resolver.update(AuthCredentialContract.buildUri(entity.getId()), value, null, null);
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't create authCredential entry", e);
        }
    }
}
