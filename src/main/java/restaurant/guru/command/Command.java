package restaurant.guru.command;

import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Response;

/**
 * Base of every command. execute() hands the command to CommandController's pool, where run()
 * reports STARTED, does the work of doInBackground() and reports FINISHED; the work itself reports
 * SUCCESS or FAILED in between. Ids are unique within the process and always positive.
 */
public abstract class Command implements Runnable {

    private static final AtomicLong lastId = new AtomicLong();

    protected final long id = lastId.incrementAndGet();
    protected ICommand listener;
    /**
     * Set by breakExecution(); the work checks it and stops without reporting a result.
     */
    protected volatile boolean breakExecution = false;
    /**
     * Set once the command has been handed over for execution.
     */
    protected volatile boolean executionRequested = false;

    public Command(ICommand listener) {
        this.listener = listener;
    }

    public long getId() {
        return id;
    }

    public void setListener(ICommand listener) {
        this.listener = listener;
    }

    /**
     * Called by CommandController on the caller's thread just before the command is queued.
     */
    void start() {
        executionRequested = true;
    }

    public void execute() {
        CommandController.execute(this);
    }

    public void executeDelayed(long millis) {
        CommandController.executeDelayed(this, millis);
    }

    public void breakExecution() {
        breakExecution = true;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCommandState(this, ICommand.CommandState.STARTED);
        }
        try {
            if (!breakExecution) {
                doInBackground();
            }
        } finally {
            finished();
        }
    }

    protected abstract void doInBackground();

    protected void success() {
        if (listener != null) {
            listener.onCommandState(this, ICommand.CommandState.SUCCESS);
        }
    }

    protected void failed() {
        if (listener != null) {
            listener.onCommandState(this, ICommand.CommandState.FAILED);
        }
    }

    protected void finished() {
        if (listener != null) {
            listener.onCommandState(this, ICommand.CommandState.FINISHED);
        }
    }

    /**
     * Accepts only HTTP 200 with a body. Otherwise reports the error (NETWORK_ERROR when no HTTP
     * response came, SERVER_ERROR without a body, DATA_ERROR with one), fails the command and
     * returns true.
     */
    boolean processError(Response response, ProtocolError error) {
        if (response != null && error.httpCode == 200 && response.body() != null) {
            return false;
        }
        error.type = response != null && response.body() != null ? ProtocolError.Type.DATA_ERROR
                : error.httpCode <= 0 ? ProtocolError.Type.NETWORK_ERROR
                : ProtocolError.Type.SERVER_ERROR;
        if (listener != null) {
            listener.onCommandError(this, error);
        }
        failed();
        return true;
    }
}
