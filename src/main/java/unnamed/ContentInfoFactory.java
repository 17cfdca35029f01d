/*
 * Static shortcut that creates a platform ContentInfo.Builder from clip data and a source
 * constant.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ContentInfoFactory {
    public static ContentInfo.Builder createBuilder(
            ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
