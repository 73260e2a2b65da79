/*
 * Places children from left to right and wraps them onto a new line when the next child would pass
 * the right padding. itemSpacing separates items on a line and lineSpacing separates lines.
 * Children come either from XML or from a BaseAdapter set with setAdapter, whose DataSetObserver
 * rebinds, adds or hides views when the data changes. onMeasure records each line's height plus
 * line spacing in lines, which getLinesHeight and getLineCount read, so those values reflect the
 * last measure pass. onLayout repeats the wrapping with the final width to position children, and
 * the optional listener is told of each measure and layout pass.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.R;

public class FlowLayout extends ViewGroup {

    /**
     * Listener for {@link FlowLayout} measure and draw events
     */
    public interface FlowLayoutListener {
        /**
         * Called at the end of each onMeasure, after lines has been rebuilt.
         */
        void onMeasure();

        /**
         * Called at the end of onLayout, once all children are positioned, not from drawing.
         */
        void onDraw();
    }

    /**
     * Per-child layout information associated with FlowLayout.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private BaseAdapter adapter;
    private int paddingHorizontal;
    private int paddingVertical;

    private FlowLayoutListener listener;

    /**
     * Height of each wrapped line plus lineSpacing, in order, from the last measure; cleared and
     * rebuilt on each onMeasure.
     */
    private List<Integer> lines = new ArrayList<>();

    public FlowLayout(Context context) {
        // Without attributes, both spacings stay 0.
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        paddingHorizontal = ta.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);
        paddingVertical = ta.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        ta.recycle();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
        initViewsFromAdapter();
    }

    protected void initViewsFromAdapter() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, this);
                // Children added here carry their adapter positions as ids.
                view.setId(i);
                addView(view, i);
            }
        }
    }

    /**
     * Requires a non-null adapter. It rebinds as many children as both counts allow, adds views
     * for extra items, and hides surplus children with GONE instead of removing them.
     */
    protected void refreshViewsFromAdapter() {
        int viewCount = getChildCount();
        int adapterCount = adapter.getCount();

        int smallerCount = Math.min(viewCount, adapterCount);
        for (int i = 0; i < smallerCount; i++) {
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
    }

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshViewsFromAdapter();
        }

        @Override
        public void onInvalidated() {
            removeAllViews();
        }
    };

    public void setFlowLayoutListener(FlowLayoutListener listener) {
        this.listener = listener;
    }

    public int getLinesHeight() {
        return getLinesHeight(lines.size());
    }

    public int getLinesHeight(int lineCount) {
        if (lineCount <= 0) {
            return 0;
        }
        int linesHeight = 0;
        for (int i = 0; i < Math.min(lineCount, lines.size()); ++i) {
            linesHeight += lines.get(i);
        }
        return linesHeight;
    }

    public int getLineCount() {
        return lines.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lines.clear();
        int maxHeight = 0;
        int left = getPaddingLeft(), top = getPaddingTop();
        // With an EXACTLY spec this is the given width; AT_MOST yields the smaller of 100 and the
        // limit, and UNSPECIFIED yields 100.
        int maxWidth = resolveSize(100, widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, child.getLayoutParams().width,
                    heightMeasureSpec, child.getLayoutParams().height);
            // The cast holds because checkLayoutParams and generateLayoutParams give every child
            // FlowLayout.LayoutParams.
            LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + childLayoutParams.leftMargin
                    + childLayoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + childLayoutParams.topMargin + childLayoutParams.bottomMargin;

            // The spacing terms cancel, so a line wraps when left + childWidth + right padding
            // exceeds maxWidth, where left already includes the spacing after the previous item.
            // With width 100, no padding, spacing 8 and three 40-wide items, left becomes 48 and
            // then 96, and the third item wraps because 96 + 40 > 100.
            if (left > getPaddingLeft()
                    && left + childWidth + paddingHorizontal - paddingHorizontal + getPaddingRight() > maxWidth) {
                left = getPaddingLeft() + childWidth + paddingHorizontal;
                top += maxHeight + paddingVertical;
                // Records the finished line. A first child wider than the row stays on the
                // current line instead.
                lines.add(maxHeight + paddingVertical);
                maxHeight = childHeight;
            } else {
                left += childWidth + paddingHorizontal;
                maxHeight = Math.max(childHeight, maxHeight);
            }
        }

        // With no visible child of any height, no line is recorded; the final line adds its height
        // to top but not the trailing lineSpacing.
        if (maxHeight > 0) {
            lines.add(maxHeight + paddingVertical);
            top += maxHeight;
        }
        setMeasuredDimension(maxWidth, resolveSize(top + getPaddingBottom(), heightMeasureSpec));


        if (listener != null) {
            listener.onMeasure();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        // Wrapping here uses the laid-out width r - l, which equals the measured width unless the
        // parent assigned a different size.
        int maxWidth = r - l;

        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap test as onMeasure, but with margins added per side; item spacing is added
            // after each child is placed rather than inside the test.
            if (left > getPaddingLeft()
                    && left + childLayoutParams.leftMargin + childWidth + childLayoutParams.rightMargin
                    + getPaddingRight() > maxWidth) {
                left = getPaddingLeft() + childLayoutParams.leftMargin;
                top += maxHeight + paddingVertical;
                maxHeight = childLayoutParams.topMargin + childHeight
                        + childLayoutParams.bottomMargin;
            } else {
                left += childLayoutParams.leftMargin;
                maxHeight = Math.max(
                        maxHeight,
                        childLayoutParams.topMargin + childHeight
                                + childLayoutParams.bottomMargin);
            }

            // The top margin offsets the child within its line, and the left and right margins are
            // added to left before and after the child.
            child.layout(left, top + childLayoutParams.topMargin, left + childWidth,
                    top + childLayoutParams.topMargin + childHeight);
            left += childWidth + childLayoutParams.rightMargin + paddingHorizontal;
        }

        if (listener != null) {
            listener.onDraw();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes the framework convert them through
        // generateLayoutParams, which keeps the LayoutParams casts in onMeasure and onLayout
        // valid.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public FlowLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when converting from margin-aware params; plain params keep only width
        // and height.
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false shows a child's pressed state immediately, because this layout does not
        // scroll.
        return false;
    }

}
