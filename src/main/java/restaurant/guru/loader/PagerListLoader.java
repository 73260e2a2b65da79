/*
 * Loads a list page by page, passing the current page to each command and appending each result,
 * so earlier pages stay visible. The paging calls cancel any running command, mark a refresh and
 * force a load. Tokens are wrapped as PageLoaderToken with the page number.
 */
package restaurant.guru.loader;

import android.content.Context;

import java.util.List;

import restaurant.guru.command.BaseListGetterCommand;
import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.Pager;

public class PagerListLoader<D, GettingCommand extends BaseListGetterCommand<D, ? extends DefaultResponse>>
    extends BaseListLoader<D, GettingCommand>
{
    private Pager pager;
    private int currentPage = 1;
    private boolean pagingEnabled = true;
    private boolean justLoaded = false;


    public PagerListLoader(Context context, Class<GettingCommand> commandClass, long delay)
    {
        super(context, commandClass, delay);
        // This constructor always turns paging off.
        pagingEnabled = false;
    }

    public PagerListLoader(Context context, Class<GettingCommand> commandClass, boolean paging)
    {
        super(context, commandClass);
        pagingEnabled = paging;
    }

    @Override
    protected void setupCommand(GettingCommand command)
    {
        command.setPaging(currentPage, pagingEnabled);
    }

    @Override
    protected void collectData(GettingCommand command)
    {
        // Page 1 replaces the list and any later page is appended; for example, pages 1 and 2 of
        // 20 items each give 40 items.
        if ( currentPage == 1 ) data.clear();
        data.addAll(command.getData());
        pager = command.getPager();

        justLoaded = true;
    }

    @Override
    protected LoaderToken<List<D>> configureToken(LoaderToken<List<D>> token)
    {
        return new PageLoaderToken<>(token, currentPage);
    }

    @Override
    public void reset()
    {
        currentPage = 1;
    }

    public void loadFirstPage()
    {
        currentPage = 1;

        clearData();
        needRefresh();
        forceLoad();
    }

    public void loadNextPage()
    {
        // Nothing happens until a pager has been received and reports a next page.
        if ( hasNextPage() )
        {
            currentPage++;

            needRefresh();
            forceLoad();
        }
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public boolean isFirstPage()
    {
        return currentPage == 1;
    }

    /**
     * Reading the flag resets it, so only the first call after a collect returns true.
     */
    public boolean isJustLoaded()
    {
        boolean _justLoaded = justLoaded;
        justLoaded = false;
        return _justLoaded;
    }

    public boolean hasNextPage()
    {
        return pager != null && pager.hasNext();
    }

    public int getFound()
    {
        // Returns 0 until the first result provides a pager.
        return pager != null ? pager.found : 0;
    }
}
