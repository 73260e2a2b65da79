/*
 * Static helpers for rating icons and simple drawables. getRatingIconResources maps a rating onto
 * buckets 0 to 5 and returns icon and color resource ids, which getRatingDrawable turns into a
 * tinted drawable. The other helpers render a view into a bitmap and build an outlined rounded
 * rectangle.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import restaurant.guru.R;

public class CustomDrawables {

    public static DrawableResource getRatingIconResources(float rating, int maxRating, boolean isRound) {
        float fixedRating = Math.max(0, Math.min(maxRating, rating));
        // Clamps to [0, maxRating], then scales to 0..5 and rounds. For example, rating 7.3 of 10
        // gives 3.65, which rounds to 4 and selects the positive icon with the fourth color.
        int scaledRating = Math.round(fixedRating * 5 / maxRating);

        int icon;
        int color;
        switch (scaledRating) {
            case 1:
                icon = isRound ? R.drawable.rating_negative_round : R.drawable.rating_negative;
                color = R.color.rating_one;
                break;
            case 2:
                icon = isRound ? R.drawable.rating_negative_round : R.drawable.rating_negative;
                color = R.color.rating_two;
                break;
            case 3:
                icon = isRound ? R.drawable.rating_neutral_round : R.drawable.rating_neutral;
                color = R.color.rating_three;
                break;
            case 4:
                icon = isRound ? R.drawable.rating_positive_round : R.drawable.rating_positive;
                color = R.color.rating_four;
                break;
            case 5:
                icon = isRound ? R.drawable.rating_positive_round : R.drawable.rating_positive;
                color = R.color.rating_five;
                break;
            // Bucket 0, i.e. a clamped rating under a tenth of maxRating, falls here and gets the
            // empty color.
            default:
                icon = isRound ? R.drawable.rating_negative_round : R.drawable.rating_positive;
                color = R.color.rating_empty;
                break;
        }

        return new DrawableResource(icon, color);
    }

    public static Drawable getRatingDrawable(Context context, DrawableResource resources) {
        if (resources == null) {
            return null;
        }

        Drawable drawable = ContextCompat.getDrawable(context, resources.drawable);
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // users of the same resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context, resources.color), PorterDuff.Mode.MULTIPLY);
            return drawable;
        }

        return null;
    }


    /**
     * Holder pairing a drawable resource id with a color resource id; getRatingDrawable reads both
     * fields.
     */
    public static class DrawableResource {
        public DrawableResource() {
        }

        public DrawableResource(int icon, int color) {
            this.drawable = icon;
            this.color = color;
        }

        public int drawable;
        public int color;
    }


    public static Bitmap getBitmapFromView(View view) {
        // Bitmap size is the view's measured size, floored at 1x1 because a zero dimension cannot
        // be allocated. A null or unmeasured view yields a blank 1x1 bitmap.
        Bitmap returnedBitmap = Bitmap.createBitmap(Math.max(1, view != null ? view.getMeasuredWidth() : 0), Math.max(1, view != null ? view.getMeasuredHeight() : 0), Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(returnedBitmap);
        if (view != null) {
            view.draw(canvas);
        }

        return returnedBitmap;
    }

    /**
     * Builds a rounded rectangle outlined with the given stroke width and color; no fill color is
     * set.
     */
    public static GradientDrawable getFilterItemBackground(int strokeWidth, float cornerRadius, int color) {
        GradientDrawable waitingDrawable = new GradientDrawable();
        waitingDrawable.setCornerRadius(cornerRadius);
        waitingDrawable.setStroke(strokeWidth, color);
        return waitingDrawable;
    }
}
