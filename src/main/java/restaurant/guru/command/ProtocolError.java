/*
 * Mutable error record that commands fill in: the HTTP code and message, the server's message and
 * a category. The code defaults to 0 and the other fields to null.
 */
package restaurant.guru.command;

public class ProtocolError {
    public enum Type {
        NETWORK_ERROR, DATA_ERROR, SERVER_ERROR
    }

    public int httpCode = 0;
    public String httpMessage = null;
    public String protocolMessage = null;
    public Type type = null;
}
