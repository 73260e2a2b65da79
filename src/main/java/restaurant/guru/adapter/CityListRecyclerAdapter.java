/*
 * City picker list built on the base recycler adapter with two fixed head rows: current location
 * at position 0 and point on map at position 1. Below them come places, with the user's stored
 * city placed first. Head rows use view type 1 and the default layout; places use type 0 and
 * CityViewHolder. Taps reach itemClick with a list index and are passed to the ReloadListener with
 * the matching ListItem.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import restaurant.guru.activity.AbstractBaseActivity;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class CityListRecyclerAdapter extends BaseListRecyclerAdapter<Place> {
    /**
     * The two head items are built once in the constructor, and itemClick hands these same
     * instances to the listener.
     */
    private final ListItem currentLocationItem;
    private final ListItem pointOnMapItem;

    public CityListRecyclerAdapter(Context context, CommonViewHolder.ReloadListener reloadListener, CommonViewHolder.PageLoader pageLoader) {
        super(context, reloadListener, pageLoader);
        currentLocationItem = new ListItem(AbstractBaseActivity.CURRENT_LOCATION_ITEM_ID, Utils.getString(R.string.current_location), R.drawable.suggest_location);
        pointOnMapItem = new ListItem(AbstractBaseActivity.POINT_ON_MAP_ITEM_ID, Utils.getString(R.string.location_on_map), R.drawable.suggest_map);
    }

    @Override
    public void setData(List<Place> data) {
        this.data.clear();
        // The stored city goes first, and any place with the same id is dropped from the incoming
        // list so it is not shown twice.
        Place currentPlace = StoredData.get(RestaurantGuide.getContext()).getUserPlace(Place.Type.CITY);
        // With null data nothing is added, not even the stored city, so the list stays empty.
        if (currentPlace != null && data != null) {
            this.data.add(currentPlace);
            for (Place place : data) {
                if (place.id == currentPlace.id) {
                    // Removes from the caller's own list; break is required because continuing the
                    // for-each after a remove would throw ConcurrentModificationException.
                    data.remove(place);
                    break;
                }
            }
        }
        if (data != null)
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    private Place getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Type 1 comes only from getHeadItemViewType, so only the two head rows get the default
        // layout and holder.
        boolean isDefault = (viewType == 1);
        int layoutId = isDefault ? R.layout.city_default_list_item : R.layout.city_list_item;
        view = inflater.inflate(layoutId, parent, false);

        CommonViewHolder.ListViewHolder holder;
        if (isDefault)
            holder = new DefaultItemViewHolder(view, this);
        else
            holder = new CityViewHolder(view, this);

        return holder;
    }

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position, boolean isHeadItem) {
        if (holder instanceof DefaultItemViewHolder)
            ((DefaultItemViewHolder) holder).fill(position == 0 ? currentLocationItem : pointOnMapItem);
        if (holder instanceof CityViewHolder)
            ((CityViewHolder) holder).fill(getItem(position));
    }

    @Override
    public int getListItemViewType(int position) {
        return 0;
    }

    @Override
    public int getHeadItemViewType(int position) {
        return 1;
    }

    @Override
    public void itemClick(View view, int position, boolean isHeadItem) {
        // Head taps map to the fixed items; other taps map to data at the list index, e.g. adapter
        // position 4 arrives as 2.
        if (reloadListener != null)
            reloadListener.itemClick(view, isHeadItem ? (position == 0 ? currentLocationItem : pointOnMapItem) : data.get(position));
    }

    @Override
    public int getHeadItemSize() {
        // Always two heads, so they render even above the empty row.
        return 2;
    }

    static class DefaultItemViewHolder extends CommonViewHolder.ListViewHolder {
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.image)
        ImageView image;

        DefaultItemViewHolder(View itemView, CommonViewHolder.ViewHolderListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            title.setTypeface(Utils.robotoRegular);
        }

        public void fill(ListItem item) {
            title.setText(item.name);
            // A non-positive imageId leaves the previous drawable in place on a recycled row.
            if (item.imageId > 0)
                image.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), item.imageId));
        }
    }

    public static class CityViewHolder extends CommonViewHolder.ListViewHolder {
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.image)
        protected ImageView image;

        @BindView(R.id.description)
        protected TextView description;

        @BindView(R.id.distance)
        protected TextView distance;

        CityViewHolder(View itemView, CommonViewHolder.ViewHolderListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            title.setTypeface(Utils.robotoRegular);
            description.setTypeface(Utils.robotoRegular);
            distance.setTypeface(Utils.robotoRegular);
        }

        public void fill(ListItem item) {
            title.setText(item.name);

            // Only a Place carries an address and a distance; other ListItems leave those views as
            // they were.
            if (item instanceof Place) {
                Place place = (Place) item;

                description.setText(place.address);
                distance.setText(Utils.formatDistance(place.distance, true, true));
                // INVISIBLE rather than GONE keeps the row layout stable when the distance is 0 or
                // less.
                distance.setVisibility(place.distance > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            GlideAppProxy request = GlideAppModule.getRequest(itemView);
            // When no request can be made for this view, the image is not loaded at all.
            if (request != null)
                request.load(item.image).placeholder(R.drawable.city_stub).into(image);
        }
    }
}
