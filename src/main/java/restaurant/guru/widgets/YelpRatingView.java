/*
 * Shows a five-star rating bar with half-star steps and tints the filled stars with one of five
 * colors, chosen by the whole part of the rating. setRating clamps the value to 0 to 5 and then
 * recolors.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import restaurant.guru.R;

public class YelpRatingView extends AppCompatRatingBar implements IRatingView {

    /**
     * Indexed by the whole-star rating minus one.
     */
    private static final int[] starColors = {
            Color.rgb(224, 189, 121),
            Color.rgb(254, 192, 17),
            Color.rgb(255, 146, 66),
            Color.rgb(241, 92, 79),
            Color.rgb(219, 76, 76)
    };

    public YelpRatingView(Context context) {
        this(context, null);
        init();
    }

    public YelpRatingView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public YelpRatingView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.yelpRatingStyle);
        init();
    }

    private void init() {

        setNumStars(getMaxRating());
        setStepSize(0.5f);

        this.updateColor();
    }

    private void updateColor() {
        LayerDrawable stars = (LayerDrawable) this.getProgressDrawable();
        // No tint is applied in the layout editor.
        if (isInEditMode()) return;
        // A rating of 0 leaves any earlier tint unchanged.
        if (stars != null && this.getRating() > 0) {

            // Ratings below 1 use the first color; otherwise the whole part picks it, so 3.5 gives
            // index 2 and 5 gives index 4, the last entry.
            int index = this.getRating() < 1 ? 0 : (int)this.getRating() - 1;
            // Only the third layer of the progress drawable is tinted; SRC_IN keeps that layer's
            // star shape and replaces its color.
            stars.getDrawable(2).setColorFilter(
                    this.starColors[index],
                    PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setRating(float rating) {
        super.setRating(Math.max(getMinRating(),Math.min(getMaxRating(), rating)));
        this.updateColor();
    }

    @Override
    public int getMaxRating() {
        return 5;
    }

    @Override
    public int getMinRating() {
        return 0;
    }
}
