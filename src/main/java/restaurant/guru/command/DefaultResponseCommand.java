/*
 * Base for commands whose reply carries a success flag and an errors array. processError treats
 * any reply that is not a success as a DATA_ERROR, with the server's messages joined into
 * protocolMessage. Only successful replies go on to the session check in ProtocolCallCommand. The
 * getters expose the success flag and the errors.
 */
package restaurant.guru.command;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.util.Utils;

import retrofit2.Response;

public abstract class DefaultResponseCommand<D extends DefaultResponse> extends ProtocolCallCommand<D> {

    public DefaultResponseCommand(ICommand commandListener) {
        super(commandListener);
    }

    public DefaultResponseCommand(ICommand commandListener, boolean authRequired) {
        super(commandListener, authRequired);
    }

    @Override
    boolean processResponse(D data, ProtocolError error) {
        // Reached only after processError saw success == 1, so the body is present here.
        return data.success == 1;
    }

    public String[] getErrors() {
        return getResponseData() != null ? getResponseData().errors : null;
    }

    public String getError() {
        // Joins the errors with line breaks, whereas processError joins them with ", ".
        return getResponseData() != null ? Utils.join("\n", getResponseData().errors) : null;
    }

    public boolean isSuccess() {
        return getResponseData() != null && getResponseData().success == 1;
    }

    @Override
    boolean processError(Response response, ProtocolError error) {
        // A missing body from a failed HTTP call also counts as a failure here. It is therefore
        // reported as a DATA_ERROR rather than a network or server error.
        if (!isSuccess()) {
            error.type = ProtocolError.Type.DATA_ERROR;
            error.protocolMessage = Utils.join(", ", getErrors());
            if (listener != null) {
                listener.onCommandError(this, error);
            }
            failed();
            return true;
        }
        return super.processError(response, error);
    }
}
