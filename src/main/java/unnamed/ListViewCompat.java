/*
 * Static pass-throughs to ListView scrolling. The outer scrollListBy forwards to the nested class,
 * which calls the ListView method directly.
 */
package unnamed;

import android.widget.ListView;

public final class ListViewCompat {

    public static void scrollListBy(ListView listView, int i) {
        ListViewCompat.ListViewCompatImpl.scrollListBy(listView, i);
    }

    public static class ListViewCompatImpl {
        public static boolean canScrollList(ListView listView, int i) {
            return listView.canScrollList(i);
        }

        public static void scrollListBy(ListView listView, int i) {
            listView.scrollListBy(i);
        }
    }
}
