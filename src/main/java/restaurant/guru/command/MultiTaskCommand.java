/*
 * Runs a queue of child commands, all at once or one after another, and acts as the listener of
 * every child. Each child's state callbacks count completions, start the next queued child in
 * sequential mode and call finished once nothing remains. Children must be added before execution
 * is requested. With breakIfAnyFailed, the first failure stops the chain.
 */
package restaurant.guru.command;

import java.util.ArrayDeque;
import java.util.Queue;

@SuppressWarnings("WeakerAccess")
public class MultiTaskCommand extends Command implements ICommand {

    private final boolean parallelExecution;
    private final boolean breakIfAnyFailed;

    /**
     * In sequential mode, entries are polled out as they start. In parallel mode, an entry stays
     * until its child finishes. Access in run and on FINISHED is synchronized on this queue.
     */
    private final Queue<CommandDelay> commandLinks = new ArrayDeque<>();
    private boolean anyFailed = false;

    /**
     * Counts every child ever added. isComplete compares it with successes plus failures.
     */
    private int initialCommandCount = 0;
    private int completeCommandCount = 0;

    public MultiTaskCommand(ICommand listener) {
        this(listener, false, false);
    }

    public MultiTaskCommand(ICommand listener, boolean parallelExecution) {
        this(listener, parallelExecution, false);
    }

    public MultiTaskCommand(ICommand listener, boolean parallelExecution, boolean breakIfAnyFailed) {
        super(listener);

        this.parallelExecution = parallelExecution;
        this.breakIfAnyFailed = breakIfAnyFailed;
    }

    public void addCommand(Command command, int delay) {
        // executionRequested comes from Command, and adding a child after it is set throws.
        if (executionRequested) {
            throw new IllegalStateException("Cannot add nested commands after execution is requested");
        }
        // Replaces any listener given to the child, so all child callbacks reach this command.
        command.setListener(this);
        commandLinks.add(new CommandDelay(command, delay));

        initialCommandCount++;
    }

    public boolean isComplete() {
        return completeCommandCount == initialCommandCount;
    }

    /**
     * Lists only the ids still queued. In sequential mode, children that have started are no
     * longer included.
     */
    public long[] getCommandIds() {
        long[] nestedCommandIds = new long[commandLinks.size()];

        int idx = 0;
        for (CommandDelay link: commandLinks) {
            nestedCommandIds[idx] = link.getCommandId();
            idx++;
        }

        return nestedCommandIds;
    }

    @Override
    protected void doInBackground() {
        //do nothing
    }

    @Override
    public void execute() {
        // Calls run directly from execute.
        run();
    }

    @Override
    public void run() {
        // notify listener
        if (listener != null) {
            listener.onCommandState(this, CommandState.STARTED);
        }

        doInBackground();

        // A break requested before running, or an empty queue, finishes immediately.
        if (breakExecution || commandLinks.size() <= 0) {
            // execution broken or no sub commands set, finish
            finished();
        } else {
            synchronized (commandLinks) {
                if (parallelExecution) {
                    for (CommandDelay link: commandLinks) {
                        link.startCommand();
                    }
                } else if (!commandLinks.isEmpty()) {
                    // Sequential mode starts only the head of the queue. Each later child is
                    // started when the previous one reports FINISHED.
                    CommandDelay link = commandLinks.poll();
                    link.startCommand();
                }
            }
        }
    }

    private CommandDelay getCommandLink(Command command) {
        for (CommandDelay link: commandLinks) {
            // Matches by command id. A null command never matches.
            if (command != null && link.getCommandId() == command.id) {
                return link;
            }
        }
        return null;
    }

    @Override
    public final boolean onCommandState(Command command, CommandState state) {
        switch (state) {
            case SUCCESS:
                // The id passed to onCommandProgress is the running completion count, so the third
                // completed child reports 3. Once broken, progress is no longer reported.
                completeCommandCount++;
                if (!breakExecution) {
                    onCommandProgress(command, completeCommandCount);
                }
                break;

            case FAILED:
                anyFailed = true;
                // Once set, the break flag stays set.
                breakExecution = breakExecution || breakIfAnyFailed;
                completeCommandCount++;
                if (breakExecution) {
                    // In parallel mode, failed() can be called here while other children are still
                    // running.
                    failed();
                }
                break;

            case FINISHED:
                synchronized (commandLinks) {
                    // Parallel mode looks up the finished child's entry. Sequential mode takes the
                    // next queued child unless the run is broken.
                    CommandDelay link = parallelExecution
                            ? getCommandLink(command)
                            : breakExecution ? null : commandLinks.poll();

                    if (link != null) {
                        if (parallelExecution) {
                            commandLinks.remove(link);
                        } else {
                            link.startCommand();
                        }
                    }

                    // Sequential example with children A and B: run starts A; A finishing polls
                    // and starts B; B finishing polls null, so finished is called. Parallel mode
                    // finishes when the last entry is removed.
                    if (parallelExecution ? commandLinks.isEmpty() : link == null) {
                        finished();
                    }
                }
                break;

            default: break;
        }
        return false;
    }

    @Override
    public boolean onCommandProgress(Command command, int id) {
        return false;
    }

    @Override
    public boolean onCommandError(Command command, ProtocolError error) {
        return false;
    }

    public boolean isAnyFailed() {
        return anyFailed;
    }

    private final class CommandDelay {
        final long id;
        final Command command;

        final long delay;

        @SuppressWarnings("SameParameterValue")
        CommandDelay(Command command) {
            this(command, 0);
        }

        CommandDelay(Command command, long delay) {
            this(command != null ? command.getId() : 0, command, delay);
        }

        @SuppressWarnings("WeakerAccess")
        CommandDelay(long id, Command command) {
            this(id, command, 0);
        }

        @SuppressWarnings("WeakerAccess")
        CommandDelay(long id, Command command, long delay) {
            this.id = id;
            this.command = command;
            this.delay = delay;
        }

        long getCommandId() {
            return command != null ? command.id : 0;
        }

        void startCommand() {
            if (command != null) {
                // A positive delay goes through executeDelayed. Zero or a negative delay executes
                // at once.
                if (delay > 0) {
                    command.executeDelayed(delay);
                } else {
                    command.execute();
                }
            }
        }
    }
}
