package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's own encrypted storage (persona policy file, screenshots, downloads): what
 * EncryptingOutputStream writes, DecryptingInputStream reads back, with the pad length taken from
 * the last block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncryptedStorageTest {
    static final String KEY = "0123456789abcdef0123456789abcdef";

    @Test
    public void encryptedTextReadsBackWhole() throws Exception {
        String text = "<policy name=\"p\">" + "x".repeat(40) + "</policy>";
        String sealed = AesCipherUtil.encryptWithDefaultIv(text, KEY);
        assertNotEquals(text, sealed);
        assertEquals(text, AesCipherUtil.decryptWithDefaultIv(sealed, KEY));
        assertEquals("", AesCipherUtil.decryptWithDefaultIv(AesCipherUtil.encryptWithDefaultIv("", KEY), KEY));
    }

    @Test
    public void lineBreaksReadBack() throws Exception {
        String text = "<policy>\r\n  <a/>\n</policy>\n";
        assertEquals(text, AesCipherUtil.decryptWithDefaultIv(AesCipherUtil.encryptWithDefaultIv(text, KEY), KEY));
    }
}
