/*
 * Carries command callbacks, which may arrive on any thread, to a lifecycle-aware listener on the
 * main thread. Each callback is wrapped in a status object and sent as a message. handleMessage
 * records the message as lastState and forwards it only while the listener's lifecycle is RESUMED.
 * On resume the recorded state is sent again, so a listener that was paused still sees the
 * outcome. On destroy the wrapper can cancel the command and drop queued messages. Every callback
 * returns false.
 */
package restaurant.guru.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import restaurant.guru.util.Utils;

public class CommandHandlerWrapper extends Handler implements ICommand, LifecycleObserver {
	/**
	 * These what codes route messages in handleMessage and select which queued messages cancel
	 * removes.
	 */
	private static final int whatStatus = 0;
	private static final int whatError = 1;
	private static final int whatProgress = 2;

	private final boolean cancelOnDestroy;
	private final Object lockObject = new Object();

	private ILifecycleCommand listener;

	/**
	 * Holds the last message handled, whether or not it was delivered. It is cleared only after an
	 * error-free FINISHED state has been delivered.
	 */
	private CommandStatusObject lastState;

	public CommandHandlerWrapper(ILifecycleCommand listener) {
		this(listener, false);
	}

	public CommandHandlerWrapper(ILifecycleCommand listener, boolean cancelOnDestroy) {
		// Bound to the main looper, so handleMessage and every listener callback run on the main
		// thread.
		super(Looper.getMainLooper());
		this.listener = listener;
		this.cancelOnDestroy = cancelOnDestroy;

		// Registering lets the annotated ON_RESUME and ON_DESTROY methods fire. A listener without
		// a lifecycle never passes canPost, so it receives nothing.
		if (listener != null && listener.getLifecycle() != null) {
			listener.getLifecycle().addObserver(this);
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	private void onResume() {
		Utils.log("LIFECYCLE ON_RESUME");
		// Replaying goes through the public callbacks, so it queues a new message instead of
		// calling the listener directly. A stored progress or non-final state is resent as
		// STARTED. For example, a last message of 40% progress comes back as a STARTED state.
		if (lastState != null) {
			// An error or a finished state is replayed as is; any other state is replayed as STARTED.
			if (lastState.error != null) {
				onCommandError(lastState.command, lastState.error);
				return;
			}
			CommandState state = lastState.state == CommandState.FINISHED ?
					lastState.state : CommandState.STARTED;
			onCommandState(lastState.command, state);
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	private void onDestroy() {
		Utils.log("LIFECYCLE ON_DESTROY");
		if (cancelOnDestroy) cancel();
	}

	private boolean canPost() {
		// Messages handled in any state other than RESUMED are not delivered; only the latest one
		// survives, as lastState.
		return listener != null && listener.getLifecycle() != null &&
				listener.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
	}

	@Override
	public boolean onCommandError(Command command, ProtocolError error) {
		synchronized (lockObject) {
			Message message = obtainMessage(whatError);
			CommandStatusObject statusObject = new CommandStatusObject();
			statusObject.command = command;
			statusObject.error = error;
			message.obj = statusObject;
			sendMessage(message);
			return false;
		}
	}

	@Override
	public boolean onCommandProgress(Command command, int percent) {
		synchronized (lockObject) {
			Message message = obtainMessage(whatProgress);
			CommandStatusObject statusObject = new CommandStatusObject();
			statusObject.command = command;
			statusObject.progress = percent;
			message.obj = statusObject;
			sendMessage(message);
			return false;
		}
	}

	@Override
	public boolean onCommandState(Command command, CommandState state) {
		synchronized (lockObject) {
			Message message = obtainMessage(whatStatus);
			CommandStatusObject statusObject = new CommandStatusObject();
			statusObject.command = command;
			statusObject.state = state;
			message.obj = statusObject;
			sendMessage(message);
			return false;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Recorded before the delivery check, so a message that arrives while paused is still
		// available for replay on resume.
		lastState = (CommandStatusObject) msg.obj;

		if (canPost()) {
			switch (msg.what) {
				case whatError:
					listener.onCommandError(lastState.command, lastState.error);
					break;
				case whatStatus:
					listener.onCommandState(lastState.command, lastState.state);
					// Clearing after a successful finish stops a later resume from replaying it.
					// An error message stays as lastState, so each resume delivers it again.
					if (lastState.error == null && lastState.state == CommandState.FINISHED) {
						lastState = null;
					}
					break;
				case whatProgress:
					listener.onCommandProgress(lastState.command, lastState.progress);
					break;
			}
		}
	}

	/**
	 * Drops undelivered messages, then cancels the command of the last handled message in both the
	 * delayed and the running queue. If no message has been handled yet, or a successful finish
	 * has already cleared lastState, no command is cancelled.
	 */
	public void cancel() {
		synchronized (lockObject) {
			removeMessages(whatError);
			removeMessages(whatStatus);
			removeMessages(whatProgress);

			if (lastState != null) {
				CommandController.cancelDelayedCommand(lastState.command.id);
				CommandController.cancelRunningCommand(lastState.command.id);
			}
		}
	}

	/**
	 * One of these is created per callback; only the fields for that kind of callback are filled
	 * in.
	 */
	private class CommandStatusObject {
		Command command;
		CommandState state;
		int progress;
		ProtocolError error;
	}
}
