/*
 * Shows text with one compound drawable that is scaled to a set size, placed in a minimum bounding
 * box and tinted by its enabled state. onMeasure sizes the text without the drawable, then
 * restores the drawable with bounds and padding that fill the box. onDraw calls updateColor before
 * painting, which tints the first non-null compound drawable. The color and enabled setters tint
 * at once, while the size and bound setters only store values for the next measure.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import restaurant.guru.R;

public class IconTextView extends AppCompatTextView {
    private int iconBoundHeight;
    private int iconBoundWidth;
    private int iconColor;
    private int disableColor;
    private int iconSize;
    private boolean iconDisabled;

    public IconTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconTextView, 0, 0);
        // Missing attributes read as 0, and an icon color of 0 means no tint. Bounds are raised to
        // at least iconSize, so size 24 with no bound width gives a width of 24.
        iconSize = styledAttributes.getDimensionPixelSize(R.styleable.IconTextView_icon_first_size, 0);
        iconColor = styledAttributes.getColor(R.styleable.IconTextView_icon_first_color, 0);
        iconBoundWidth = styledAttributes.getDimensionPixelSize(R.styleable.IconTextView_icon_first_bound_width, 0);
        iconBoundHeight = styledAttributes.getDimensionPixelSize(R.styleable.IconTextView_icon_first_bound_height, 0);
        iconBoundWidth = Math.max(iconSize, iconBoundWidth);
        iconBoundHeight = Math.max(iconSize, iconBoundHeight);
        disableColor = ContextCompat.getColor(context, R.color.grey_text);
        styledAttributes.recycle();
    }

    public void setIconBoundWidth(int iconBoundWidth) {
        this.iconBoundWidth = iconBoundWidth;
    }

    public void setIconBoundHeight(int iconBoundHeight){
        this.iconBoundHeight = iconBoundHeight;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconColor(int iconColor) {
        update |= this.iconColor != iconColor;
        this.iconColor = iconColor;
        updateColor();
    }

    public void setDisableColor(int disableColor) {
        this.disableColor = disableColor;
    }

    public void setIconDrawableEnabled(boolean enabled) {
        // iconDisabled equals enabled only when the state flips (for example disabled false and
        // enabled false), so only a real change sets update.
        update |= iconDisabled == enabled;
        iconDisabled = !enabled;
        updateColor();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setIconDrawableEnabled(enabled);
    }

    /**
     * `update` stays true after tinting, so every onDraw re-applies the filter. It becomes false
     * only when there are no compound drawables, and a change of color or state, or a measure with
     * an icon, sets it again.
     */
    boolean update = true;

    private void updateColor() {
        if (!update) {
            return;
        }
        boolean found = false;
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                found = true;
                break;
            }
        }
        if (!found) {
            update = false;
            return;
        }
        // Only the first non-null drawable, in left, top, right, bottom order, is tinted; this is
        // the same single drawable that onMeasure sizes.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                if (!iconDisabled) {
                    // A color of 0 clears any filter, so the drawable shows its own colors.
                    if (iconColor != 0) {
                        drawable.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                    } else {
                        drawable.mutate().setColorFilter(null);
                    }
                } else {
                    drawable.mutate().setColorFilter(disableColor, PorterDuff.Mode.SRC_IN);
                }
                break;
            }
        }
        update = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateColor();
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = null;
        int i = 0, side = 0;
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable d : drawables) {
            if (d != null) {
                drawable = d.mutate();
                // Indices 1 and 3 of getCompoundDrawables are top and bottom, where the icon
                // stacks with the text; 0 and 2 place it beside the text.
                if (i % 2 != 0) {
                    // vertical
                    side = 1;
                } else {
                    // horizontal
                    side = 0;
                }
                break;
            }
            i++;
        }
        // The drawables are removed so super.onMeasure measures the text alone, and they are put
        // back once the icon bounds are set.
        setCompoundDrawables(null, null, null, null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (drawable == null) {
            return;
        }
        update = true;
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        int dh = iconSize;
        int dw = iconSize;
        // The width is iconSize and the height keeps the aspect ratio: an intrinsic size of 48
        // wide by 72 high gives a ratio of 1.5, so size 24 yields 24 by 36.
        float ratio = drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
        dh = (int) (dh * ratio);
        drawable.setBounds(0, 0, dw, dh);
        h = side != 0 ? dh : h;
        h = Math.max(h, iconBoundHeight);
        w = Math.max(dw, iconBoundWidth);
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        // The gap between icon and text fills the rest of the box on the icon's axis: a bound
        // width of 40 with an icon width of 24 gives padding 16.
        setCompoundDrawablePadding(side != 0 ? h - dh : w - dw);
        if(side != 0){
            h = getMeasuredHeight() + h;
        }
        // The measured values here are still the text-only size. A side icon adds w to the text
        // width (100 + 40 = 140), and the height is the largest of the text height, the bound
        // height, and the vertical padding plus the bound. A top or bottom icon adds its box
        // height to the text height instead.
        setMeasuredDimension(resolveSize(
                side != 0 ? Math.max(getMeasuredWidth(), getPaddingLeft() + getPaddingRight() + w) : w + getMeasuredWidth(),
                widthMeasureSpec
        ), resolveSize(
                side != 0 ? h : Math.max(h, getPaddingTop() + getPaddingBottom() + iconBoundHeight),
                heightMeasureSpec
        ));
    }
}
