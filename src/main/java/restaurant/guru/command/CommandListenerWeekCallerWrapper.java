/*
 * Base for command listeners that hold their caller through a WeakReference, so a pending command
 * does not keep the caller reachable. getCaller returns null once the caller has been collected or
 * destroy has cleared the reference, so subclasses must check for null.
 */
package restaurant.guru.command;

import java.lang.ref.WeakReference;

public abstract class CommandListenerWeekCallerWrapper<T> implements ICommand {

	private final WeakReference<T> caller;

	public CommandListenerWeekCallerWrapper(T caller) {
		this.caller = new WeakReference<>(caller);
	}

	protected T getCaller() {
		return caller.get();
	}

	public void destroy() {
		caller.clear();
	}
}
