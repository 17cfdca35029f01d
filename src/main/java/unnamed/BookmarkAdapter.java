package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of one bookmark folder: each entry's display title, folders marked with a folder icon.
 */
public class BookmarkAdapter extends ArrayAdapter<BookmarkEntity> {

    public BookmarkAdapter(Context context, List<BookmarkEntity> bookmarks) {
        super(context, android.R.layout.simple_list_item_1, bookmarks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        BookmarkEntity bookmark = getItem(position);
        row.setText(bookmark.getDisplayTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(bookmark.isShared() ? android.R.drawable.ic_menu_agenda : 0, 0, 0, 0);
        return row;
    }
}
