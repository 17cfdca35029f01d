package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The header fields of one HTTP message, in order; names compare without regard to case.
 */
public class HeaderList {
    public final List<String[]> fields = new ArrayList<>();
    public final boolean lowerCaseNames;

    public HeaderList(boolean lowerCaseNames) {
        this.lowerCaseNames = lowerCaseNames;
    }

    public void add(String name, String value) {
        fields.add(new String[]{lowerCaseNames ? name.toLowerCase(Locale.US) : name, value});
    }

    /**
     * @return the first value of name, or null
     */
    public String get(String name) {
        for (String[] field : fields) {
            if (field[0].equalsIgnoreCase(name)) {
                return field[1];
            }
        }
        return null;
    }

    public List<String> getAll(String name) {
        List<String> values = new ArrayList<>();
        for (String[] field : fields) {
            if (field[0].equalsIgnoreCase(name)) {
                values.add(field[1]);
            }
        }
        return values;
    }

    public boolean contains(String name) {
        return get(name) != null;
    }

    public void remove(String name) {
        String trimmed = name.trim();
        for (int i = fields.size() - 1; i >= 0; i--) {
            if (fields.get(i)[0].equalsIgnoreCase(trimmed)) {
                fields.remove(i);
            }
        }
    }

    /**
     * A copy, so callers may remove while they iterate.
     */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (String[] field : fields) {
            if (!names.contains(field[0])) {
                names.add(field[0]);
            }
        }
        return names;
    }

    public boolean isChunked() {
        for (String value : getAll("Transfer-Encoding")) {
            if (value.toLowerCase(Locale.US).contains("chunked")) {
                return true;
            }
        }
        return false;
    }

    public long getContentLength(long defaultValue) {
        String value = get("Content-Length");
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        remove("Date");
        add("Date", format.format(date));
    }

    /**
     * Capitalises each dash-separated word of the names (Content-Type) when capitalise is set, or
     * lower-cases them when lowerCase is set.
     */
    public void normalize(boolean capitalise, boolean lowerCase) {
        for (String[] field : fields) {
            if (lowerCase) {
                field[0] = field[0].toLowerCase(Locale.US);
            } else if (capitalise) {
                StringBuilder name = new StringBuilder(field[0].toLowerCase(Locale.US));
                for (int i = 0; i < name.length(); i++) {
                    if (i == 0 || name.charAt(i - 1) == '-') {
                        name.setCharAt(i, Character.toUpperCase(name.charAt(i)));
                    }
                }
                field[0] = name.toString();
            }
        }
    }
}
