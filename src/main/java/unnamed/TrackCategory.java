package unnamed;

import android.text.TextUtils;

import java.util.List;

/**
 * A URL category, as stored in the mCategories column.
 */
public class TrackCategory {

    public String name;

    /**
     * The category names joined with commas, or null for no list.
     */
    public static String serialize(List<TrackCategory> categories) {
        if (categories == null) {
            return null;
        }
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).name;
        }
        return TextUtils.join(",", names);
    }
}
