package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** Messages follow the device language and fall back to the English text. */
public class StringsTest {
    final Locale saved = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void messageComesFromTheTableOfTheDeviceLanguage() {
        Locale.setDefault(Locale.GERMANY);
        assertNotEquals("Email", Strings.getStringOrDefault("email", "Email"));
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        String traditional = Strings.getString("error", "Error");
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertNotEquals(traditional, Strings.getString("error", "Error"));
    }

    @Test
    public void englishAndUnknownKeysFallBackToTheGivenText() {
        Locale.setDefault(Locale.US);
        assertEquals("Email", Strings.getStringOrDefault("email", "Email"));
        Locale.setDefault(Locale.FRANCE);
        assertEquals("No such text", Strings.getString("noSuchKey", "No such text"));
    }
}
