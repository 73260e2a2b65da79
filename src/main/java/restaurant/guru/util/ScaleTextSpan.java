/*
 * Shrinks the text it spans to a ratio of the current line height and raises its baseline. The
 * same change is applied when measuring and when drawing, so layout and rendering agree.
 */
package restaurant.guru.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class ScaleTextSpan extends MetricAffectingSpan {
    float ratio = 0.5f;

    public ScaleTextSpan(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Paint.FontMetrics fm = ds.getFontMetrics();
        // Example: top -30 and bottom 10 give 40, so a ratio of 0.5 sets the size to 20.
        ds.setTextSize(Math.abs(fm.bottom - fm.top)*ratio);
        // The ascent is negative, so the shift moves the text up; a ratio of 1 moves nothing.
        ds.baselineShift += (int) (ds.ascent() * (1.0f - ratio));
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.setTextSize(Math.abs(fm.bottom - fm.top)*ratio);
        paint.baselineShift += (int) (paint.ascent() * (1.0f - ratio));
    }
}
