/*
 * Text view that shows a rating as "value/max" on a rounded background tinted by the rating.
 * setRating clamps the value and formats the text, which setText shrinks after the slash. It then
 * picks a tint from a fixed color table by the rating's fraction of the maximum.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import restaurant.guru.R;
import restaurant.guru.util.ScaleTextSpan;

public class DefaultRatingView extends AppCompatTextView implements IRatingView {

    private int maxRating = 5;
    private final int fillColors[] = {
            Color.rgb(0xFF, 0x96, 0x00),
            Color.rgb(0xFF, 0x96, 0x00),
            Color.rgb(0xFF, 0x96, 0x00),
            Color.rgb(0xFF, 0x96, 0x00),
            Color.rgb(0xFF, 0x96, 0x00),
            Color.rgb(0xFF, 0xC8, 0x00),
            Color.rgb(0xC5, 0xDE, 0x35),
            Color.rgb(0x73, 0xCF, 0x42),
            Color.rgb(0x5A, 0xA0, 0x46)
    };

    public DefaultRatingView(Context context) {
        super(context);
        init();
    }

    public DefaultRatingView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.defaultRatingViewStyle);
        init();
    }

    public DefaultRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(7);
        setBackground(background);
    }

    private void updateColor(float rating) {
        Drawable bg = getBackground();
        if (isInEditMode() || bg == null) {
            return;
        }

        // Maps the fraction of maxRating onto the 9-entry table, truncating. For example, 4 of 5
        // gives 0.8 * 8 = 6.4, so index 6; setRating clamps first, keeping the index within 0..8.
        int colorIndex = (int)((rating / getMaxRating()) * (fillColors.length - 1));
        bg.setColorFilter(fillColors[colorIndex], PorterDuff.Mode.SRC_IN);
        setBackground(bg);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only text that splits into exactly two parts around a slash is styled. The span covers
        // the slash and everything after it at half size, e.g. "/5" in "4.5/5".
        String[] split = text.toString().split("/");
        if (split.length == 2) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ScaleTextSpan(0.5f), split[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text = spannableString;
            type = BufferType.SPANNABLE;
        }

        super.setText(text, type);
    }

    @Override
    public int getMaxRating() {
        return maxRating;
    }

    public void setMaxRating(int newRating) {
        // Negative input is stored as its absolute value.
        maxRating = Math.abs(newRating);
    }

    @Override
    public int getMinRating() {
        return 0;
    }

    @Override
    public void setRating(float newRating) {
        newRating = Math.max(getMinRating(), Math.min(getMaxRating(), newRating));

        // %s formats the float through its string form, so the text reads like "4.5/5" and the
        // locale argument does not change it.
        setText(String.format(Locale.GERMAN, "%1$s/%2$s", newRating, getMaxRating()));
        updateColor(newRating);
    }
}
