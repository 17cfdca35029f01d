package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the folder chooser: each folder's display title.
 */
public class FolderAdapter extends ArrayAdapter<BookmarkEntity> {

    public FolderAdapter(Activity activity, List<BookmarkEntity> folders) {
        super(activity, android.R.layout.simple_list_item_1, folders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getDisplayTitle());
        return row;
    }
}
