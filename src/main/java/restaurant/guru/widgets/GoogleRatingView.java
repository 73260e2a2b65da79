/*
 * Rating bar showing five stars in 0.1 steps, which clamps each rating into the range 0 to 5.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import restaurant.guru.R;

public class GoogleRatingView extends AppCompatRatingBar implements IRatingView {
	public GoogleRatingView(Context context) {
		this(context, null);
		init();
	}

	public GoogleRatingView(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.googleRatingBarStyle);
		init();
	}

	public GoogleRatingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The star count follows getMaxRating, so changing that bound also changes how many stars
		// are drawn.
		setNumStars(getMaxRating());
		setStepSize(0.1f);
	}

	@Override
	public void setRating(float rating) {
		// For example, 7 becomes 5 and -0.5 becomes 0.
		super.setRating(Math.max(getMinRating(), Math.min(getMaxRating(), rating)));
	}

	@Override
	public int getMinRating() {
		return 0;
	}

	@Override
	public int getMaxRating() {
		return 5;
	}

}
