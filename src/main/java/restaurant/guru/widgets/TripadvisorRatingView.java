/*
 * Shows a five-star rating bar with 0.1 steps; its setRating clamps any value to the 0 to 5 range
 * that getMinRating and getMaxRating report.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import restaurant.guru.R;

public class TripadvisorRatingView extends AppCompatRatingBar implements IRatingView {

    public TripadvisorRatingView(Context context) {
        // Delegates to the two-argument constructor, which applies the tripadvisorRatingBarStyle
        // theme attribute.
        this(context, null);
        init();
    }

    public TripadvisorRatingView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.tripadvisorRatingBarStyle);
        init();
    }

    public TripadvisorRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setNumStars(getMaxRating());
        setStepSize(0.1f);
    }

    @Override
    public void setRating(float rating) {
        // Clamping keeps the rating within the star count set in init; for example, 7.2 becomes 5
        // and -1 becomes 0.
        super.setRating(Math.max(getMinRating(),Math.min(getMaxRating(), rating)));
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
