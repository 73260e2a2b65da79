/*
 * Read-only rating bar that takes whole values from 0 to 3 and tints its background star layer
 * gray.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import restaurant.guru.R;

public class FrommersRatingView extends AppCompatRatingBar implements IRatingView {
	private final int fillColor = Color.rgb(153, 153, 153);

	public FrommersRatingView(Context context) {
		this(context, null);
		init();
	}

	public FrommersRatingView(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.frommersRatingStyle);
		init();
	}

	public FrommersRatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The cast requires the style's progress drawable to be a LayerDrawable; layer 0, the
		// background, is recoloured to fillColor with SRC_IN, which keeps the star shapes.
		LayerDrawable stars = (LayerDrawable) getProgressDrawable();
		stars.getDrawable(0).setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
		setIsIndicator(true);
		setStepSize(1);
	}

	@Override
	public int getMinRating() {
		return 0;
	}

	@Override
	public int getMaxRating() {
		return 3;
	}

	@Override
	public void setRating(float rating) {
		// Clamps into the range getMinRating to getMaxRating, so 4.5 becomes 3 and -1 becomes 0.
		super.setRating(Math.max(getMinRating(), Math.min(getMaxRating(), rating)));
	}

}
