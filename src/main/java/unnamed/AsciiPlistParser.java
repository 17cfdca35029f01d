package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the ASCII (OpenStep) form of a property list: { key = value; }, ( value, value ),
 * quoted or bare strings, &lt;hex data&gt;, and // or block comments.
 */
public class AsciiPlistParser {
    public final String text;
    public int index;

    public AsciiPlistParser(String text) {
        this.text = text;
    }

    public static PropertyListObject parse(InputStream is) throws IOException, ParseException {
        AsciiPlistParser parser = new AsciiPlistParser(new String(PropertyListParser.readAllBytes(is), StandardCharsets.UTF_8));
        PropertyListObject value = parser.value();
        parser.skip();
        if (parser.index < parser.text.length()) {
            throw new ParseException("Unexpected text after the value", parser.index);
        }
        return value;
    }

    /** Skips white space and comments. */
    public void skip() {
        while (index < text.length()) {
            char c = text.charAt(index);
            if (Character.isWhitespace(c)) {
                index++;
            } else if (text.startsWith("//", index)) {
                int end = text.indexOf('\n', index);
                index = end < 0 ? text.length() : end + 1;
            } else if (text.startsWith("/*", index)) {
                int end = text.indexOf("*/", index + 2);
                index = end < 0 ? text.length() : end + 2;
            } else {
                return;
            }
        }
    }

    public void expect(char c) throws ParseException {
        skip();
        if (index >= text.length() || text.charAt(index) != c) {
            throw new ParseException("Expected '" + c + "'", index);
        }
        index++;
    }

    public boolean accept(char c) {
        skip();
        if (index < text.length() && text.charAt(index) == c) {
            index++;
            return true;
        }
        return false;
    }

    public PropertyListObject value() throws ParseException {
        skip();
        if (index >= text.length()) {
            throw new ParseException("Value expected", index);
        }
        char c = text.charAt(index);
        if (c == '{') {
            index++;
            LocaleMessage dict = new LocaleMessage();
            while (!accept('}')) {
                String key = string();
                expect('=');
                dict.put(key, value());
                expect(';');
            }
            return dict;
        }
        if (c == '(') {
            index++;
            List<PropertyListObject> items = new ArrayList<PropertyListObject>();
            if (!accept(')')) {
                while (true) {
                    items.add(value());
                    if (!accept(',')) {
                        expect(')');
                        break;
                    }
                    if (accept(')')) {
                        break;
                    }
                }
            }
            return new ArrayTerm(items.toArray(new PropertyListObject[0]));
        }
        if (c == '<') {
            int end = text.indexOf('>', index);
            if (end < 0) {
                throw new ParseException("Unterminated data", index);
            }
            String hex = text.substring(index + 1, end).replaceAll("\\s", "");
            index = end + 1;
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new MessageText(data);
        }
        return new PolicyString(string());
    }

    public String string() throws ParseException {
        skip();
        if (index < text.length() && text.charAt(index) == '"') {
            StringBuilder out = new StringBuilder();
            index++;
            while (index < text.length() && text.charAt(index) != '"') {
                char c = text.charAt(index++);
                if (c == '\\' && index < text.length()) {
                    char e = text.charAt(index++);
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                } else {
                    out.append(c);
                }
            }
            expect('"');
            return out.toString();
        }
        int start = index;
        while (index < text.length() && (Character.isLetterOrDigit(text.charAt(index)) || "_$+/:.-".indexOf(text.charAt(index)) >= 0)) {
            index++;
        }
        if (start == index) {
            throw new ParseException("String expected", index);
        }
        return text.substring(start, index);
    }
}
