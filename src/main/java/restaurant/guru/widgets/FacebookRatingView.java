/*
 * IconTextView showing a 0 to 10 rating as bare text on a rounded, solid-colored background;
 * setRating clamps to those bounds before formatting.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import restaurant.guru.R;

public class FacebookRatingView extends IconTextView implements IRatingView {
	public FacebookRatingView(Context context) {
		super (context);
		init ();
	}

	public FacebookRatingView(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.facebookRatingStyle);
		init();
	}

	public FacebookRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init () {
		GradientDrawable bgc = new GradientDrawable();
		bgc.setShape(GradientDrawable.RECTANGLE);
		bgc.setColor(ContextCompat.getColor(getContext(), R.color.facebook_color_3));
		// The corner radius equals the text size in pixels as read at construction; later
		// text-size changes do not update it.
		bgc.setCornerRadius(getTextSize());
		setBackground(bgc);
		setIncludeFontPadding(false);
	}

	@Override
	public void setRating (float newRating) {
		newRating = Math.max(getMinRating(), Math.min(getMaxRating(), newRating));

		// %s uses the float's string form, so 8 shows as "8.0" regardless of the German locale.
		setText(String.format(Locale.GERMAN, "%1$s", newRating));
	}

	@Override
	public int getMaxRating() {
		return 10;
	}

	@Override
	public int getMinRating() {
		return 0;
	}
}
