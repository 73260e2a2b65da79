/*
 * Adds to a loader token the page number that was current when the token was built.
 */
package restaurant.guru.loader;

import restaurant.guru.command.ProtocolError;

public class PageLoaderToken<D> extends LoaderToken<D>
{
    private final int loadedPage;

    /**
     * A null token gives an empty token that still reports loadedPage.
     */
    public PageLoaderToken(LoaderToken<D> token, int loadedPage)
    {
        super(token);
        this.loadedPage = loadedPage;
    }

    public PageLoaderToken(boolean loading, D data, int loadedPage, ProtocolError.Type error)
    {
        super(loading, data, error);
        this.loadedPage = loadedPage;
    }

    public int getLoadedPage()
    {
        return loadedPage;
    }
}
