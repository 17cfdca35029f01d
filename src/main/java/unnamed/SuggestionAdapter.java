package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Address-bar suggestions: history and bookmark entries whose title or URL matches the typed
 * text. Each item is the entry's URL.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
    public static final String TAG = "SuggestionAdapter";
    public final Context context;
    public List<LinkItem> suggestions = new ArrayList<LinkItem>();

    public SuggestionAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(final int position) {
        return suggestions.get(position).url;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final LinkItem item = suggestions.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.url);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                final FilterResults results = new FilterResults();
                List<LinkItem> found = new ArrayList<LinkItem>();
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    try {
                        found = BrowserFacade.getInstance().getAllEntries(constraint.toString().trim());
                    } catch (Exception e) {
                        Logger.errorWithCauseAndDetails(TAG, e, "Suggestion lookup failed");
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                suggestions = results.values != null ? (List<LinkItem>) results.values : new ArrayList<LinkItem>();
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(final Object resultValue) {
                return resultValue instanceof LinkItem ? ((LinkItem) resultValue).url : String.valueOf(resultValue);
            }
        };
    }
}
