/*
 * Generic RecyclerView adapter that lays out optional head rows, then the subclass's list rows,
 * then one extra loader row while the reported total (capacity) exceeds the loaded count. When
 * waiting, or when the list is empty, a single empty row replaces the list. View types -1 (empty)
 * and -2 (loader) are created and bound here. All other types go to the subclass through
 * getItemViewHolder and bindHolder, with positions already shifted past the head rows. Binding the
 * loader row is what asks the PageLoader for the next page.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import restaurant.guru.R;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.widgets.CommonViewHolder;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final LayoutInflater inflater;
    protected CommonViewHolder.ReloadListener reloadListener;
    protected CommonViewHolder.PageLoader pageLoader;
    protected String emptyMessage;
    protected boolean showWaitingView = false;
    protected boolean showOfflineMessage = false;
    /**
     * Total item count the server reports, set through setData(data, fullSize); while it is larger
     * than getSize() a loader row is appended.
     */
    protected int capacity;
    protected final T data;

    public BaseRecyclerAdapter(Context context, CommonViewHolder.ReloadListener reloadListener, CommonViewHolder.PageLoader pageLoader) {
        this.reloadListener = reloadListener;
        this.pageLoader = pageLoader;
        emptyMessage = "";
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs inside the superclass constructor, before any subclass field initializers, so a
        // subclass initData cannot rely on its own fields.
        data = initData();
    }

    public BaseRecyclerAdapter(Context context, CommonViewHolder.PageLoader pageLoader, String emptyMessage) {
        // With no ReloadListener, the empty row always shows emptyMessage and the default image.
        this(context, null, pageLoader);
        this.emptyMessage = TextUtils.isEmpty(emptyMessage) ? "" : emptyMessage;
    }

    public void setShowOfflineMessage(boolean showOfflineMessage) {
        this.showOfflineMessage = showOfflineMessage;
    }

    public void setData(T data, int fullSize) {
        setData(data, fullSize, true);
    }

    /**
     * capacity is stored before the subclass receives the data, so item counts computed during any
     * notify already use the new total; pass notify=false to defer the refresh.
     */
    public void setData(T data, int fullSize, boolean notify) {
        this.capacity = fullSize;
        setData(data);
        if (notify)
            notifyDataSetChanged();
    }

    private int getFullSize() {
        return getSize() + getHeadItemSize();
    }

    public void setWaiting(boolean waiting) {
        showWaitingView = waiting;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 and -2 are reserved here, so subclass view types must avoid them.
        if (viewType == -1) {
            View view = inflater.inflate(R.layout.empty_list_item, parent, false);
            return new CommonViewHolder.EmptyViewHolder(view);
        } else if (viewType == -2) {
            View view = inflater.inflate(R.layout.loading_item, parent, false);
            return new CommonViewHolder.LoaderViewHolder(view);
        }
        return getItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder.EmptyViewHolder) {
            // While waiting, or with no reload listener, the fixed emptyMessage is shown;
            // otherwise the listener supplies both the message and the image.
            SpannableStringBuilder text = new SpannableStringBuilder((showWaitingView || reloadListener == null) ? emptyMessage : reloadListener.getMessage());
            int imageId = (showWaitingView || reloadListener == null) ? R.drawable.critic_watch : reloadListener.getImage();
            ((CommonViewHolder.EmptyViewHolder) holder).fill(text, imageId);
            return;
        } else if (holder instanceof CommonViewHolder.LoaderViewHolder) {
            // Fires every time the loader row is bound, so the next page is requested as it
            // scrolls into view.
            pageLoader.loadNextPage();
            return;
        }

        // Head rows keep their raw position; list rows are shifted, e.g. with 2 head rows, adapter
        // position 3 becomes list index 1.
        boolean isHeadItem = position < getHeadItemSize();
        if (!isHeadItem)
            position -= getHeadItemSize();
        bindHolder(holder, position, isHeadItem);
    }

    public abstract void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position, boolean isHeadItem);


    public final int getItemPosition(RecyclerView.ViewHolder holder) {
        // Gives the list index, so head rows yield negative values; a null holder gives 0.
        return holder == null ? 0 : (holder.getAdapterPosition() - getHeadItemSize());
    }

    @Override
    public final int getItemViewType(int position) {
        // Order matters: waiting overrides everything, and head rows are checked before emptiness,
        // so heads still render above an empty row.
        if (showWaitingView)
            return -1;

        if (position < getHeadItemSize())
            return getHeadItemViewType(position);

        if (isEmpty())
            return -1;

        // The loader sits right after the last list row, e.g. 2 heads, 10 items, capacity 25:
        // position 12 is the loader and getItemCount is 13.
        if (capacity > getSize() && position == getFullSize())
            return -2;

        return getListItemViewType(position - getHeadItemSize());
    }

    public int getHeadItemViewType(int position) {
        // Default head type, used only by subclasses that report head rows without overriding
        // this.
        return -3;
    }

    protected abstract T initData();

    public abstract int getSize();

    public abstract boolean isEmpty();

    public abstract int getListItemViewType(int position);

    public abstract void setData(T data);

    @Override
    public final int getItemCount() {
        if (showWaitingView)
            return 1;
        if (isEmpty())
            return 1 + getHeadItemSize();
        // For example, 2 heads, 10 items and capacity 10 give 12 rows; with capacity 11, one more
        // row is added for the loader.
        return (capacity <= getSize() ? 0 : 1) + getFullSize();
    }

    public int getHeadItemSize() {
        return 0;
    }


    public static class TagListItem extends ListItem {

    }
}
