/*
 * Autocomplete adapter for city names backed by an Android Filter. performFiltering runs on the
 * Filter's worker thread and calls findCities, which runs a command synchronously. publishResults
 * then swaps in the new list on the UI thread. searchInSuggests decides both the data source and
 * the row layout and holder used in getView.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.R;
import restaurant.guru.command.CommandGetSuggests;
import restaurant.guru.command.SearchCitiesCommand;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class CitiesAutocompleteAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final CommonViewHolder.ActionListener listener;
    /**
     * Selects online suggestion search plus the city_list_item layout, or plain city search plus
     * the city_search_item layout.
     */
    private final boolean searchInSuggests;
    private List<ListItem> data = new ArrayList<>();

    public CitiesAutocompleteAdapter(Context context, CommonViewHolder.ActionListener listener, boolean searchInSuggests) {
        this.context = context;
        this.listener = listener;
        this.searchInSuggests = searchInSuggests;
    }

    public CitiesAutocompleteAdapter(Context context) {
        this(context, null, false);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so layout params from the row's root are not applied.
            view = View.inflate(context, searchInSuggests ? R.layout.city_list_item : R.layout.city_search_item, null);
            CommonViewHolder.ListViewHolder holder;
            // The holder is used only to reach the title view and set its typeface; this happens
            // only for fresh views, since recycled views keep their typeface.
            if (searchInSuggests)
                holder = new CityListRecyclerAdapter.CityViewHolder(view, null);
            else
                holder = new CommonViewHolder.ListViewHolder(view, null);
            TextView title = holder.itemView.findViewById(R.id.title);
            title.setTypeface(Utils.robotoRegular);
        }
        // recycled views must be refilled with the current item
        TextView title = view.findViewById(R.id.title);
        title.setText(data.get(i).name);
        if (listener != null)
            view.setOnClickListener(v -> listener.itemClick(v, data.get(i)));

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // Null or empty input leaves count at 0, so publishResults keeps the previous list
                // and only invalidates.
                if (charSequence != null && charSequence.length() > 0) {
                    List<? extends ListItem> placesFilter = findCities(charSequence.toString());
                    filterResults.values = placesFilter;
                    filterResults.count = placesFilter.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Only a non-empty result replaces data; zero matches keep the old list and call
                // notifyDataSetInvalidated.
                if (results != null && results.count > 0) {
                    data = (List<ListItem>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Blocks until the command finishes; it is called from performFiltering, so it runs off the UI
     * thread.
     */
    private List<? extends ListItem> findCities(String query) {
        if (searchInSuggests) {
            CommandGetSuggests command = new CommandGetSuggests(null, CommandGetSuggests.SEARCH_MODE.PLACES, query);
            // Suggestion search is forced online-only and in PLACES mode, and its city results are
            // returned.
            command.setOnlineOnly(true);
            command.run();
            return command.getCities();
        } else {
            SearchCitiesCommand command = new SearchCitiesCommand(null, query);
            command.run();
            return command.getData();
        }
    }
}
