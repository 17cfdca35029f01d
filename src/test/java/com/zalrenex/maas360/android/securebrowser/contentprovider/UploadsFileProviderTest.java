package com.zalrenex.maas360.android.securebrowser.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J12: a file picked for a web form is handed over through the uploads provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadsFileProviderTest {

    @Test
    public void uploadedFileIsDescribedAndReadOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "invoice.pdf");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[] {1, 2, 3, 4, 5});
        }
        Uri uri = UploadsFileProvider.toContentUri(Uri.fromFile(picked));
        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("invoice.pdf", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        assertEquals("application/pdf", resolver.getType(uri));
        try {
            resolver.openOutputStream(uri);
            fail("upload file opened for writing");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
