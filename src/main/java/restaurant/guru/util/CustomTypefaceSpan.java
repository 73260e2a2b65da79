/*
 * Text span that draws and measures its range with a given typeface, colour and optional size,
 * faking bold and italic when the new typeface lacks styles the text had.
 */
package restaurant.guru.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface newType;
    private final boolean setBold;
    private final int color;
    private final float size;

    /**
     * Size 0 leaves the paint's text size unchanged.
     */
    public CustomTypefaceSpan(Typeface typeface, int color, boolean toBold)
    {
        super("");
        this.color = color;
        this.setBold = toBold;
        this.newType = typeface;
        this.size = 0;
    }

    public CustomTypefaceSpan(Typeface type, float size, int color, boolean toBold)
    {
        super("");
        this.newType = type;
        this.setBold = toBold;
        this.color = color;
        this.size = size;
    }

    @Override
    public void updateDrawState(TextPaint drawState)
    {
        applyCustomTypeFace(drawState, newType, setBold, size, color);
    }

    /**
     * Applied when measuring too, so layout widths match the changed typeface and size.
     */
    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyCustomTypeFace(paint, newType, setBold, size, color);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf, boolean toBold, float size, int color)
    {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();

        if( tf != null )
        {
            paint.setTypeface(tf);
        }

        if( size > 0.0f )
        {
            paint.setTextSize(size);
        }
        paint.setColor(color);

        // Styles of the previous typeface that the new one lacks are emulated
        int oldStyleDiff = tf != null ? oldStyle & ~tf.getStyle() : 0;

        // Example: old style bold italic (3) and a new normal typeface (0) give 3, so both fake
        // bold and a -0.25 skew are set; with a null typeface nothing is emulated and only toBold
        // decides bold.
        boolean addBold = toBold || ( oldStyleDiff & Typeface.BOLD ) != 0;

        paint.setFakeBoldText(addBold);
        paint.setTextSkewX((oldStyleDiff & Typeface.ITALIC) != 0 ? -0.25f : 0);
    }
}
