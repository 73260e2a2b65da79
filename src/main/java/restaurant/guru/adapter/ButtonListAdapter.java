/*
 * Plain ListView-style adapter that shows each ListItem as a Button created with the given style
 * attribute. A click reports the item to the ActionListener, with a null view.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import restaurant.guru.protocol.ListItem;
import restaurant.guru.widgets.CommonViewHolder;

public class ButtonListAdapter extends BaseAdapter {
    private List<ListItem> data = new ArrayList<>();
    private Context context;
    private CommonViewHolder.ActionListener listener;
    private int buttonStyle;

    public ButtonListAdapter(Context context, int buttonStyle, CommonViewHolder.ActionListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.buttonStyle = buttonStyle;
    }

    public void setData(Collection<ListItem> data) {
        // Copies into the adapter's own list, so later changes to the caller's collection are not
        // seen; null simply clears it.
        this.data.clear();
        if (data != null)
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ListItem item = (ListItem) getItem(position);
        if (view == null) {
            // A new Button is made only when nothing is recycled; a recycled view is cast to
            // Button as is.
            view = new Button(context, null, buttonStyle);
        }
        ((Button) view).setText(item.name);

        // The click listener is replaced on every call, so a recycled button reports the item it
        // now shows.
        if (listener != null)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.itemClick(null, item);
                }
            });
        return view;
    }
}
