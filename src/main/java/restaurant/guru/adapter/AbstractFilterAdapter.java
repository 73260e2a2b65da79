/*
 * Adds three abstract state queries to BaseAdapter: expandability, per-position selection and
 * current expansion.
 */
package restaurant.guru.adapter;

import android.widget.BaseAdapter;

public abstract class AbstractFilterAdapter extends BaseAdapter {

    public abstract boolean isExpandable();

    public abstract boolean isSelected(int position);

    public abstract boolean isExpanded();
}
