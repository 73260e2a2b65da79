/*
 * ViewPager whose swiping can be switched off with setPagingEnabled. When disabled it neither
 * intercepts nor handles touches, so child views receive them.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import restaurant.guru.util.Utils;

public class ExtendedViewPager extends ViewPager {

    private boolean enabled;

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !enabled ? false : super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return enabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Utils.logError(e);
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
