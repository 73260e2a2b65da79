/*
 * Holds one immutable snapshot of a loader's state: the loading flag, the data and the error type,
 * plus an empty marker for tokens that carry nothing.
 */
package restaurant.guru.loader;

import restaurant.guru.command.ProtocolError;

public class LoaderToken<T>
{
    private final boolean loading;
    private final T data;
    private final ProtocolError.Type error;
    /**
     * When empty is set, getLoading, hasError and complete all return false regardless of the
     * other fields.
     */
    private boolean empty;

    public LoaderToken(boolean loading, T data, ProtocolError.Type error)
    {
        this.error = error;
        this.loading = loading;
        this.data = data;
    }

    /**
     * Copies another token's fields; a null token yields an empty one.
     */
    protected LoaderToken(LoaderToken<T> token)
    {
        if ( token != null )
        {
            error = token.error;
            loading = token.loading;
            data = token.data;
        }
        else
        {
            empty = true;
            loading = false;
            data = null;
            error = null;
        }
    }

    private LoaderToken()
    {
        empty = true;
        loading = false;
        data = null;
        error = null;
    }

    public T getData()
    {
        return data;
    }

    public ProtocolError.Type getError()
    {
        return error;
    }

    public boolean hasError()
    {
        return !empty && error != null;
    }

    public boolean getLoading()
    {
        return !empty && loading;
    }

    /**
     * Example: new LoaderToken(false, list, null) is complete, while a loading token or one with
     * null data is not.
     */
    public boolean complete()
    {
        return !empty && !loading && data != null;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public static LoaderToken empty()
    {
        return new LoaderToken();
    }
}
