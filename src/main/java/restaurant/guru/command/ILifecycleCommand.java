/*
 * Listener contract that also exposes an androidx Lifecycle.
 */
package restaurant.guru.command;

import androidx.lifecycle.Lifecycle;

public interface ILifecycleCommand extends ICommand {
    Lifecycle getLifecycle();
}
