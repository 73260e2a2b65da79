/*
 * Shows an array of ArticleInfo entries in a list, one inflated article row per entry. setData
 * replaces the adapter's contents. getView reuses rows through a holder kept in the view's tag and
 * fills the row with the entry's image, title, author and date. Row clicks go to the optional
 * action listener along with the clicked entry.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import restaurant.guru.R;
import restaurant.guru.protocol.ArticleInfo;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class ArticleInfoListAdapter extends ArrayAdapter<ArticleInfo> {

    private final LayoutInflater mInflater;
    private final CommonViewHolder.ActionListener listener;

    public ArticleInfoListAdapter(@NonNull Context context, CommonViewHolder.ActionListener listener) {
        // The base class never inflates the -1 resource ID, because getView is overridden and
        // builds every row itself.
        super(context, -1);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }


    public void setData(ArticleInfo[] articles) {
        // Clearing first makes setData a full replace, and a null array leaves the adapter empty.
        clear();
        if(articles!=null){
            addAll(articles);
        }
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ArticleInfo info = getItem(position);
        final View view;
        final ArticleInfoViewHolder holder;
        // Only new rows get a holder here, and recycled rows bring theirs in the tag, so each
        // convertView must be a row created by this method.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.article_info_item, parent, false);
            holder = new ArticleInfoViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ArticleInfoViewHolder) (view = convertView).getTag();
        }

        holder.fill(info);

        if(listener!=null){
            // The click listener is set again on every bind, so a recycled row reports the entry
            // at its current position rather than the one it first showed.
            view.setOnClickListener((v)->{
                listener.itemClick(v, getItem(position));
            });
        }

        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    protected static class ArticleInfoViewHolder extends CommonViewHolder.ListViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.postDate)
        TextView postDate;
        @BindView(R.id.image)
        ImageView image;

        public ArticleInfoViewHolder(View view) {
            // The holder passes no listener to its parent class, so clicks reach the action
            // listener only through the row listener set in getView.
            super(view, null);
            ButterKnife.bind(this, view);
            title.setTypeface(Utils.akrobatBold);
            author.setTypeface(Utils.robotoRegular);
            postDate.setTypeface(Utils.robotoRegular);
        }

        public void fill(ListItem item) {
            // The cast assumes every item passed in is an ArticleInfo; any other ListItem throws
            // ClassCastException.
            final ArticleInfo info = (ArticleInfo)item;
            GlideAppProxy request = GlideAppModule.getRequest(itemView);
            if (request != null) {
                // With no request, the image view keeps whatever picture the recycled row showed
                // before.
                request.load(item.image).into(image);
            }
            title.setText(info.title);
            author.setText(info.author);
            postDate.setText(info.postDate);
        }
    }
}
