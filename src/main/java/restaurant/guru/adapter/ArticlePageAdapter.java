/*
 * Turns an Article into RecyclerView rows. setData keeps only the parsed items that can be drawn,
 * getItemViewType picks a row kind for each, onCreateViewHolder builds the matching view in code,
 * and onBindViewHolder fills it from the item and, for restaurant rows, from the article's
 * restaurants map. items and article are replaced together by setData, which must run before rows
 * are bound.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.R;
import restaurant.guru.activity.RestaurantPageActivity;
import restaurant.guru.protocol.Article;
import restaurant.guru.protocol.RestaurantPanel;
import restaurant.guru.util.ArticleHelper;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;

/**
 * The body of one article: its parsed items (ArticleHelper) in order, one row each, as a title, an
 * HTML paragraph or the panel of a restaurant the article names. Rows are built in code.
 */
public class ArticlePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ordinals serve as RecyclerView view types; a restaurant id is checked before hasTitle, so
     * such an item never becomes a title or a paragraph.
     */
    enum ViewType {
        TITLE, PARAGRAPH, RESTAURANT
    }

    private final Context context;
    /**
     * Only the drawable items, in article order; adapter positions index straight into it.
     */
    private final List<ArticleHelper.ArticleData> items = new ArrayList<>();
    /**
     * Kept for its restaurants map, which binding reads by id.
     */
    private Article article;

    public ArticlePageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Restaurant items whose panel the response does not hold have nothing to show and are left
     * out. A null article or one without parsed data empties the page.
     */
    public void setData(Article article) {
        this.article = article;
        items.clear();
        if (article != null && article.data != null) {
            for (ArticleHelper.ArticleData item : article.data) {
                // restaurantId 0 marks a text item; other items stay only if the map has their id,
                // so binding always finds a panel.
                if (item.restaurantId == 0 || article.restaurants.containsKey(item.restaurantId))
                    items.add(item);
            }
        }
        // The whole list is redrawn, since items can be dropped anywhere.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ArticleHelper.ArticleData item = items.get(position);
        if (item.restaurantId != 0)
            return ViewType.RESTAURANT.ordinal();
        // hasTitle decides between a bold title row and an HTML paragraph row.
        return item.hasTitle() ? ViewType.TITLE.ordinal() : ViewType.PARAGRAPH.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewType.RESTAURANT.ordinal())
            return new RestaurantPanelViewHolder(context);
        // Titles use the item-title size, paragraphs the default text size.
        TextView text = newText(viewType == ViewType.TITLE.ordinal() ? R.dimen.restaurant_item_title_size : R.dimen.default_text_size);
        if (viewType == ViewType.TITLE.ordinal()) {
            text.setTypeface(Utils.robotoBold);
        } else {
            // Links inside paragraphs open on tap.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Text rows need no fields, so an anonymous holder over the TextView is enough.
        return new RecyclerView.ViewHolder(text) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleHelper.ArticleData item = items.get(position);
        // Holder class follows the view type, so restaurant rows get their panel by the id setData
        // checked.
        if (holder instanceof RestaurantPanelViewHolder) {
            ((RestaurantPanelViewHolder) holder).fill(item.restaurantId, article.restaurants.get(item.restaurantId));
        } else {
            ((TextView) holder.itemView).setText(item.hasTitle() ? item.title : Utils.getHtmlText(item.paragraph));
        }
    }

    private TextView newText(int sizeRes) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTypeface(Utils.robotoRegular);
        // getDimension already returns pixels for the device, so the size is set in PX to avoid
        // scaling it twice.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeRes));
        return text;
    }

    /**
     * Photo, name, rank, types with price and address of a restaurant; a tap opens its page.
     */
    class RestaurantPanelViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photo;
        private final TextView name;
        private final TextView rank;
        private final TextView types;
        private final TextView address;
        /**
         * Read by the click listener at tap time, so a recycled row opens the restaurant it is
         * bound to now.
         */
        private int restaurantId;

        /**
         * Stacks the photo on top, then name, rank, types and address, all built in code with the
         * same text setup as text rows.
         */
        RestaurantPanelViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            photo = new ImageView(context);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setAdjustViewBounds(true);
            layout.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = newText(R.dimen.restaurant_item_title_size);
            name.setTypeface(Utils.robotoBold);
            rank = newText(R.dimen.restaurant_item_subtitle_size);
            types = newText(R.dimen.restaurant_item_subtitle_size);
            address = newText(R.dimen.restaurant_item_subtitle_size);
            layout.addView(name);
            layout.addView(rank);
            layout.addView(types);
            layout.addView(address);
            // Opens the page the same way the other restaurant lists do.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), RestaurantPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("RESTAURANT_ID", restaurantId);
                v.getContext().startActivity(intent);
            });
        }

        /**
         * Every text and its visibility are set again on each bind, so nothing from a recycled row
         * stays.
         */
        void fill(int restaurantId, RestaurantPanel panel) {
            this.restaurantId = restaurantId;
            name.setText(panel.name);
            setText(rank, panel.rating);
            // Types and price read as e.g. "Cafe, Bar · $$".
            String typesText = Utils.join(", ", panel.getTypes());
            // With no types and priceScore 3 the text is just $$$; with priceScore 0 or below no
            // price is added.
            if (panel.priceScore > 0)
                typesText = TextUtils.isEmpty(typesText) ? Utils.repeat('$', panel.priceScore) : typesText + " · " + Utils.repeat('$', panel.priceScore);
            setText(types, typesText);
            setText(address, panel.address);
            // With a null request the photo is not loaded.
            GlideAppProxy request = GlideAppModule.getRequest(itemView);
            if (request != null)
                request.load(panel.photo).placeholder(R.drawable.restaurant_stub).into(photo);
        }

        /**
         * Null or empty text hides the view, so missing fields take no space.
         */
        private void setText(TextView view, String text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
