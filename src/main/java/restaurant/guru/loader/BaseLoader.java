/*
 * Runs one network command per refresh and turns its events into tokens delivered through the
 * AsyncTaskLoader machinery. loadInBackground starts the command when needRefresh is set;
 * otherwise it snapshots the data collected so far. The listener feeds progress and success back
 * through collectData and re-runs loading, so each state change is delivered. Data collection and
 * token building share dataLockObject, and executingCommandIds decides which command events are
 * accepted. Subclasses supply setupCommand, collectData, clearData and returnData, and may wrap
 * tokens in configureToken.
 */
package restaurant.guru.loader;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.command.Command;
import restaurant.guru.command.CommandController;
import restaurant.guru.command.CommandListenerWeekCallerWrapper;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.MultiTaskCommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.util.Utils;

/**
 * Базовый класс для создания загрузчиков.
 * <p/>
 * Работа лоадера.
 * 1. При создании лоадера вносится класс команды, в следствии чего создаётся объект данной команды,
 * который в себе содержит лоадер для дальнейшей обработки собранной командой информации.
 * 2. Когда фрагменту, который создал лоадер, нужно получить доступ к полученным данным, он обращается к лоадеру
 * 3. Лоадер отдаёт актуальную версию данных.
 */

public abstract class BaseLoader<D, MainCommand extends Command> extends AsyncTaskLoader<LoaderToken<D>>
{
    /**
     * Holds the last protocol error type reported by an accepted command; loadInBackground resets
     * it to null when a new command starts.
     */
    protected volatile ProtocolError.Type Error = null;
    private final Object dataLockObject = new Object();
    private CommandListener commandListener = null;
    /**
     * Holds the ids of the command started by this loader plus any sub-command ids of a
     * MultiTaskCommand; events from other ids are dropped.
     */
    private final List<Long> executingCommandIds = new ArrayList<>();
    /**
     * Stays true until a command is started; while it is false, loads only rebuild a token from
     * data already collected.
     */
    protected volatile boolean needRefresh = true;
    private final Class<MainCommand> commandClass;
    private long delay;

    private volatile boolean isLoading = false;
    /**
     * When false, forceLoad delivers a loading token instead of starting work.
     */
    private boolean isReady = true;


    public void setDelay(long delay)
    {
        this.delay = delay;
    }


    public void setReady(boolean ready)
    {
        isReady = ready;
    }


    /**
     * Конструктор базового класса для создания лоадеров.
     *
     * @param context context
     */

    public BaseLoader(Context context, Class<MainCommand> commandClass, long delay)
    {
        super(context);
        this.commandClass = commandClass;

        commandListener = new CommandListener(this);

        this.delay = delay;
    }

    public BaseLoader(Context context, Class<MainCommand> commandClass)
    {
        this(context, commandClass, 0);
    }

    /**
     * Receives command events; getCaller() may return null, in which case every event is ignored.
     */
    private static class CommandListener extends CommandListenerWeekCallerWrapper<BaseLoader>
    {

        public CommandListener(BaseLoader caller)
        {
            super(caller);
        }

        @Override
        public boolean onCommandProgress(Command sender, int progress)
        {
            BaseLoader parent = getCaller();
            if ( parent == null || !parent.executingCommandIds.contains(sender.getId()) )
                return false;

            synchronized ( parent.dataLockObject )
            {
                // Progress results are collected and delivered at once, so partial data shows
                // before the command finishes.
                parent.collectCommandData(sender);
                parent.updateLoadingState();
            }

            return false;
        }

        @Override
        public boolean onCommandState(Command sender, ICommand.CommandState state)
        {
            BaseLoader parent = getCaller();
            if ( parent == null || !parent.executingCommandIds.contains(sender.getId()) )
                return false;

            switch ( state )
            {
                // STARTED marks loading and re-runs the load, so a token with loading set reaches
                // the consumer.
                case STARTED:
                    parent.isLoading = true;
                    parent.updateLoadingState();
                    break;
                case FINISHED:
                    // Removing the id first means any later event from the same command is
                    // dropped.
                    synchronized ( parent.executingCommandIds )
                    {
                        parent.executingCommandIds.remove(sender.getId());
                    }
                    parent.isLoading = false;
                    parent.updateLoadingState();
                    break;
                case SUCCESS:
                    synchronized ( parent.dataLockObject )
                    {
                        parent.collectCommandData(sender);
                    }
                    break;
                default:
                    break;
            }

            return false;
        }

        @Override
        public boolean onCommandError(Command sender, ProtocolError protocolError)
        {
            BaseLoader parent = getCaller();
            if ( parent == null || protocolError == null || !parent.executingCommandIds.contains(sender.getId()) )
                return false;
            // The stored error is carried by the next token built in createToken.
            parent.Error = protocolError.type;
            return false;
        }
    }

    /**
     * Метод загрузки данных.
     */

    @Override
    public LoaderToken<D> loadInBackground()
    {
        // Example: once a command has started, needRefresh is false, so every later load just
        // builds a token from the current isLoading, data and Error.
        if ( !needRefresh )
            synchronized ( dataLockObject )
            {
                Log.i(BaseLoader.class.getSimpleName(), String.format("loading status: %s", isLoading));
                return createToken();
            }

        Error = null;
        isLoading = false;
        needRefresh = false;
        Log.i(BaseLoader.class.getSimpleName(), "loading started");
        startMainCommand();

        // The first pass returns an empty token; real results arrive through loads triggered by
        // the listener.
        return LoaderToken.empty();
    }

    private void startMainCommand()
    {
        Command command = null;
        try
        {
            // Each command class needs a public constructor taking an ICommand; the listener
            // passed here routes its events back to this loader.
            command = commandClass.getConstructor(ICommand.class).newInstance(commandListener);
        }
        catch ( Exception e )
        {
            Utils.logError(e);
        }

        // If construction fails, the method returns with needRefresh already false, so later loads
        // deliver existing data and no command runs until needRefresh() is called again.
        if ( command == null )
            return;

        // setupCommand runs before the delay check, so a subclass may change the delay for this
        // same command.
        setupCommand((MainCommand) command);

        synchronized ( executingCommandIds )
        {
            executingCommandIds.add(command.getId());
            // Sub-command ids are registered too, so their events pass the listener's id check.
            if ( command instanceof MultiTaskCommand )
            {
                for ( long id : ((MultiTaskCommand) command).getCommandIds() )
                {
                    executingCommandIds.add(id);
                }
            }
        }

        if ( delay > 0 )
            command.executeDelayed(delay);
        else
            command.execute();
    }

    /**
     * Конфигурация команды.
     */

    protected abstract void setupCommand(MainCommand command);

    /**
     * Сбор информации.
     */

    private void collectCommandData(Command command)
    {
        collectData((MainCommand) command);
    }


    protected abstract void collectData(MainCommand command); // only for command from this loader

    protected abstract void clearData();

    protected abstract D returnData();

    protected LoaderToken<D> configureToken(LoaderToken<D> token)
    {
        return token;
    }

    private LoaderToken<D> createToken()
    {
        return configureToken(new LoaderToken<>(isLoading, returnData(), Error));
    }

    private LoaderToken<D> createToken(boolean loading, D data)
    {
        return configureToken(new LoaderToken<>(loading, data, null));
    }

    @Override
    protected void onReset()
    {
        cancelCommands();
        super.onReset();
    }

    @Override
    protected void onStartLoading()
    {
        super.onStartLoading();
        forceLoad();
    }

    @Override
    protected void onForceLoad()
    {
        super.onForceLoad();
    }

    @Override
    public void forceLoad()
    {
        // Example: while a command runs, isLoading is true, so forceLoad delivers loading=true
        // with null data and starts nothing.
        boolean delayed = isLoading || !isReady;
        if ( delayed || !needRefresh )
        {
            // With nothing to refresh, the current data is delivered synchronously without a
            // background pass.
            LoaderToken<D> token = delayed ? createToken(true, null) : createToken();
            deliverResult(token);
        }
        else
        {
            super.forceLoad(); // loadInBackground
        }
    }

    private void updateLoadingState()
    {
        // Calls the parent forceLoad directly, so the override's isLoading check cannot block
        // delivery of progress and state changes.
        super.forceLoad();
    }

    private void cancelCommands()
    {
        synchronized ( executingCommandIds )
        {
            if ( !executingCommandIds.isEmpty() )
            {
                for ( Long executingCommandId: executingCommandIds )
                {
                    // Both calls are made because the command may still be waiting out its delay
                    // or may already be running.
                    CommandController.cancelDelayedCommand(executingCommandId);
                    CommandController.cancelRunningCommand(executingCommandId);
                }
                executingCommandIds.clear();
                isLoading = false;
            }
        }
    }


    /**
     * Перезагрузка данных
     * (для перезагрузки лоадера перезагружаться должна команда).
     */

    public void needRefresh()
    {
        // Cancelling first stops events of the old command from reaching the data; the next
        // forceLoad then starts a new command.
        cancelCommands();
        needRefresh = true;
    }

    public boolean isInstanceOf(Command command)
    {
        return command != null && commandClass.isInstance(command);
    }
}
