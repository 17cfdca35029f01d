/*
 * Shows a list of NewTabItem entries in a RecyclerView, each row being an icon and a message
 * inflated from notifier_list. Binding fills the row from the item and attaches a click handler.
 * The handler reports the item and its current position to the listener set through setListener,
 * or only logs when no listener is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NotifierAdapter extends RecyclerView.Adapter<NotifierAdapter.NotifierViewHolder> {
    public final static String TAG = "wr0";
    /**
     * Held by reference rather than copied; getItemCount and binding read it directly, so it must
     * not be null.
     */
    public List<NewTabItem> items;

    public OnNotifierClickListener listener;

    public NotifierAdapter(List<NewTabItem> items) {
        this.items = items;
    }

    @Override
    public NotifierAdapter.NotifierViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Logger.infoWithDetails(TAG, "onCreateViewHolder");
        // attachToRoot is false because RecyclerView attaches row views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.notifier_list, viewGroup, false);
        return new NotifierAdapter.NotifierViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotifierViewHolder holder, int i) {
        final NewTabItem item = items.get(i);

        holder.itemView.setTag(item.getTag());

        holder.message.setText(item.getMessage());
        holder.icon.setImageResource(item.getIconRes());

        // A new click listener is set on every bind, replacing the one left from the holder's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it reflects moves since binding; for a
                // row already removed RecyclerView reports NO_POSITION (-1).
                if (null != listener && item != null)
                    listener.onNotifierClick(item, holder.getBindingAdapterPosition());
                else
                    Logger.infoWithDetails(TAG, "Callback : " + listener + " notifier " + item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class that looks up the icon and message views once per inflated row.
     */
    public class NotifierViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView message;

        public NotifierViewHolder(View view) {
            super(view);

            icon = (ImageView) view.findViewById(ViewIds2.alert_icon);
            message = (TextView) view.findViewById(ViewIds2.message);
        }
    }

    public void setListener(OnNotifierClickListener listener) {
        this.listener = listener;
    }

    public interface OnNotifierClickListener {
        void onNotifierClick(NewTabItem item, int pos);
    }
}
