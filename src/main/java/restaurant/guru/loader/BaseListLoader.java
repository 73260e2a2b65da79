/*
 * Keeps a list-typed loader's results in one mutable list that the command listener fills and that
 * each token receives as a fresh copy.
 */
package restaurant.guru.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.command.BaseListGetterCommand;
import restaurant.guru.protocol.DefaultResponse;

public abstract class BaseListLoader<D, GettingCommand extends BaseListGetterCommand<D, ? extends DefaultResponse>>
    extends BaseLoader<List<D>, GettingCommand>
{
    protected List<D> data = new ArrayList<>();


    public BaseListLoader(Context context, Class<GettingCommand> commandClass, long delay)
    {
        super(context, commandClass, delay);
    }

    public BaseListLoader(Context context, Class<GettingCommand> commandClass)
    {
        super(context, commandClass);
    }

    public boolean isEmpty()
    {
        return data.isEmpty();
    }

    @Override
    protected void collectData(GettingCommand command)
    {
        // Events from sub-commands or from other command types are ignored here, so data is
        // replaced only by a command of the loader's own class.
        if ( isInstanceOf(command) )
        {
            data.clear();
            data.addAll(command.getData());
        }
    }

    @Override
    protected void clearData()
    {
       data.clear();
    }

    @Override
    protected List<D> returnData()
    {
        // Because a new list is built, a later clear or addAll on data cannot change a list
        // already handed to a token.
        List<D> _data = new ArrayList<>();
        _data.addAll(data);
        return _data;
    }
}
