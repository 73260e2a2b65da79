/*
 * Supplies restaurant summaries to an Android list and shows at most three rows. setData replaces
 * the contents. getView inflates the row layout once and reuses its holder through the view tag.
 * The holder fills in the title, picture and city ranking for a position. A click on a row hands
 * the view and the item at the holder's last filled position to the listener.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import restaurant.guru.R;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.RestaurantInfo;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class RestaurantInfoListAdapter extends ArrayAdapter<RestaurantInfo> {
    public static final int MAX_DISPLAYED_RELATED_RESTAURANTS = 3;

    private LayoutInflater mInflater;
    private CommonViewHolder.ActionListener listener;

    public RestaurantInfoListAdapter(Context context, CommonViewHolder.ActionListener listener) {
        // -1 stands in for the layout resource because getView inflates rows itself and never
        // falls back to ArrayAdapter's default view.
        super(context, -1);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    public void setData(RestaurantInfo[] data) {
        // A null array leaves the adapter empty instead of keeping the old rows.
        clear();
        if (data != null)
            addAll(data);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RestaurantInfo item = getItem(position);
        final RestaurantInfoViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.restaurant_info_list_item, parent, false);
            holder = new RestaurantInfoViewHolder(view, listener);
            view.setTag(holder);
        } else {
            holder = (RestaurantInfoViewHolder) view.getTag();
        }
        holder.fill(item, position);
        return view;
    }

    @Override
    public int getCount() {
        // Caps the row count. With five items this returns 3, so positions 3 and 4 are never
        // requested. With two items it returns 2.
        return Math.min(super.getCount(), MAX_DISPLAYED_RELATED_RESTAURANTS);
    }

    class RestaurantInfoViewHolder {
        @BindView(R.id.title)
        protected TextView title;
        @BindView(R.id.image)
        protected ImageView image;
        @BindView(R.id.number)
        protected TextView numberInCity;

        private int position;

        public RestaurantInfoViewHolder(View view, CommonViewHolder.ActionListener listener) {
            ButterKnife.bind(this, view);

            title.setTypeface(Utils.akrobatBold);

            numberInCity.setTypeface(Utils.robotoRegular);

            // The lambda reads the position field at click time, so a reused row reports the item
            // it currently shows.
            if (listener != null)
                view.setOnClickListener(view1 -> listener.itemClick(view1, getItem(position)));
        }

        public void fill(ListItem elem, int position) {
            RestaurantInfo item = (RestaurantInfo) elem;
            this.position = position;

            // When photo is null, no load is started and the image view is left unchanged.
            if (item.photo != null) {
                String url = item.photo.get("w200");

                GlideAppProxy glideApp = GlideAppModule.getRequest(getContext());
                if (glideApp != null)
                    glideApp
                        .load(url)
                        .placeholder(R.drawable.restaurant_stub)
                        .into(image);
            }
            title.setText(item.name);
            numberInCity.setText( item.getCityRanking(true) );
        }
    }
}
