package restaurant.guru.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import restaurant.guru.widgets.CommonViewHolder;

/**
 * ArrayAdapter for ListViews and for containers filled row by row; subclasses build each row in
 * getItemView.
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {
    protected final LayoutInflater mInflater;
    protected final CommonViewHolder.ReloadListener reloadListener;

    public BaseListAdapter(Context context, CommonViewHolder.ReloadListener reloadListener) {
        // getView is overridden, so ArrayAdapter never inflates the resource given here.
        super(context, -1);
        mInflater = LayoutInflater.from(context);
        this.reloadListener = reloadListener;
    }

    /**
     * Replaces the whole list. A null array leaves the adapter empty, not unchanged.
     */
    public void setData(T[] items) {
        clear();
        if (items != null)
            addAll(items);
    }

    public void setData(List<T> items) {
        clear();
        if (items != null)
            addAll(items);
    }

    @NonNull
    @Override
    public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
