/*
 * Autocomplete adapter that suggests the user's stored email addresses that begin with the typed
 * text. Filtering reads StoredData on the Filter's worker thread, and publishResults installs the
 * list on the UI thread.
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
import restaurant.guru.util.StoredData;

public class EmailsAutocompleteAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private List<String> data = new ArrayList<>();

    public EmailsAutocompleteAdapter(Context context) {
        this.context = context;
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
        View convertView = view;
        if (convertView == null) {
            // Reuses the city search row layout; only its title view is filled.
            convertView = View.inflate(context, R.layout.city_search_item, null);
        }
        TextView text1 = convertView.findViewById(R.id.title);
        text1.setText((String) getItem(i));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null query returns empty results, while an empty string matches every stored
                // email because indexOf("") is 0.
                if (charSequence != null) {
                    // Filtering builds a new list; publishResults hands it to the adapter on the
                    // UI thread and notifies.
                    List<String> filtered = new ArrayList<>();
                    for (String email : StoredData.get(context).getUserEmails()) {
                        // A case-sensitive prefix test: "ab" matches "abc" but not "Abc" or "cab".
                        if (email.indexOf(charSequence.toString()) == 0)
                            filtered.add(email);
                    }


                    filterResults.values = filtered;
                    filterResults.count = filtered.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Unlike the cities adapter, an empty match list still replaces data; a count of 0
                // then invalidates the view.
                if (results != null && results.values != null) {
                    data = (List<String>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
