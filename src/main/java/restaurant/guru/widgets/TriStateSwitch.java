/*
 * Draws a three-position switch from two child views, a pill-shaped background and a round
 * ImageView handle, and keeps its value at -1, 0 or 1. Measuring sizes both children from the
 * switch's height and sets the measured flag. Layout then places the handle either at the slot for
 * the current value or at a remembered x. The handle's color and icon follow whichever zone of the
 * track it sits in. The switch takes every touch itself: dragging moves the handle under the
 * finger, releasing snaps it to the zone it is in, and a short tap on the handle steps to the next
 * value.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import restaurant.guru.R;

public class TriStateSwitch extends ViewGroup {
    private View background;
    /**
     * Background height in pixels; the attribute default of -1 (also the value of MATCH_PARENT)
     * makes onMeasure use the switch's full height.
     */
    private int bgHeight;
    /**
     * Gap in pixels between the switch edges and the handle, used as the handle's top and as its
     * left and right travel limits; the handle's size is the height minus twice this.
     */
    private int innerPadding;
    private ImageView handle;
    private int handlePadding;
    private int handleElevation;
    private int positiveColor;
    private int negativeColor;
    private int neutralColor;
    private int backgroundColor;
    private Drawable neutralIcon;
    private Drawable positiveIcon;
    private Drawable negativeIcon;

    private int value = 0; // -1 - negative, 1 - positive, 0 - neutral
    /**
     * Set by onMeasure; until then layoutHandle() does nothing, so a setValue call before the
     * first measure only stores the value.
     */
    private boolean measured = false;
    /**
     * Left x of the handle as last laid out, or null to make the next layout recompute the
     * position and recolor the handle; a relayout with unchanged bounds reuses it to keep a
     * mid-drag position.
     */
    private Integer lastHandlePos = null;
    private OnValueChanged listener = null;
    /**
     * Recorded on ACTION_DOWN and read on ACTION_UP to tell a tap on the handle from a drag.
     */
    private boolean downActionInHandleBounds = false;
    private long downActionTime;

    public TriStateSwitch(Context context) {
        // Without attributes, every size and color field stays at its Java default of 0.
        super(context);
        init(context);
    }

    public TriStateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init because init builds the children from bgHeight, the
        // colors, handlePadding and handleElevation.
        initAttributes(context, attrs);
        init(context);
    }

    public TriStateSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        init(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriStateSwitch);
        bgHeight = a.getDimensionPixelSize(R.styleable.TriStateSwitch_bgHeight, -1);
        innerPadding = a.getDimensionPixelSize(R.styleable.TriStateSwitch_innerPadding, 0);
        handlePadding = a.getDimensionPixelSize(R.styleable.TriStateSwitch_handlePadding, 0);
        handleElevation = a.getDimensionPixelSize(R.styleable.TriStateSwitch_handleElevation, 0);

        positiveColor = a.getColor(R.styleable.TriStateSwitch_positiveColor, 0xFF00FF00);
        negativeColor = a.getColor(R.styleable.TriStateSwitch_negativeColor, 0xFFFF0000);
        neutralColor = a.getColor(R.styleable.TriStateSwitch_neutralColor, 0xFF444444);
        backgroundColor = a.getColor(R.styleable.TriStateSwitch_backgroundColor, 0xFF888888);

        neutralIcon = a.getDrawable(R.styleable.TriStateSwitch_neutralIcon);
        positiveIcon = a.getDrawable(R.styleable.TriStateSwitch_positiveIcon);
        negativeIcon = a.getDrawable(R.styleable.TriStateSwitch_negativeIcon);
        a.recycle();
    }

    public void setOnValueChanged(OnValueChanged listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        background = new View(context);
        background.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, bgHeight));
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(backgroundColor);
        background.setBackground(bgShape);
        addView(background);

        handle = new ImageView(context);
        handle.setLayoutParams(new LayoutParams(bgHeight, bgHeight));
        handle.setScaleType(ImageView.ScaleType.FIT_CENTER);
        handle.setPadding(handlePadding, handlePadding, handlePadding, handlePadding);
        // Outline clipping and elevation exist only from Lollipop on, so older versions get a flat
        // handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handle.setClipToOutline(true);
            handle.setElevation(handleElevation);
        }

        GradientDrawable handleShape = new GradientDrawable();
        handleShape.setColor(neutralColor);
        handle.setBackground(handleShape);
        addView(handle);

        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        // Vertical inset that centers the background, also used as its horizontal inset; for
        // example, height 48 and bgHeight 20 give top 14 and a track from x=14 to width-14.
        int top = (getMeasuredHeight() - background.getMeasuredHeight()) / 2;

        background.layout(top, top, width - top, top + background.getMeasuredHeight());
        // When the bounds did not change and a position is remembered, the handle stays there, so
        // a layout pass during a drag does not snap it back; otherwise it is placed from value.
        if (lastHandlePos != null && !changed) {
            layoutHandle(lastHandlePos);
        } else {
            layoutHandle();
        }
    }

    private void layoutHandle() {
        if (!measured) {
            return;
        }
        // Free travel for the handle's left edge. For example, width 200, handle 40 and
        // innerPadding 4 give 160, and xPos is 4, 80 or 156 for value -1, 0 or 1; 156 matches the
        // right clamp in onTouchEvent.
        int handleWidth = getMeasuredWidth() - handle.getMeasuredWidth();
        int xPos = innerPadding + (handleWidth - 2 * innerPadding) * (value +  1) / 2;
        layoutHandle(xPos);
    }

    private void layoutHandle(int xPos) {
        handle.layout(xPos, innerPadding, xPos + handle.getMeasuredWidth(),
                innerPadding + handle.getMeasuredHeight());
        // Color and icon are reassigned only when the handle crosses into another zone or after
        // lastHandlePos was cleared, so moves within one zone leave the drawable alone.
        if (lastHandlePos == null || getValueAtPosition(lastHandlePos) != getValueAtPosition(xPos)) {
            GradientDrawable bgShape = (GradientDrawable) handle.getBackground();
            switch (getValueAtPosition(xPos)) {
                case -1:
                    bgShape.setColor(negativeColor);
                    handle.setImageDrawable(negativeIcon);
                    break;
                case 1:
                    bgShape.setColor(positiveColor);
                    handle.setImageDrawable(positiveIcon);
                    break;
                default:
                    bgShape.setColor(neutralColor);
                    handle.setImageDrawable(neutralIcon);
            }
            handle.setBackground(bgShape);
        }

        lastHandlePos = xPos;
    }

    /**
     * Splits the travel into quarters. With width 200, handle 40 and innerPadding 4, w is 156 and
     * trigger is 39, so pos below 39 gives -1, above 117 gives 1, and 39 to 117 gives 0; each end
     * zone is roughly a quarter and the middle roughly half.
     */
    private int getValueAtPosition(int xPos) {
        int w = getMeasuredWidth() - handle.getMeasuredWidth() - innerPadding;
        int pos = xPos - innerPadding;
        int trigger = w / 4;
        if (pos < trigger) {
            return -1;
        } else if (pos > w - trigger) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes this view's own size, and both children are measured from it, so
        // this call must come first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        background.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bgHeight == -1 ? getMeasuredHeight() : bgHeight, MeasureSpec.EXACTLY)
        );
        GradientDrawable bgShape = (GradientDrawable) background.getBackground();
        // A corner radius of half the height turns the background into a pill.
        bgShape.setCornerRadius((bgHeight == -1 ? getMeasuredHeight() : bgHeight) / 2);
        background.setBackground(bgShape);

        // The handle is a square filling the height minus innerPadding top and bottom; height 48
        // with innerPadding 4 gives 40. Its layout params are kept in step with that size.
        int handleSize = getMeasuredHeight() - innerPadding * 2;
        LayoutParams handleLp = handle.getLayoutParams();
        if (handleLp.height != handleSize) {
            handleLp.height = handleLp.width = handleSize;
        }
        handle.measure(
                MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY)
        );
        GradientDrawable handleShape = (GradientDrawable) handle.getBackground();
        // A corner radius of half the size makes the square handle a circle.
        handleShape.setCornerRadius(handleSize / 2);
        handle.setBackground(handleShape);

        measured = true;
    }

    public interface OnValueChanged {
        void onChange(int value);
    }

    /**
     * Clamps to -1..1, so 5 becomes 1, and does not notify the listener, unlike nextValue and the
     * touch release.
     */
    public void setValue(int value) {
        if (value < -1) {
            value = -1;
        } else if (value > 1) {
            value = 1;
        }
        this.value = value;
        layoutHandle();
    }

    /**
     * Cycles -1 to 0 to 1 and back to -1, notifies the listener before the handle moves, then
     * places the handle from the new value.
     */
    public void nextValue() {
        value++;
        if (value > 1) {
            value = -1;
        }
        if (listener != null) {
            listener.onChange(value);
        }
        layoutHandle();
    }

    @Override
    public boolean performClick() {
        nextValue();
        return true;
    }

    /**
     * Tests the event against the handle's square with its left edge at xPos; a null position
     * counts as outside.
     */
    private boolean isEventInHandleBounds(MotionEvent event, Integer xPos) {
        if (xPos == null) {
            return false;
        }
        return event.getY() >= innerPadding && event.getY() <= innerPadding + handle.getMeasuredHeight()
                && event.getX() >= xPos && event.getX() <= xPos + handle.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps parent containers from intercepting the gesture while the handle is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);

        int maxLeftPos = getMeasuredWidth() - handle.getMeasuredWidth() - innerPadding;
        // Centers the handle under the finger, then clamps its left edge to the range from
        // innerPadding to maxLeftPos.
        int xPos = Math.round(event.getX()) - handle.getMeasuredWidth() / 2;
        if (xPos < innerPadding) {
            xPos = innerPadding;
        } else if (xPos > maxLeftPos) {
            xPos = maxLeftPos;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are checked against the handle's position before this down event moves it
                // under the finger.
                downActionInHandleBounds = isEventInHandleBounds(event, lastHandlePos);
                downActionTime = SystemClock.uptimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs three things: the press began on the handle, the release lies inside
                // the handle as placed under the finger, and less than 600 ms passed. nextValue
                // already lays out the handle, so the method returns early.
                if (downActionInHandleBounds && isEventInHandleBounds(event, xPos)
                        && (SystemClock.uptimeMillis() - downActionTime) < 600) {
                    // Cleared so the layout inside nextValue recolors the handle for the new
                    // value.
                    lastHandlePos = null;
                    nextValue();
                    return true;
                } else {
                    // A drag ends by adopting the zone under the release point and notifying, even
                    // when the value is unchanged; clearing lastHandlePos lets layoutHandle snap
                    // to that value's slot.
                    value = getValueAtPosition(xPos);
                    if (listener != null) {
                        listener.onChange(value);
                    }
                    lastHandlePos = null;
                }
                layoutHandle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the handle back at the unchanged value.
                lastHandlePos = null;
                layoutHandle();
                return true;
        }

        // Down, move and any other actions make the handle follow the finger without changing the
        // value.
        layoutHandle(xPos);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so events reach onTouchEvent here instead of the background or
        // handle child.
        return true;
    }
}
