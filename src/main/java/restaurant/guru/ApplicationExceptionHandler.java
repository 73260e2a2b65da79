/*
 * Logs each uncaught exception and then passes it on to the handler that was in place before this
 * one was built. That earlier handler is either the JVM-wide default or one thread's own handler,
 * and it is stored once in previousHandler at construction.
 */
package restaurant.guru;

import restaurant.guru.util.Utils;

public class ApplicationExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previousHandler;

    public ApplicationExceptionHandler() {
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // If the current default is already one of these handlers, its stored predecessor is
        // reused instead, so an exception is logged once rather than once per wrapped layer.
        if (oldHandler instanceof ApplicationExceptionHandler) {
            previousHandler = ((ApplicationExceptionHandler) oldHandler).previousHandler;
        } else {
            previousHandler = oldHandler;
        }
    }

    public ApplicationExceptionHandler(Thread thread) {
        if (thread != null) {
            // Standard Java returns the thread's group here when no handler was set on the thread
            // itself, so forwarding still reaches the group.
            Thread.UncaughtExceptionHandler oldHandler = thread.getUncaughtExceptionHandler();
            if (oldHandler instanceof ApplicationExceptionHandler) {
                previousHandler = ((ApplicationExceptionHandler) oldHandler).previousHandler;
            } else {
                previousHandler = oldHandler;
            }
        } else {
            previousHandler = null;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Utils.logError("Uncaught exception ", e);

        // Forwarding is skipped when there is no earlier handler or no thread to pass along.
        if (previousHandler != null && t != null) {
            previousHandler.uncaughtException(t, e);
        }
    }

}
