/*
 * Base for commands that fetch a list one page at a time. Subclasses append each response's items
 * to data and return that response's pager, while page and usePaging shape the request they send.
 */
package restaurant.guru.command;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.Pager;

public abstract class BaseListGetterCommand<T, R extends DefaultResponse> extends ProtocolCallCommand<R> {

    public static final int PERPAGE = 20;

    protected int page = 1;
    protected boolean usePaging = true;
    /**
     * Items are only appended by the shown subclasses, so one instance keeps the items of every
     * response it processes.
     */
    protected List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public BaseListGetterCommand(ICommand callback) {
        super(callback);
    }

    public abstract Pager getPager();

    public void setPaging(int page, boolean use) {
        this.page = page;
        this.usePaging = use;
    }
}
