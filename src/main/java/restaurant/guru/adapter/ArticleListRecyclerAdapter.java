/*
 * Shows ArticleInfo entries in a RecyclerView below one header row, filling
 * BaseListRecyclerAdapter's hooks for view types, holder creation, binding and item clicks. View
 * type 1 marks the header, which only sets its heading font. Rows of type 0 are article cards
 * showing a title, a teaser and an image with a placeholder. A click on a card goes to the reload
 * listener together with the matching entry from data.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import restaurant.guru.R;
import restaurant.guru.protocol.ArticleInfo;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CardViewTouchListener;
import restaurant.guru.widgets.CommonViewHolder;

public class ArticleListRecyclerAdapter extends BaseListRecyclerAdapter<ArticleInfo> {

    public ArticleListRecyclerAdapter(Context context, CommonViewHolder.ReloadListener reloadListener, CommonViewHolder.PageLoader pageLoader) {
        super(context, reloadListener, pageLoader);
    }

    @Override
    public void itemClick(View view, int position, boolean head) {
        // Header clicks are dropped, and for article rows the position is used directly as an
        // index into data.
        if(reloadListener!=null && !head){
            reloadListener.itemClick(view, data.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        final View v;
        final RecyclerView.ViewHolder holder;

        // Type 1 is the header type returned by getHeadItemViewType. Any other type inflates an
        // article card whose holder reports clicks back to this adapter.
        final boolean head = viewType == 1;
        if (head) {
            v = inflater.inflate(R.layout.article_list_head, parent, false);
            holder = new ArticleListHeadViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.article_list_item, parent, false);
            holder = new ArticleInfoViewHolder(v, this);
        }

        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position, boolean head) {
        // Header holders have nothing to bind, so only article holders are filled.
        if(holder instanceof ArticleInfoViewHolder){
            ((ArticleInfoViewHolder)holder).fill(data.get(position));
        }
    }

    @Override
    public int getHeadItemSize() {
        // Exactly one header row comes before the articles.
        return 1;
    }

    @Override
    public int getHeadItemViewType(int headItemNumber) {
        return 1;
    }

    @Override
    public int getListItemViewType(int position) {
        // Every article row uses type 0, which keeps it apart from the header's type 1.
        return 0;
    }


    class ArticleInfoViewHolder extends CommonViewHolder.ListViewHolder{
        @BindView(R.id.title)
        protected TextView title;

        @BindView(R.id.teaser)
        protected TextView teaser;

        @BindView(R.id.image)
        protected ImageView image;

        ArticleInfoViewHolder(View itemView, CommonViewHolder.ViewHolderListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            title.setTypeface(Utils.robotoBold);
        }

        public void fill(ArticleInfo articleInfo) {
            // A null entry leaves a recycled card showing its previous content.
            if(articleInfo==null){
                return;
            }
            // The cast assumes the root of article_list_item is a CardView, and each fill replaces
            // the card's touch listener.
            final CardView cardView = (CardView) itemView;
            itemView.setOnTouchListener(new CardViewTouchListener(cardView));

            title.setText(articleInfo.title);
            teaser.setText(articleInfo.teaser);

            GlideAppProxy request = GlideAppModule.getRequest(itemView);
            if (request != null) {
                // The stub drawable shows until the image loads. With no request, the card keeps
                // its previous image.
                request.load(articleInfo.image)
                        .placeholder(R.drawable.blured_stub)
                        .into(image);
            }
        }
    }

    protected class ArticleListHeadViewHolder extends RecyclerView.ViewHolder{

        public ArticleListHeadViewHolder(View view) {
            // The cast assumes the view with the head ID in the header layout is a TextView.
            super(view);
            ((TextView)view.findViewById(R.id.head)).setTypeface(Utils.akrobatRegular);
        }
    }

}
