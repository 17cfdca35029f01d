package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMimeTypeMap;

import static org.robolectric.Shadows.shadowOf;

/** The file-type rules that decide how a downloaded document is handed to a viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MimeUtilsViewerTest {

    @Test
    public void mediaAndApksAreOpenedFromTheirDecryptedCopy() {
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        assertTrue(MimeUtils.isEncryptedMimeType("video/mp4"));
        assertTrue(MimeUtils.isEncryptedMimeType("application/vnd.android.package-archive"));
        assertFalse(MimeUtils.isEncryptedMimeType(null));
    }

    @Test
    public void officeAndArchiveTypesNeedALocalCopy() {
        ShadowMimeTypeMap map = shadowOf(android.webkit.MimeTypeMap.getSingleton());
        map.addExtensionMimeTypeMapping("pdf", "application/pdf");
        map.addExtensionMimeTypeMapping("png", "image/png");
        assertTrue(MimeUtils.requiresLocalFile("application/pdf"));
        assertTrue(MimeUtils.requiresLocalFile("application/x-rar-compressed"));
        assertFalse(MimeUtils.requiresLocalFile("image/png"));
    }

    @Test
    public void onlyOfficeDocumentsGoToTheEditor() {
        assertTrue(EditableFileTypes.EXTENSIONS.contains(MimeUtils.resolveExtension("Report.DOCX")));
        assertTrue(EditableFileTypes.EXTENSIONS.contains(MimeUtils.resolveExtension("q3.xlsx.pfile")));
        assertFalse(EditableFileTypes.EXTENSIONS.contains(MimeUtils.resolveExtension("scan.pdf")));
        assertEquals("", MimeUtils.resolveExtension("folder.v2/README"));
    }
}
