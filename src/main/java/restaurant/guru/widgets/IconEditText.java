/*
 * Draws a tinted icon inside the left padding of an editable text field, centered vertically, and
 * remembers the enabled state it was last given. The constructors read the icon, size and color
 * from the view's attributes and widen the left padding so the text starts after the icon. onDraw
 * then paints the icon over that reserved space on every frame.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import restaurant.guru.R;

public class IconEditText extends AppCompatEditText {
    private Drawable icon;
    private int iconSize;
    private int iconColor;
    private int paddingLeft;
    private boolean mEnabled = true;

    public IconEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public IconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    /**
     * Reads the icon attributes and reserves room for the icon. The original left padding is kept
     * in paddingLeft as the icon's x position. For example, padding 16, iconSize 24 and compound
     * padding 8 give a text padding of 48, with the icon spanning x=16 to 40. A missing size reads
     * as 0 and adds no room.
     */
    private void initAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        final TypedArray styledAttributes =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconEditText, 0, 0);
        icon = styledAttributes.getDrawable(
                R.styleable.IconEditText_icon);
        iconSize = styledAttributes.getDimensionPixelSize(
                R.styleable.IconEditText_icon_size, 0);
        iconColor = styledAttributes.getColor(R.styleable.IconEditText_icon_color, Color.BLACK);
        styledAttributes.recycle();
        paddingLeft = getPaddingLeft();
        setPadding(getPaddingLeft() + iconSize + getCompoundDrawablePadding(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setIconColor( int resId ){
        // Takes a color resource id, not a color, and resolves it at once; the new tint shows from
        // the next onDraw.
        iconColor = ContextCompat.getColor(getContext(), resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            // Centers the icon vertically: a height of 48 with iconSize 24 gives top 12.
            int top = (getMeasuredHeight() - iconSize) / 2;
            // Mutated so the color filter stays on this view's drawable and does not change other
            // users of the same drawable state.
            final Drawable drawable = icon.mutate();
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            // The canvas is scrolled with the text, so the icon is placed at the scroll offset
            // to stay in place.
            int left = paddingLeft + getScrollX();
            top += getScrollY();
            drawable.setBounds(left, top, iconSize + left, iconSize + top);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Only a view that setEnabled left enabled is switched off and on again. The calls go
            // to super so mEnabled stays true; a disabled view keeps its state.
            if( !mEnabled ){
                return;
            }
            super.setEnabled(false);
            super.setEnabled(mEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override

    public void setEnabled(boolean enabled) {
        // Records the requested state so that onAttachedToWindow can reapply it.
        mEnabled = enabled;
        super.setEnabled(enabled);
    }
}
