/*
 * Animates a CardView's elevation on touch: pressing raises it from the normal to the selected
 * dimension over 80 ms, and lifting or cancelling lowers it back. The event is never consumed, so
 * clicks still reach the card.
 */
package restaurant.guru.widgets;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import restaurant.guru.R;

public class CardViewTouchListener implements View.OnTouchListener {
    private final ObjectAnimator up;
    private final ObjectAnimator down;

    public CardViewTouchListener(CardView cardView) {
        int normal = cardView.getResources().getDimensionPixelSize(R.dimen.card_item_normal_elevation);
        int selected = cardView.getResources().getDimensionPixelSize(R.dimen.card_item_selected_elevation);
        up = ObjectAnimator.ofFloat(cardView, "cardElevation", normal, selected).setDuration(80);
        down = ObjectAnimator.ofFloat(cardView, "cardElevation", selected, normal).setDuration(80);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                up.start();
                // Returning false leaves the touch unconsumed, so the card's own click and ripple
                // handling still runs after the animation starts.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                down.start();
                return false;
        }

        return false;
    }
}
