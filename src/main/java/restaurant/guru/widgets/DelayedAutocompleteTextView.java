/*
 * Autocomplete field that defers filtering. Each filter request replaces a single delayed message,
 * so only the last text typed within one second reaches the superclass filter. An optional
 * progress bar is shown when a request is queued and hidden when filtering completes.
 * setFilterEnabled(false) drops requests entirely.
 */
package restaurant.guru.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * <p>
 * An auto complete text view that use a delay while performing the filter
 * Use {@link #setLoadingIndicator} to set a progress bar while be trigger the loading
 * </p>
 */
public class DelayedAutocompleteTextView extends AppCompatAutoCompleteTextView  {
	private static final int MESSAGE_TEXT_CHANGED = 100;
	/**
	 * Delay in milliseconds, as sendMessageDelayed expects.
	 */
	private static final int FILTER_DELAY = 1000; //1sec

	private ProgressBar progressBar;
	private boolean filterEnabled = true;

	// Handles the delay before perform the filtering
	@SuppressLint("HandlerLeak")
	private Handler filterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs after the delay. msg.arg1 is not set by the sender, so the key code passed on
			// is 0.
			DelayedAutocompleteTextView.super.performFiltering((String) msg.obj, msg.arg1);
		}
	};

	public DelayedAutocompleteTextView(Context context) {
        super(context);
    }

    public DelayedAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (progressBar != null && filterEnabled) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (filterEnabled) {
            // Removing pending messages first restarts the one-second wait on every keystroke,
            // debouncing the filter.
            filterHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            filterHandler.sendMessageDelayed(filterHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text.toString()), FILTER_DELAY);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        super.onFilterComplete(count);
    }
}
