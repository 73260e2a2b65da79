/*
 * Lays out one child view per item of an AbstractFilterAdapter as a single row or a grid of cells,
 * and paints each cell's background to show whether it is selected. Borders of neighbouring cells
 * overlap by borderSize, so they draw as one shared line. setAdapter builds the children and
 * registers a DataSetObserver; on a data change, the observer reuses existing views, adds new ones
 * and hides surplus ones, then repaints. Each child's id is its adapter position, and getChildAt,
 * updateBackground and LayoutSelector all look children up by that id rather than by child order.
 * LayoutSelector chooses which corners of each cell are rounded, and onLayout reports when an
 * expandable adapter becomes expanded.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import restaurant.guru.R;
import restaurant.guru.adapter.AbstractFilterAdapter;

public class FilterView extends ViewGroup {

    /**
     * Notified from onLayout when an expandable adapter changes to expanded between two layout
     * passes.
     */
    public interface OnExpandListener {
        void onExpand(View view);
    }

    private AbstractFilterAdapter adapter;
    /**
     * Adapter expanded state seen at the last layout; it is null until the first layout, so the
     * first pass only records the state and never fires the listener.
     */
    private Boolean expanded;
    private OnExpandListener onExpandListener;

    private int columnCount;
    /**
     * Fixed cell width in pixels; when it is 0 or less and columnCount is set, onMeasure derives
     * the cell width from the view's own measured width instead.
     */
    private float columnWidth;
    /**
     * Exact height given to every child, and the vertical step between grid rows in onLayout.
     */
    private int rowHeight;
    private float cornerRadius;
    private int borderSize;
    private int borderColor;

    private int tintColor;
    /**
     * Fraction from 0 to 1, scaled to the alpha of a selected cell's fill; the default 0.1 gives
     * (int) (0.1 * 255) = 25.
     */
    private float tintAlpha;

    private int textColor;
    private int textSelectedColor;

    private LayoutSelector layoutSelector;

    public FilterView(Context context) {
        super(context);
        // No attributes are read here, so cornerRadius is still 0 and every corner array of this
        // selector is built unrounded.
        layoutSelector = new LayoutSelector(cornerRadius);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // Must follow initAttrs, because LayoutSelector copies cornerRadius into its corner arrays
        // once, at construction.
        layoutSelector = new LayoutSelector(cornerRadius);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        layoutSelector = new LayoutSelector(cornerRadius);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FilterView, 0, 0);
        try {
            cornerRadius = ta.getDimension(R.styleable.FilterView_borderRadius, 0);
            columnWidth = ta.getDimension(R.styleable.FilterView_columnWidth, 0);
            rowHeight = (int) ta.getDimension(R.styleable.FilterView_rowHeight, 0);
            columnCount = ta.getInt(R.styleable.FilterView_columns, 0);
            borderSize = ta.getDimensionPixelSize(R.styleable.FilterView_borderSize,
                    context.getResources().getDimensionPixelSize(R.dimen.filter_border_size));
            borderColor = ta.getColor(R.styleable.FilterView_borderColor,
                    ContextCompat.getColor(context,
                            R.color.common_filter_border));
            tintColor = ta.getColor(R.styleable.FilterView_tintColor, Color.GRAY);
            tintAlpha = ta.getFloat(R.styleable.FilterView_tintAlpha, 0.1f);
            textColor = ta.getColor(R.styleable.FilterView_textColor, Color.BLACK);
            textSelectedColor = ta.getColor(R.styleable.FilterView_textSelectedColor, Color.BLACK);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Only stores the value and requests no layout, so the new column count applies at the next
     * measure and layout pass.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    // Adapter zurückgeben
    public AbstractFilterAdapter getAdapter() {
        return adapter;
    }

    //Adapter setzen
    public void setAdapter(AbstractFilterAdapter adapter) {
        if (this.adapter != null) {
            // Detaching from the previous adapter keeps its later data changes from rebuilding
            // this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
        // Children are rebuilt first, so their ids are set before backgrounds are painted from the
        // selection state.
        initViewsFromAdapter();
        updateBackground();
    }


    // Listener setzen
    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    // View Komponenten initialisieren
    protected void initViewsFromAdapter() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, this);
                // The id records the adapter position; selection, corner choice and getChildAt all
                // find children by it.
                view.setId(i);
                addView(view, i);
            }
        }
    }

    @Override
    public View getChildAt(int index) {
        if (adapter == null) {
            return super.getChildAt(index);
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (super.getChildAt(i).getId() == index) {
                return super.getChildAt(i);
            }
        }

        return super.getChildAt(index);
    }

    protected void refreshViewsFromAdapter() {
        // Requires a non-null adapter. With 5 children and 3 items, items 0 to 2 rebind the
        // existing views and children 3 and 4 are hidden with GONE; with 3 children and 5 items,
        // items 3 and 4 get new views with ids 3 and 4.
        int viewCount = getChildCount();
        int adapterCount = adapter.getCount();

        int smallerCount = Math.min(viewCount, adapterCount);
        for (int i = 0; i < smallerCount; i++) {
            // The returned view is made visible but not added, so an existing child shows the new
            // data only if the adapter updates the convertView passed in.
            adapter.getView(i, getChildAt(i), this).setVisibility(VISIBLE);
        }

        if (viewCount < adapterCount) {
            for (int i = viewCount; i < adapterCount; i++) {
                View view = adapter.getView(i, null, this);
                view.setId(i);
                addView(view, i);
            }
        } else if (viewCount > adapterCount) {
            for (int i = adapterCount; i < viewCount; i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }
        updateBackground();
    }

    public void updateBackground() {
        // Counts with super.getChildCount, while getChildAt maps each count to the child with that
        // id; GONE and INVISIBLE children keep their old background.
        int childCount = super.getChildCount();

        for (int count = 0; count < childCount; count++) {
            View view = getChildAt(count);

            if (view.getVisibility() == VISIBLE) {
                updateBackground(view);
            }
        }
    }

    private void updateBackground(View view) {
        // An existing GradientDrawable is reconfigured rather than replaced, so repeated calls
        // from onDraw do not allocate a new drawable each time.
        Drawable originalBackground = view.getBackground();
        GradientDrawable gradientDrawable;
        if (originalBackground != null && originalBackground instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) originalBackground;
        } else {
            gradientDrawable = new GradientDrawable();
        }

        boolean isSelected = adapter != null && adapter.isSelected(view.getId());

        int selectedItemColorAlpha = 255; // fully opaque

        if (isSelected) {
            selectedItemColorAlpha = (int) (tintAlpha * 255); // custom alpha
        }

        gradientDrawable.setStroke(borderSize, borderColor);
        gradientDrawable.setCornerRadii(layoutSelector.getChildRadii(view));
        gradientDrawable.setColor(Color.argb(selectedItemColorAlpha, 255, 255, 255)); // alpha depends on selection

        // Clears a tint left over from an earlier selected state, because the drawable is reused
        // after the item is deselected.
        gradientDrawable.setColorFilter(null);
        if (isSelected) {
            // SRC_IN replaces the drawn colour with tintColor while keeping its alpha, so a
            // selected cell shows tintColor at roughly tintAlpha opacity; the border goes through
            // the same filter.
            gradientDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }

        view.setBackground(gradientDrawable);

        if (isSelected) {
            // Moving the selected cell to the end draws it above its overlapping neighbours, so
            // its border is not covered.
            view.bringToFront();
        }

        TextView textView = view.findViewById(R.id.text);
        // Text colour is only set when the two colours differ, so a layout keeps its own text
        // colour when both attributes are equal, including when both default to black.
        if (textView != null && textSelectedColor != textColor) {
            textView.setTextColor(isSelected ? textSelectedColor : textColor);
        }
    }

    /**
     * Counts VISIBLE children only; INVISIBLE children are excluded as well, although onMeasure
     * still gives them space.
     */
    protected int getVisibleChildrenCount() {
        int count = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            if (view.getVisibility() == VISIBLE) {
                count++;
            }
        }

        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a measured size from the incoming specs, which the derived column
        // width below reads through getMeasuredWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float allowedColumnWidth = 0;
        if (columnCount > 0 && columnWidth <= 0) {
            // Adds back the borderSize overlaps so the columns still fill the width; for example,
            // width 300, border 2 and 3 columns give (300 + 2 * 2) / 3 = 101.33, measured as 101
            // per cell.
            allowedColumnWidth = (float) (getMeasuredWidth() + (borderSize * (columnCount - 1))) / (float) columnCount;
        } else if (columnWidth > 0) {
            allowedColumnWidth = columnWidth;
        }

        int measuredWidth = getPaddingLeft() + getPaddingRight();
        int maxWidth = measuredWidth;
        int measuredHeight = getPaddingTop() + getPaddingBottom();

        boolean isFirstViewInRow = true;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            if (child == null) {
                continue;
            }

            if (child.getVisibility() != GONE) {
                // With neither a column count nor a fixed width, children are measured at their
                // natural width.
                int allowedWidthMeasureSpec = allowedColumnWidth == 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec((int) allowedColumnWidth, MeasureSpec.EXACTLY);
                int allowedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(this.rowHeight, MeasureSpec.EXACTLY);

                child.measure(allowedWidthMeasureSpec, allowedHeightMeasureSpec);

                measuredWidth += child.getMeasuredWidth();
                // A row's height is counted from its first visible child only, because every child
                // gets the same exact rowHeight.
                if (isFirstViewInRow) {
                    isFirstViewInRow = false;
                    measuredHeight += child.getMeasuredHeight();
                }

                // Each child after the first in its row overlaps the previous one by borderSize,
                // and with columnCount 0 all children sit in one row. The row position comes from
                // the child index i, which also counts GONE children.
                if ((i > 0) && (columnCount == 0 || (columnCount > 0 && (i % columnCount != 0)))) {
                    measuredWidth -= borderSize;
                }

                // Each new row overlaps the row above by borderSize; three rows of height 40 with
                // border 2 measure 40 * 3 - 2 * 2 = 116, plus padding.
                if ((i > 0) && ((columnCount > 0 && (i % columnCount == 0)))) {
                    measuredHeight -= borderSize;
                }

                // At the end of a row, its width becomes a candidate for the widest row and the
                // running width restarts.
                if (columnCount > 0 && (i + 1) % columnCount == 0) {
                    maxWidth = Math.max(maxWidth, measuredWidth);
                    measuredWidth = 0;
                    isFirstViewInRow = true;
                }

            }
        }
        maxWidth = Math.max(maxWidth, measuredWidth);

        // Width is resolved against an EXACTLY spec of itself, so it is always the widest row's
        // width regardless of the parent's width spec; height follows the parent's spec.
        setMeasuredDimension(resolveSize(maxWidth, MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)),
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean sizeChanged, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            if (child == null) {
                continue;
            }

            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                // Applies the same overlap rules as onMeasure so that positions match the measured
                // size. Each later cell in a row starts borderSize left of the previous cell's
                // right edge, and each new row starts borderSize above the previous row's bottom.
                if ((i > 0) && (columnCount == 0 || (columnCount > 0 && (i % columnCount != 0)))) {
                    paddingLeft -= borderSize;
                }

                if ((i > 0) && ((columnCount > 0 && (i % columnCount == 0)))) {
                    paddingTop -= borderSize;
                }

                child.layout(paddingLeft, paddingTop, paddingLeft + width,
                        paddingTop + height);

                paddingLeft += width;

                if (columnCount > 0 && (i + 1) % columnCount == 0) {
                    // Steps down by rowHeight, which equals each child's height because children
                    // are measured exactly at rowHeight.
                    paddingTop += this.rowHeight;
                    paddingLeft = getPaddingLeft();
                }
            }
        }

        // Fires onExpand only for a change to expanded seen between two layouts; a change to
        // collapsed just updates the stored state.
        if (adapter != null && adapter.isExpandable()) {
            if (onExpandListener != null && expanded != null && expanded != adapter.isExpanded()) {
                if (adapter.isExpanded()) {
                    onExpandListener.onExpand(this);
                }
            }
            expanded = adapter.isExpanded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Repaints backgrounds on each draw, so selection changes appear without an explicit call.
        updateBackground();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Paints children that were declared in XML before any adapter is set; with no adapter,
        // none of them counts as selected.
        updateBackground();
    }

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshViewsFromAdapter();
        }

        @Override
        public void onInvalidated() {
            // Drops every child; views only come back through setAdapter or a later onChanged,
            // which adds them as new views.
            removeAllViews();
        }
    };


    /**
     * Chooses the corner radii for one cell and caches the choice for the last pair of visible
     * count and id. Each array holds x and y radii for the top-left, top-right, bottom-right and
     * bottom-left corners, the order GradientDrawable.setCornerRadii expects.
     */
    private class LayoutSelector {
        private int children;
        private int child;
        private float rad;
        private float[] radii;

        private final float[] left;
        private final float[] right;
        private final float[] middle;
        private final float[] top;
        private final float[] down;

        private final float[] topLeft;
        private final float[] topRight;
        private final float[] downRight;
        private final float[] downLeft;

        private final float[] _default;

        public LayoutSelector(float rad) {
            this.children = -1;
            this.child = -1;

            this.rad = rad;

            this.left = new float[]{this.rad, this.rad, 0f, 0f, 0f, 0f, this.rad, this.rad};
            this.right = new float[]{0f, 0f, this.rad, this.rad, this.rad, this.rad, 0f, 0f};
            this.middle = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
            this.top = new float[]{this.rad, this.rad, this.rad, this.rad, 0f, 0f, 0f, 0f};
            this.down = new float[]{0f, 0f, 0f, 0f, this.rad, this.rad, this.rad, this.rad};

            this.topLeft = new float[]{this.rad, this.rad, 0f, 0f, 0f, 0f, 0f, 0f};
            this.topRight = new float[]{0f, 0f, this.rad, this.rad, 0f, 0f, 0f, 0f};
            this.downRight = new float[]{0f, 0f, 0f, 0f, this.rad, this.rad, 0f, 0f};
            this.downLeft = new float[]{0f, 0f, 0f, 0f, 0f, 0f, this.rad, this.rad};

            this._default = new float[]{this.rad, this.rad, this.rad, this.rad, this.rad, this.rad, this.rad, this.rad};
        }

        private void setChildRadii(int children, int child) {
            // Recomputation is skipped when the inputs equal those of the previous call; the
            // arrays are returned by reference and shared by every cell with the same shape.
            if (this.children != children || this.child != child) {
                this.children = children;
                this.child = child;

                if (this.children == 1) {
                    // all corners rounded
                    this.radii = this._default;
                } else if (columnCount == 0) {
                    // single row: only the outer corners rounded
                    if (this.child == 0) {
                        this.radii = this.left;
                    } else if (this.child == this.children - 1) {
                        this.radii = this.right;
                    } else {
                        this.radii = this.middle;
                    }
                } else {
                    // With 5 visible cells in 3 columns, rowsCount = ceil(5 / 3) = 2. Cell 0 gets
                    // topLeft, cell 1 middle, cell 2 topRight, cell 3 (row 2, column 0) downLeft,
                    // and cell 4, the last, downRight.
                    int rowNum = this.child / columnCount + 1;
                    int rowsCount = (int) Math.ceil((float) this.children / columnCount);

                    if (this.child == 0) {
                        if (this.children <= columnCount) {
                            this.radii = this.left; // - |_
                        } else if (columnCount == 1) {
                            this.radii = this.top; // \/\/\/\/
                        } else {
                            this.radii = this.topLeft; // ^
                        }
                    } else if (this.child == this.children - 1) {
                        if (this.children <= columnCount) {
                            this.radii = this.right; // - _|
                        } else if (this.child % columnCount == 0) {
                            // A last cell that starts its own row in a multi-row grid rounds both
                            // bottom corners, as does the bottom cell of a single column.
                            this.radii = this.down; // |
                        } else {
                            this.radii = this.downRight; // |_
                        }
                    } else if (this.child == columnCount - 1) {
                        if (rowsCount == 1) {
                            this.radii = this.right; // - _|
                        } else {
                            this.radii = this.topRight; // -|
                        }
                    } else if (rowNum == rowsCount && ((this.child % columnCount) == 0)) {
                        if (rowsCount == 1) {
                            this.radii = this.left; // |_ -
                        } else {
                            this.radii = this.downLeft; // |-
                        }
                    } else {
                        this.radii = this.middle;
                    }
                }
            }
        }

        public float[] getChildRadii(View view) {
            // Pairs the visible-child count with the adapter position stored in the view's id.
            setChildRadii(getVisibleChildrenCount(), view.getId());
            return this.radii;
        }
    }

}
