/*
 * Runs commands on a shared pool of six scheduled threads and keeps a registry of them by id, so
 * callers can ask whether a command class or id is scheduled, running or canceled, and can cancel
 * it. execute starts the command, submits it and records its Future. executeDelayed first records
 * the command itself. After the delay it looks the command up again by id and hands it to execute,
 * which swaps the pending command for the Future. Entries leave the registry only when a later
 * start prunes holders that have no pending command and a finished or absent Future.
 */
package restaurant.guru.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import restaurant.guru.ApplicationExceptionHandler;

@SuppressWarnings("WeakerAccess")
public class CommandController {

    private static final int REQUEST_THREAD_POOL_SIZE = 6;
    private static final Object instanceLockObject = new Object();
    private static CommandController instance = null;

    private ScheduledExecutorService scheduleExecutor = null;
    private FutureCommandSet commandSet = new FutureCommandSet();

    private CommandController() {
        this.scheduleExecutor = new Executor(REQUEST_THREAD_POOL_SIZE);
    }

    /**
     * Creates the singleton lazily. The second null check inside the lock stops two threads that
     * both saw null from each building a controller and its pool.
     */
    private static CommandController getInstance() {
        if (instance == null)
            synchronized (instanceLockObject) {
                if (instance == null)
                    instance = new CommandController();
            }
        return instance;
    }

    /**
     * start() runs on the caller's thread before the command is submitted, and a null command is
     * ignored.
     */
    public static void execute(final Command command) {
        if (command != null) {
            command.start();
            getInstance().commandSet.started(command, getInstance().scheduleExecutor.submit(command));
        }
    }

    /**
     * A positive delay registers the command as pending under its id and schedules a lookup by
     * that id. When the timer fires, whatever command is stored then is executed, or nothing if
     * none is stored. A delay of 0 or less runs the command at once.
     */
    public static void executeDelayed(final Command command, final long millis) {
        if (command != null) {
            if (millis > 0) {
                getInstance().commandSet.started(command, null);
                getInstance().scheduleExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        execute(getInstance().commandSet.getDelayed(command.id));
                    }
                }, millis, TimeUnit.MILLISECONDS);
            } else execute(command);
        }
    }

    /**
     * Returns ids of entries whose stored class matches cls and that are not complete, which
     * includes commands still waiting on a delay.
     */
    public static List<Long> getRunningCommandIds(Class<? extends Command> cls) {
        return getInstance().commandSet.getRunning(cls, false);
    }

    public static boolean hasScheduled(Class<? extends Command> ... cls) {
        return getInstance().commandSet.has(true, cls);
    }

    /**
     * Also true for an entry that is only scheduled, since such an entry is never complete.
     */
    public static boolean hasRunning(Class<? extends Command> ... cls) {
        return getInstance().commandSet.has(false, cls);
    }

    /**
     * Unlike the varargs form, this needs a Future to be attached. A command still waiting on its
     * delay gives false, while a finished one still counts until it is pruned.
     */
    public static boolean hasRunning(Class<? extends Command> cls, long id) {
        return getInstance().commandSet.has(cls, id, false);
    }

    /**
     * True only when a Future is attached under the id and that Future was canceled.
     */
    public static boolean hasCanceled(long id){
        return getInstance().commandSet.hasCanceled(id);
    }

    /**
     * Calls breakExecution on matching pending commands, and the pending entry itself stays
     * registered.
     */
    public static void cancelDelayedCommand(Class<? extends Command> cls) {
        if (cls != null)
            getInstance().commandSet.cancel(cls, true);
    }

    /**
     * Ids of 0 or less are ignored here and in cancelRunningCommand(long).
     */
    public static void cancelDelayedCommand(long id) {
        if (id > 0)
            getInstance().commandSet.cancel(id, true);
    }

    /**
     * Cancels matching Futures with interruption. Entries that only wait on a delay are not
     * touched.
     */
    public static void cancelRunningCommand(Class<? extends Command> cls) {
        if (cls != null)
            getInstance().commandSet.cancel(cls, false);
    }

    public static void cancelRunningCommand(long id) {
        if (id > 0)
            getInstance().commandSet.cancel(id, false);
    }

    /**
     * Обработчик исключений для потоков пулла.
     */
    private static class Executor extends ScheduledThreadPoolExecutor {

        ApplicationExceptionHandler exceptionHandler = new ApplicationExceptionHandler(null);

        /**
         * Each new thread is named after the simple class name of the runnable handed to the
         * factory and gets its own ApplicationExceptionHandler.
         */
        public Executor(int poolSize) {
            super(poolSize, new ThreadFactory() {

                @Override
                public Thread newThread(Runnable r) {
                    Thread nThread = new Thread(r);

                    nThread.setName(r.getClass().getSimpleName());
                    nThread.setUncaughtExceptionHandler(new ApplicationExceptionHandler(nThread));

                    return nThread;
                }
            });
        }

        /**
         * Tasks from submit or schedule arrive wrapped in a FutureTask, which holds any exception
         * instead of throwing it. Calling get() on the finished task pulls that exception out. An
         * ExecutionException is then rethrown inside a RuntimeException, so it leaves the worker
         * and reaches the thread's uncaught exception handler.
         */
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            if (r instanceof FutureTask) {
                try {
                    ((FutureTask<?>) r).get();
                } catch (Exception e) {
                    t = e;
                }
            }
            if (t != null && t instanceof ExecutionException) {
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * Сохранение объектов с удобной фильтрацией
     */
    private static class FutureCommandSet {

        /**
         * One static lock guards the running map, and every method reads or changes the map only
         * while holding it.
         */
        private static final Object queueLockObject = new Object();
        Map<Long,FutureCommandHolder> running = new HashMap<>();

        /**
         * Matching here and in the lookups below uses the stored class's isAssignableFrom(cls). A
         * holder for CommandGetArticles matches cls CommandGetArticles but not cls
         * BaseListGetterCommand, so the queried class must be the stored class or a subclass of
         * it.
         */
        public void cancel(Class<? extends Command> cls, boolean delayed) {
            synchronized (queueLockObject) {
                for (FutureCommandHolder command : running.values())
                    if (command != null && command.commandClass.isAssignableFrom(cls))
                        command.cancel(delayed);
            }
        }

        public void cancel(long id, boolean delayed) {
            synchronized (queueLockObject) {
                FutureCommandHolder command = running.get(id);
                if (command != null) command.cancel(delayed);
            }
        }

        public void cancelAll() {
            synchronized (queueLockObject) {
                for (FutureCommandHolder command : running.values())
                    if (command != null) command.cancel(false);
            }
        }
        
        /**
         * With no holder for the id, a new one is stored: pending if future is null, otherwise
         * running. An existing holder given a null future has its pending command replaced. Given
         * a future, the future is attached and the pending command is cleared, which moves a
         * delayed entry to running. ensure() then drops completed holders, and the nested
         * synchronized call does not block because the monitor is reentrant.
         */
        public void started(Command delayed, Future future) {
            synchronized (queueLockObject) {
                if (delayed != null) {
                    FutureCommandHolder holder = running.get(delayed.id);
                    if (holder == null)
                        running.put(delayed.id, future == null ? new FutureCommandHolder(delayed) : new FutureCommandHolder((delayed.getClass()), future));
                    else if (future == null)
                        holder.delayed = delayed;
                    else {
                        holder.future = future;
                        holder.delayed = null;
                    }
                }
                ensure();
            }
        }

        public List<Long> getRunning(Class<? extends Command> cls, boolean delayed) {
            List<Long> ids = new ArrayList<>();
            if (cls != null)
                synchronized (queueLockObject) {
                    for (Long id : running.keySet()) {
                        FutureCommandHolder command = running.get(id);
                        if (command != null && command.commandClass.isAssignableFrom(cls) && (delayed? command.delayed != null : !command.complete()))
                            ids.add(id);
                    }
                }
            return ids;
        }

        public boolean hasCanceled(long id){
            synchronized (queueLockObject) {
                FutureCommandHolder command = running.get(id);
                return command != null && command.future != null && command.future.isCancelled();
            }
        }

        public final boolean has(boolean delayed, Class<? extends Command>... cls) {
            if (cls != null)
                synchronized (queueLockObject) {
                    for (FutureCommandHolder command : running.values())
                        for (Class<? extends Command> aClass : cls) {
                            if (command != null && command.commandClass.isAssignableFrom(aClass) && (delayed? command.delayed != null : !command.complete()))
                                return true;
                        }
                }
            return false;
        }

        public boolean has(long id, boolean delayed) {
            synchronized (queueLockObject) {
                FutureCommandHolder have = running.get(id);
                return have != null && (delayed ? have.delayed != null : have.future != null);
            }
        }

        public boolean has(Class<? extends Command> commandClass, long id, boolean delayed) {
            synchronized (queueLockObject) {
                FutureCommandHolder have = running.get(id);
                return have != null && (have.commandClass.isAssignableFrom(commandClass) && (delayed ? have.delayed != null : have.future != null));
            }
        }

        /**
         * Returns the command still waiting under the id, or null. executeDelayed's timer passes
         * this result straight to execute.
         */
        public Command getDelayed(long id) {
            synchronized (queueLockObject) {
                FutureCommandHolder have = running.get(id);
                return have != null ? have.delayed : null;
            }
        }

        /**
         * This is the only place entries are removed. It runs on each started call, so finished
         * entries stay until the next command starts.
         */
        public void ensure() {
            synchronized (queueLockObject) {
                Iterator<FutureCommandHolder> futureCommandIterator = running.values().iterator();
                while (futureCommandIterator.hasNext())
                    if (futureCommandIterator.next().complete())
                        futureCommandIterator.remove();
            }
        }
    }

    /**
     * Данные по запросам
     */
    private static class FutureCommandHolder {

        /**
         * A holder counts as pending while delayed is set and as running while future is set and
         * not done.
         */
        Future future;
        Class<? extends Command> commandClass;
        Command delayed;

        FutureCommandHolder(Class<? extends Command> cls, Future future) {
            this.future = future;
            this.commandClass = cls;
        }

        FutureCommandHolder(Command delayed) {
            this.delayed = delayed;
            this.commandClass = delayed.getClass();
        }

        /**
         * Example: a holder made by executeDelayed has delayed set, so it is not complete. After
         * execute attaches a Future and clears delayed, it becomes complete once that Future is
         * done or canceled.
         */
        boolean complete(){return delayed == null && (future == null || future.isDone());}

        /**
         * true calls breakExecution on the pending command, and false cancels the Future with
         * interruption. Either way nothing is removed from the map.
         */
        void cancel(boolean delayed) {
            if (delayed) {
                if (this.delayed != null) this.delayed.breakExecution();
            } else if (future != null) future.cancel(true);
        }
    }
}
