/*
 * Turns touches on a view in a map marker's info window into delayed, confirmed clicks with
 * pressed-color feedback. A touch down inside the view's bounds sets the pressed color. A touch up
 * inside posts a check 150 ms later that ends the press and calls onClickConfirmed with the view
 * and the current marker. A cancel, or a touch outside the bounds, ends the press first, so the
 * pending check finds nothing pressed and no click fires.
 */
package restaurant.guru.widgets;

import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import restaurant.guru.fragment.map.BaseMapFragment;

public abstract class OnInfoWindowButtonTouchListener implements View.OnTouchListener {

    private final int colorNormal;
    private final int colorPressed;
    private final View view;
    private final Handler handler = new Handler();
    private BaseMapFragment.MarkerWindowWrapper marker;

    public OnInfoWindowButtonTouchListener(View view, int colorForPress) {
        this.view = view;
        colorNormal = Color.WHITE;
        // colorForPress is a color resource id; the normal color is always white.
        colorPressed = ContextCompat.getColor(view.getContext(), colorForPress);
    }

    public void setMarker(BaseMapFragment.MarkerWindowWrapper mark) {
        this.marker = mark;
    }


    private boolean pressed = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((0 <= event.getX() && event.getX() <= view.getWidth()) && (0 <= event.getY() && event.getY() <= view.getHeight())) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    // Returns true once pressed, so the view keeps receiving the later events of
                    // this gesture.
                    return pressed;
                case MotionEvent.ACTION_UP:
                    handler.postDelayed(confirmClickRunnable, 150);
                    break;
                case MotionEvent.ACTION_CANCEL: {
                    endPress();
                    break;
                }
                default:
                    break;
            }
        } else {
            endPress();
        }
        return false;
    }

    private final Runnable confirmClickRunnable = new Runnable() {
        public void run() {
            // endPress reports whether a press was still active, so the click fires at most once
            // per press.
            if (endPress()) {
                onClickConfirmed(view, marker);
            }
        }
    };

    /**
     * This is called when the button is clicked.
     */
    protected abstract void onClickConfirmed(View v, BaseMapFragment.MarkerWindowWrapper marker);

    private void startPress() {
        if (!pressed) {
            pressed = true;
            // Drops a check left over from an earlier release so it cannot end this new press.
            handler.removeCallbacks(confirmClickRunnable);
            view.setBackgroundColor(colorPressed);
            if (marker != null) {
                // Asks the marker to show its info window again after each color change, here and
                // in endPress.
                marker.showInfoWindow();
            }
        }
    }

    private boolean endPress() {
        if (pressed) {
            this.pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            view.setBackgroundColor(colorNormal);
            if (marker != null) {
                marker.showInfoWindow();
            }
            return true;
        } else {
            return false;
        }
    }

}
