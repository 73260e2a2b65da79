/*
 * Swaps the child EditText's background between a normal drawable and an error drawable, both
 * loaded once at construction. The swap happens whenever the drawable state changes or an error is
 * set. Both paths call one routine that picks the drawable and then clears any color filter on the
 * result.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import restaurant.guru.R;

public class CommonTextInputLayout extends TextInputLayout {
    private Drawable normalDrawable;
    private Drawable errorDrawable;

    public CommonTextInputLayout(Context context) {
        super(context);
        init();
    }

    public CommonTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.edit_field_bg);
        errorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.edit_field_eo_bg);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        replaceBackground();
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
        replaceBackground();
    }

    private void replaceBackground() {
        EditText editText = getEditText();
        // Before an EditText is attached there is nothing to restyle, so the call does nothing.
        if (editText == null) {
            return;
        }

        // An error counts only when error display is enabled and the error text is non-empty, so
        // setError(null) or setError("") restores the normal background.
        boolean hasError = isErrorEnabled() && !TextUtils.isEmpty(getError());
        editText.setBackground(hasError ? errorDrawable : normalDrawable);
        // Clear any color filter applied to the background
        Drawable colorFilters = editText.getBackground();
        if (colorFilters != null) {
            colorFilters.clearColorFilter();
        }
    }
}
