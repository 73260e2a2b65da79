/*
 * Debounces text input. Each edit stores the text and cancels any pending callback.
 * afterTextChanged then either reports the text at once or posts this Runnable to a main-thread
 * Handler, which reports it after the delay. Non-empty text shorter than the minimum length is
 * never reported.
 */
package restaurant.guru.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher, Runnable {
	
	public static final int SEARCH_DEFAULT_DELAY = 1000;
	
	public interface TextListener {
		void onTextChanged (String text);
	}
	
	private long delay;
	private final int timerMessageId = 1;
	private final int minQueryLength;
	private String query;
	private TextListener listener;
	private boolean enabled = true;
	private final Handler updateTimer = new Handler(Looper.getMainLooper());
	
	
	public SearchTextWatcher (TextListener listener, int minQueryLength, long delay) {
		super();
		this.listener = listener;
		// A negative delay becomes 0, which reports every change immediately.
		this.delay = Math.max(0, delay);
		this.minQueryLength = minQueryLength;
	}
	
	public void setTextListener (TextListener listener) {
		this.listener = listener;
		// Clearing the listener drops any pending call, since run would dereference it.
		if (this.listener == null) cancel();
	}
	
	public void setEnabled (boolean enabled) {
		this.enabled = enabled;
		// Any pending report is dropped whether the watcher is being turned on or off.
		cancel();
	}
	
	public boolean hasListener () {
		return listener != null;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		query = s.toString();
		cancel();
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!enabled || listener == null) return;
		// Empty text skips both the delay and the minimum length.
		if (TextUtils.isEmpty(query) || delay == 0) run();
		else if (query.length() >= minQueryLength && !updateTimer.hasMessages(timerMessageId)) {
			// The message carries this Runnable as its callback, so the Handler calls run() when
			// it comes due.
			Message msg = Message.obtain(updateTimer, this);
			msg.what = timerMessageId;
			updateTimer.sendMessageDelayed(msg, delay);
		}
	}
	
	public void cancel () {
		updateTimer.removeMessages(timerMessageId);
		// removeMessages drops messages with this id, and removeCallbacks drops any that carry
		// this Runnable.
		updateTimer.removeCallbacks(this);
	}

	@Override
	public void run() {
		listener.onTextChanged(query);
	}

}
