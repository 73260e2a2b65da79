/*
 * Shows user preferences as a list of rows, each with an icon, a name and a three-state switch.
 * setData turns a map of preference key to value into Preference objects sorted by name, keeping
 * only the keys that FiltersData knows. getView binds each Preference to a reused or newly
 * inflated PreferenceViewHolder. When the switch value changes, the holder stores it in its
 * Preference and the adapter sends the whole list back to the listener as a new map. Selection and
 * expansion do not apply here.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import restaurant.guru.ORM.UserPreferencesType;
import restaurant.guru.R;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.GlideApp;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.TriStateSwitch;

public class PreferencesAdapter extends AbstractFilterAdapter {

    static class Preference {
        private final String id;
        private Integer value;
        private final String name;
        private final String icon;
        private SVG svg;

        /**
         * pref must be non-null; name, icon and svg are read from it once, at construction.
         */
        public Preference(String id, Integer value, UserPreferencesType pref) {
            this.id = id;
            this.value = value;
            this.name = pref.getName();
            this.icon = pref.getIcon();
            this.svg = pref.getSvg();
        }

        public String getId() {
            return id;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        /**
         * Keys for which FiltersData returns null are dropped, and a null map gives an empty list;
         * the result is sorted by display name.
         */
        public static List<Preference> mapToList (Map<String, Integer> map) {
            List<Preference> data = new ArrayList<>();
            if(map != null)
                for(String key : map.keySet()) {
                    UserPreferencesType pref = FiltersData.getPreference(key);
                    if(pref != null)
                        data.add(new Preference(key, map.get(key), pref));
                }
            Collections.sort(data, new PreferenceComparator());
            return data;
        }

        /**
         * Rebuilds a key-to-value map from the list; null values are kept as entries.
         */
        public static Map<String, Integer> toMap(List<Preference> data) {
            Map<String, Integer> map = new HashMap<>();
            if(data != null)
                for (Preference pref : data)
                    map.put(pref.getId(), pref.getValue());
            return map;
        }
    }

    private static class PreferenceComparator implements Comparator<Preference> {
        @Override public int compare(Preference a, Preference b) {
            // Names must be non-null, otherwise sorting throws.
            return a.getName().compareTo(b.getName());
        }
    }

    public interface ActionListener {
        void dataModified(Map<String, Integer> map);
    }

    private List<Preference> data = new ArrayList<>();
    private final ActionListener listener;
    private LayoutInflater inflater;

    public PreferencesAdapter(Context context, ActionListener listener) {
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list wholesale; notifyDataSetChanged is not called here.
     */
    public void setData(Map<String, Integer> data) {
        this.data = Preference.mapToList(data);
    }

    @Override public boolean isExpanded() { return true; }
    @Override public boolean isExpandable() { return false; }
    @Override public boolean isSelected(int i) { return false; }

    @Override public Object getItem(int i) { return data.get(i); }
    /**
     * Row ids come from the hash of the preference key, so a row keeps its id when setData
     * reorders the list.
     */
    @Override public long getItemId(int i) { return ((Preference)getItem(i)).id.hashCode(); }
    @Override public int getCount() { return data.size(); }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PreferenceViewHolder holder;
        Preference pref = (Preference)getItem(position);
        // The row is reused only when its tag is a PreferenceViewHolder; otherwise a new row is
        // inflated and the holder is stored as its tag.
        if (view != null && view.getTag() != null && view.getTag() instanceof PreferenceViewHolder)
            holder = (PreferenceViewHolder)view.getTag();
        else {
            view = inflater.inflate(R.layout.preference_list_item, viewGroup,false);
            holder = new PreferenceViewHolder(this, view);
            view .setTag(holder);
        }
        holder.fill(pref);
        return view;
    }

    protected static class PreferenceViewHolder implements TriStateSwitch.OnValueChanged {

        @BindView(R.id.icon) SVGImageView icon;
        @BindView(R.id.title) TextView name;
        @BindView(R.id.stateSwitch) TriStateSwitch stateSwitch;

        private Preference pref;
        private final PreferencesAdapter adapter;

        public PreferenceViewHolder(PreferencesAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.bind(this, view);
            name.setTypeface(Utils.robotoRegular);
            // A tap anywhere on the row advances the switch to its next value.
            view.setOnClickListener(view1 -> { stateSwitch.nextValue(); });
            stateSwitch.setOnValueChanged(this);
        }

        public void fill(Preference pref) {
            this.pref = pref;
            name.setText(pref.name);
            stateSwitch.setValue(pref.value);
            // Clears any pending image load on this reused icon before choosing a source: the
            // preset SVG first, then the icon URL, else an empty bitmap.
            GlideApp.with(icon).clear(icon);
            if(pref.svg != null)
                icon.setSVG(pref.svg);
            else if(pref.icon != null) {
                GlideAppProxy request = GlideAppModule.getRequest(icon);
                if (request != null)
                    request.load(pref.icon).into(icon);
            } else
                icon.setImageBitmap(null);
        }

        @Override
        public void onChange(int newValue) {
            // Writes the value into the Preference object held by the adapter's list, then the
            // adapter reports the whole list.
            pref.setValue(newValue);
            adapter.dataModified();
        }
    }

    /**
     * Each change sends a complete new map, not only the key that changed.
     */
    private void dataModified() {
        if(listener != null) listener.dataModified(Preference.toMap(data));
    }

}
