package com.zalrenex.maas360.android.securebrowser.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J12/J9: files handed to a web form or a viewer through the app's providers. */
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
        try {
            resolver.openOutputStream(uri);
            fail("upload file opened for writing");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void decryptedDocumentIsSharedThroughTheDeclaredFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        File temp = new File(app.getFilesDir(), "temp_decrypted/123/report.docx");
        temp.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(app, "com.zalrenex.maas360.android.securebrowser.fileprovider", temp);
        assertEquals("content://com.zalrenex.maas360.android.securebrowser.fileprovider/temp_decrypted/123/report.docx",
                uri.toString());
    }
}
