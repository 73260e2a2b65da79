package restaurant.guru.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import restaurant.guru.widgets.CommonViewHolder;

/**
 * BaseRecyclerAdapter over a list of items. The empty/waiting row, the loader row that asks for the
 * next page and the head items all come from BaseRecyclerAdapter; this class keeps the list and
 * turns row clicks into list positions.
 */
public abstract class BaseListRecyclerAdapter<E> extends BaseRecyclerAdapter<List<E>> implements CommonViewHolder.ViewHolderListener {

    public BaseListRecyclerAdapter(Context context, CommonViewHolder.ReloadListener reloadListener, CommonViewHolder.PageLoader pageLoader) {
        super(context, reloadListener, pageLoader);
    }

    public BaseListRecyclerAdapter(Context context, CommonViewHolder.PageLoader pageLoader, String emptyMessage) {
        super(context, pageLoader, emptyMessage);
    }

    @Override
    protected List<E> initData() {
        return new ArrayList<>();
    }

    /**
     * Replaces the items without redrawing: setData(data, fullSize, notify) decides about that, and
     * callers of this one notify themselves. The capacity stays as it was.
     */
    @Override
    public void setData(List<E> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    /**
     * Replaces the items with those of a set (in its iteration order) and redraws.
     */
    public void setData(Collection<E> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Rows are told apart by position, for adapters that ask for stable ids: with the default
     * NO_ID for every row, RecyclerView reuses a cached row for another one without binding it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    /**
     * Follows getSize, so a subclass that counts only some items shows the empty row when none of
     * them count.
     */
    @Override
    public boolean isEmpty() {
        return getSize() == 0;
    }

    /**
     * Row clicks arrive with the adapter position. Head rows keep it, list rows get their index in
     * data, e.g. with 2 head items adapter position 5 is data index 3. A click on a row that is
     * being removed (NO_POSITION) is dropped.
     */
    @Override
    public final void itemClick(View view, int position) {
        if (position == RecyclerView.NO_POSITION)
            return;
        boolean isHeadItem = position < getHeadItemSize();
        itemClick(view, isHeadItem ? position : position - getHeadItemSize(), isHeadItem);
    }

    public abstract void itemClick(View view, int position, boolean isHeadItem);
}
