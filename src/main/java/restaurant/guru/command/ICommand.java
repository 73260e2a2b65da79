/*
 * Callback contract that commands use to report their state changes, progress and errors to a
 * listener.
 */
package restaurant.guru.command;

public interface ICommand {

    enum CommandState {
        STARTED,
        NETWORK_REQUEST_SENT,
        NETWORK_RESPONSE_RECEIVED,
        NETWORK_RESPONSE_DECOMPRESSED,
        NETWORK_RESPONSE_PARSED,
        SUCCESS,
        FAILED,
        FINISHED
    }

    boolean onCommandState(Command command, CommandState state);
    boolean onCommandProgress(Command command, int id);
    boolean onCommandError(Command command, ProtocolError error);
}
