/*
 * Drives a list of filter options that can act as a single toggle, a single- or multi-select list,
 * or an expandable list whose first row is a header. Params holds the flags, text size and icon
 * placement; the selected list holds the same FilterItem objects as data. A row click goes to
 * handleItemClick, which either toggles expansion or changes the selection, tells ActionListener
 * and refreshes the view. getView builds or reuses a view holder for each row and fills it from
 * the item. When the adapter is expandable, every row index is shifted by one because row 0 is the
 * header.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import restaurant.guru.ORM.SVGIcon;
import restaurant.guru.R;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class FilterAdapter extends AbstractFilterAdapter {

    // Called each time an item enters or leaves the selection; expanded is true only when a direct
    // row click deselects the item, and false when deselectAll clears it.
    public interface ActionListener {
        void onItemSelect(FilterAdapter.FilterItem item);
        void onItemDeselect(FilterAdapter.FilterItem item, boolean expanded);
    }

    public interface FilterProvider {
        RestaurantFilterData getFilterData();
    }

    public interface FilterListener {
        void openFilters(EnumSet<FilterType> filters);
        void applyFilters(FilterType filterType);
        void closeFilters(boolean applyAndClosePanel);
        void onRatingsVisibilityChanged(boolean visible);
    }

    public enum Size {
        Small (R.dimen.default_text_size),
        Large (R.dimen.default_text_size);

        private final int textSizeRes;
        Size(int textSizeRes) {
            this.textSizeRes = R.dimen.default_text_size;
        }
    }

    // Chooses which image view in the row is kept: the left one, the top one, or neither.
    public enum Icon {
        None,
        Left,
        Top
    }

    /*
        Toggle adapter without an image id
     */
    public static FilterAdapter getToggleAdapter(Context context, String name, FilterType type,
                                                 Size size, Icon icon, ActionListener listener) {
        // An image id of 0 means the item has no drawable, so fill falls back to its svg or image
        // URL.
        return getToggleAdapter(context, 0, name, type, size, icon, listener);
    }

    public static FilterAdapter getToggleAdapter(Context context, int id, String name, FilterType type,
                                                 Size size, Icon icon, ActionListener listener) {
        // Builds a one-item adapter with default flags, so each click toggles that single item on
        // and off.
        List<FilterItem> data = new ArrayList<>();
        data.add(new FilterItem(0, name, type, id));
        Params params = new Params(name, size, icon, Flags.DEFAULT);
        return new FilterAdapter(context, data, params, listener);
    }

    public void setToggle(int id, String name) {
        // Does nothing unless the adapter holds exactly one item and name is non-empty; an id of 0
        // or below also leaves the item unchanged.
        if(data.size() != 1 || TextUtils.isEmpty(name))
            return;

        if(id > 0) {
            data.get(0).id = id;
            data.get(0).name = name;
            data.get(0).displayedName = name;
        }
    }

    // Marks an item available when its id is in list, and marks every item available when list is
    // null; the view is refreshed afterwards.
    public void setAvailableById(List<Integer> list) {
        for(FilterItem item : data) {
            if(list != null)
                if(list.contains(item.id))
                    item.available = true;
                else {
                    item.available = false;
                    list.remove((Integer)item.id);
                }
            else
                item.available = true;
        }
        notifyDataSetChanged();
    }


    /*
        View Holder Base Class
     */
    protected class FilterItemViewHolder {
        @BindView(R.id.bullets)
        protected ImageView bullets;
        @BindView(R.id.iconTop)
        protected SVGImageView iconTop;
        @BindView(R.id.iconLeft)
        protected SVGImageView iconLeft;
        @BindView(R.id.text)
        protected TextView title;
        protected final ActionListener listener;
        protected final View rootView;
        protected boolean compact;
        /**
         * Set by getView before each display and read by the click handler, because this holder is
         * reused across rows.
         */
        protected int position;

        public FilterItemViewHolder(View view, Params params, ActionListener listener) {
            this.rootView = view;
            this.listener = listener;

            ButterKnife.bind(this, view);
            // The bullet image is hidden for plain rows; ExpandItemViewHolder shows it again.
            bullets.setVisibility(View.GONE);
            compact = params.isCompact();

            title.setTypeface(Utils.robotoRegular);
            // The text size is read in pixels from the dimension resource of the Size set in
            // Params.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(params.size.textSizeRes));

            // Use one of the image holders, removing others from layout
            switch (params.icon) {
                // The unused holders are set to null, so fill can pick the remaining one with a
                // null check.
                case Left:
                    iconTop.setVisibility(View.GONE);
                    iconTop = null;
                    break;
                case Top:
                    iconLeft.setVisibility(View.GONE);
                    iconLeft = null;
                    break;
                case None:
                    iconLeft.setVisibility(View.GONE);
                    iconTop.setVisibility(View.GONE);
                    iconTop = iconLeft = null;
                    break;
            }

            // Override standard listView click handler
            view.setOnClickListener(view1 -> handleItemClick(position));
        }

        /**
         * In compact mode the title is hidden and only the icon shows; unavailable items are drawn
         * in grey. The image comes from the drawable id when it is positive, else from a bundled
         * SVG looked up by resource id, else from a URL loaded through Glide; the image view is
         * hidden when none of these applies.
         */
        public void fill(FilterItem item) {
            if(!compact) {
                title.setText(item.name);
                title.setTextColor( ContextCompat.getColor( context,
                        item.available ? android.R.color.black : R.color.grey_text));
            }
            // The item's alignment, Gravity.CENTER by default, is applied only when the row root
            // is a LinearLayout.
            if(rootView instanceof LinearLayout)
                ((LinearLayout)rootView).setGravity(item.alignment);
            title.setVisibility(compact ? View.GONE : View.VISIBLE );

            SVGImageView imageView = iconLeft == null ? iconTop : iconLeft;
            if(imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                if (item.imageId > 0)
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, item.imageId));
                else {
                    SVG svg = SVGIcon.getByResId(item.svgResId);
                    if (svg != null) {
                        imageView.setSVG(svg);
                    }
                    else
                    if (!TextUtils.isEmpty(item.image)) {
                        GlideAppProxy request = GlideAppModule.getRequest(rootView);
                        if (request != null)
                            request.load(item.image).into(imageView);
                    }
                    else
                        imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    // Renders the header row of an expandable adapter; it has no listener, always shows its title
    // and shows the bullet.
    protected class ExpandItemViewHolder extends FilterItemViewHolder {
        private final int green = Color.argb(255, 18, 190, 38);

        public ExpandItemViewHolder(View view, Params params) {
            super(view, params, null);
            compact = false;
            bullets.setVisibility(View.VISIBLE);
        }

        public void fill(FilterItem item, boolean state) {
            super.fill(item);
            // The bullet is green when state is true, meaning expanded, and black otherwise.
            int color = state ? green : Color.BLACK;
            bullets.setColorFilter(color);
        }
    }

    // Bit flags that are combined with OR and passed to Params; for example EXPANDABLE |
    // MULTISELECT is 5.
    public static class Flags {
        public static final int DEFAULT = 0;
        public static final int EXPANDABLE = 1;
        public static final int ALWAYSSELECT = 2;
        public static final int MULTISELECT = 4;
        public static final int COMPACT = 8;
    }

    // Display settings for the whole adapter; title becomes the header text when the adapter is
    // expandable.
    public static class Params {
        private final Size size;
        private String title = "";
        private Icon icon;
        private int flags = 0;

        public Params() {
            size = Size.Small;
            icon = Icon.None;
            flags = 0;
        }

        public Params(Size size) {
            this.size = size != null ? size : Size.Small;
            icon = Icon.None;
            flags = 0;
        }

        /**
         * A null size, title or icon is replaced by Small, an empty string or None.
         */
        public Params(String title, Size size, Icon icon, int flags) {
            this(size);
            setTitle(title);
            setItemIcon(icon);
            setFlags(flags);
        }

        public void setTitle(String title) {
            this.title = title != null ? title : "";
        }

        public void setItemIcon(Icon icon) {
            this.icon = icon != null ? icon : Icon.None;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public boolean isAlwaysSelect() {
            // Each check masks one bit, so flags of 10 (COMPACT | ALWAYSSELECT) report compact and
            // always-select but not multiselect.
            return (flags & Flags.ALWAYSSELECT) == Flags.ALWAYSSELECT;
        }

        public boolean isExpandable() {
            return ((flags & Flags.EXPANDABLE) == Flags.EXPANDABLE);
        }

        public boolean isMultiselect() {
            return (flags & Flags.MULTISELECT) == Flags.MULTISELECT;
        }

        public boolean isCompact() {
            return (flags & Flags.COMPACT) == Flags.COMPACT;
        }
    }

    // The items of list are added to a new list, so later changes to that list object are not seen
    // here, but the FilterItem objects are shared. The header item is built from the params title
    // with a null type. context must be non-null.
    public FilterAdapter(Context context, List<FilterItem> list, Params params, ActionListener listener) {
        this.context = context;
        data = new ArrayList<>();
        selected = new ArrayList<>();
        this.params = params != null ? params : new Params();
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        expandTag = new FilterItem(0, this.params.title, null, 0);
        if(list != null)
            data.addAll(list);
    }

    // Orders items by name; a null name throws.
    public static class FilterItemNameComparator implements Comparator<FilterItem> {
        @Override
        public int compare(FilterItem a, FilterItem b) {
            return a.name.compareTo(b.name);
        }
    }

    // One option of a filter; available sets both its text colour and whether a click can select
    // it.
    public static class FilterItem extends ListItem {
        public String displayedName;
        public FilterType type;
        public boolean available = true;
        int alignment = Gravity.CENTER;

        public FilterItem(int id, String name, String displayedName, FilterType type, int imageId) {
            this.id = id;
            this.name = name;
            this.displayedName = displayedName;
            this.type = type;
            this.imageId = imageId;
        }

        public FilterItem(int id, String name, FilterType type, int imageId) {
            this.id = id;
            this.name = name;
            this.displayedName = name;
            this.type = type;
            this.imageId = imageId;
        }

        public FilterItem(int id, String name, FilterType type, String image) {
            this.id = id;
            this.name = name;
            this.displayedName = name;
            this.type = type;
            this.image = image;
        }

        public void setAlignment(int alignment) { this.alignment = alignment; }
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected List<FilterItem> data;
    protected List<FilterItem> selected;

    private ActionListener listener;

    protected boolean expanded;
    private FilterItem expandTag;

    protected Params params;

    // index is the row position, so in an expandable adapter row 0 toggles expansion and every
    // other row is looked up one place down in data. A selected item is deselected unless it is
    // the only selection and ALWAYSSELECT is set. An unselected, available item is added, after
    // the selection is cleared first when multiselect is off. Unavailable items ignore the click,
    // but the view is still refreshed.
    protected void handleItemClick(int index) {
        if(data == null) return;
        if(params.isExpandable() && index == 0)
            expanded = !expanded;
        else {
            FilterItem item = (FilterItem)getItem(index);
            if(selected.contains(item)) {
                if(selected.size() == 1 && params.isAlwaysSelect())
                    return;
                handleDeselect(item, true);
            } else
                if(item.available) {
                    if (!params.isMultiselect())
                        deselectAll();
                    handleSelect(item);
                }
        }
        notifyDataSetChanged();
    }

    protected void handleSelect(FilterItem item) {
        // Null is ignored, and an item that is already selected does not trigger onItemSelect
        // again.
        if(item == null || selected.contains(item)) return;
        selected.add(item);
        if(listener != null)
            listener.onItemSelect(item);
    }

    protected void handleDeselect(FilterItem item, boolean expanded) {
        if(item == null)
            return;
        // The listener is told only when the item was actually in the selection.
        if(selected.remove(item)) {
            if (listener != null)
                listener.onItemDeselect(item, expanded);
        }
    }

    // Reports each selected item with expanded set to false, then empties the list after the loop
    // so it is not changed during iteration.
    private void deselectAll() {
        for(FilterItem item : selected) {
            if(listener != null)
                listener.onItemDeselect(item, false);
        }
        selected.clear();
    }

    // Drops the selection without notifying the listener.
    public void clear() {
        selected.clear();
        notifyDataSetChanged();
    }

    /*
        Adapter base methods
     */

    @Override
    public boolean isExpandable() {
        return params.isExpandable();
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean isSelected(int index) {
        // The header row counts as selected only while it is collapsed and at least one item is
        // selected, so a hidden selection still shows on the header.
        if(params.isExpandable() && index == 0)
            return !expanded && hasSelected();
        return selected.contains(getItem(index));
    }

    @Override
    public int getCount() {
        // A collapsed expandable adapter shows only the header; an expanded one shows the header
        // plus every item, so 4 items give 5 rows.
        if(params.isExpandable() && !expanded)
            return 1;

        int size = data != null ? data.size() : 0;
        return params.isExpandable() ? size + 1 : size;
    }

    @Override
    public Object getItem(int index) {
        // Row 0 is the header when the adapter is expandable, and row n then maps to data index
        // n-1.
        return params.isExpandable() && index == 0 ? expandTag :
                data.get(params.isExpandable() ? index - 1 : index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        FilterItem item = (FilterItem)getItem(index);
        boolean isExpandTag = index == 0 && params.isExpandable();

        // A recycled view is reused only if its tag holds a view holder; otherwise a new
        // filter_item row is inflated.
        boolean continueView = view != null && view.getTag() != null &&
                view.getTag() instanceof FilterItemViewHolder;

        if(!continueView)
            view = inflater.inflate(R.layout.filter_item, null);

        FilterItemViewHolder holder;
        if(!isExpandTag) {
            holder = continueView ? (FilterItemViewHolder)view.getTag() :
                    new FilterItemViewHolder(view, params, listener);
            holder.fill(item);
        } else {
            holder = continueView ? (ExpandItemViewHolder)view.getTag() :
                    new ExpandItemViewHolder(view, params);
             ((ExpandItemViewHolder)holder).fill(item, expanded);
        }
        // Stores the row index that the click handler passes to handleItemClick.
        holder.position = index;
        view.setTag(holder);
        return view;
    }

    // Replaces the items and clears the selection; list must be non-null.
    public void setData(List<FilterItem>list) {
        selected.clear();
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    // Selects the first item with this id, or nothing when none matches, replacing any earlier
    // selection; the listener is not called.
    public void setSelected(int id) {
        selected.clear();
        for(FilterItem item : data) {
            if(item.id == id) {
                selected.add(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /*
        When single item (toggle) is displayed this will select or
        not this item if put true / false accordingly
     */
    public void setSelected(boolean select) {
        selected.clear();
        if(select && data.size() == 1)
            selected.add(data.get(0));
        notifyDataSetChanged();
    }

    // Matches on both type and id; id is unboxed only when an item's type matches, and a null id
    // then throws.
    public void setSelected(Integer id, FilterType type) {
        selected.clear();
        for(FilterItem item : data) {
            if(item.type == type && item.id == id) {
                selected.add(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelected(String name) {
        selected.clear();
        for(FilterItem item : data) {
            // Only an available item can be selected by name; item names must be non-null.
            if(item.name.equals(name) && item.available) {
                selected.add(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    // Selects each item whose id is a key of ids, stopping after the first match when multiselect
    // is off; a null or empty map only clears the selection.
    public void setSelected(Map<Integer, ?> ids) {
        selected.clear();
        if(ids == null || ids.isEmpty())
            return;
        for(FilterItem item : data) {
            if(ids.containsKey(item.id)) {
                selected.add(item);
                if(!params.isMultiselect())
                    return;
            }
        }
    }

    // Follows the same rule as the map overload, testing membership with Utils.contains, then
    // refreshes the view.
    public void setSelected(List<Integer> ids) {
        selected.clear();
        if(ids != null && !ids.isEmpty()) {
            for(FilterItem item : data) {
                if(Utils.contains(ids, Integer.valueOf(item.id))) {
                    selected.add(item);
                    if(!params.isMultiselect())
                        break;
                }
            }
        }
        notifyDataSetChanged();
    }

    // Returns the earliest selected item, or null when nothing is selected.
    public FilterItem getSelected() {
        return hasSelected() ? selected.get(0) : null;
    }

    // Compares by reference, so an equal but separate FilterItem is not found.
    public boolean contains(FilterItem item) {
        if(item == null) return false;
        for(FilterItem filterItem : data)
            if(filterItem == item)
                return true;
        return false;
    }

    public boolean hasSelected() {

        return selected.size() > 0;
    }
}
