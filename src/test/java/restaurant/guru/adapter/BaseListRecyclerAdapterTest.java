/*
 * Exercises the shared paging adapter through ArticleListRecyclerAdapter, using a stub
 * ReloadListener that records clicked items and a next-page callback that counts calls. Each test
 * then checks row counts, view-type codes and what a row click hands out. The codes seen here are
 * 1 for the head row, 0 for an article, -2 for the loader row and -1 for the waiting or empty
 * message row.
 */
package restaurant.guru.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.protocol.ArticleInfo;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.widgets.CommonViewHolder;

/**
 * Paging rows and clicks of the recycler lists, through the article list (one head row).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListRecyclerAdapterTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener's itemClick, so a test can compare exactly which items the clicks
     * produced.
     */
    private final List<ListItem> clicked = new ArrayList<>();
    /**
     * Incremented by the adapter's next-page callback.
     */
    private int pagesRequested;
    private ArticleListRecyclerAdapter adapter;

    @Before
    public void setUp() {
        CommonViewHolder.ReloadListener listener = new CommonViewHolder.ReloadListener() {
            @Override public void itemClick(View view, ListItem item) { clicked.add(item); }
            @Override public void reload() { }
            @Override public int getImage() { return 0; }
            @Override public String getMessage() { return "nothing"; }
        };
        adapter = new ArticleListRecyclerAdapter(context, listener, () -> pagesRequested++);
    }

    /**
     * Builds count articles with ids 0 to count-1 by parsing JSON, the same way protocol objects
     * are read from the back end.
     */
    private static List<ArticleInfo> articles(int count) {
        List<ArticleInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++)
            list.add(new Gson().fromJson("{\"id\": " + i + ", \"post_title\": \"Article " + i + "\"}", ArticleInfo.class));
        return list;
    }

    @Test
    public void loaderRowFollowsTheItemsUntilAllAreLoaded() {
        // 10 of 25 loaded, so the adapter knows more remain.
        adapter.setData(articles(10), 25);
        // head row, 10 articles, loader row
        assertEquals(12, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        // Position 10 is the tenth article, because the head row shifts every item down by one.
        assertEquals(0, adapter.getItemViewType(10));
        assertEquals(-2, adapter.getItemViewType(11));

        // Binding the loader row (scrolling to the end) asks for the next page.
        RecyclerView.ViewHolder loader = adapter.onCreateViewHolder(new FrameLayout(context), -2);
        // Binding at the loader position 11 takes pagesRequested from 0 to 1.
        adapter.onBindViewHolder(loader, 11);
        assertEquals(1, pagesRequested);

        // Once the loaded count reaches the total, 25 of 25, the loader row goes: 1 head row plus
        // 25 items gives 26, and the last row is an item.
        adapter.setData(articles(25), 25);
        assertEquals(26, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(25));
    }

    @Test
    public void waitingAndEmptyListsShowOneMessageRow() {
        // While waiting, the whole list is the single message row, with no head row.
        adapter.setWaiting(true);
        assertEquals(1, adapter.getItemCount());
        assertEquals(-1, adapter.getItemViewType(0));

        adapter.setWaiting(false);
        // Empty data with a total of 0 makes isEmpty true.
        adapter.setData(new ArrayList<>(), 0);
        assertTrue(adapter.isEmpty());
        // The head row stays, followed by the empty (reload) row.
        assertEquals(2, adapter.getItemCount());
        assertEquals(-1, adapter.getItemViewType(1));
    }

    @Test
    public void rowClickGivesTheItemBelowTheHeadRows() {
        List<ArticleInfo> items = articles(3);
        adapter.setData(items, 3);
        View view = new View(context);

        // Position 2 is the second article, items.get(1), since the head row takes position 0.
        adapter.itemClick(view, 2);
        // The article list ignores its head row; a row being removed has no position.
        adapter.itemClick(view, 0);
        adapter.itemClick(view, RecyclerView.NO_POSITION);

        // Only the click at position 2 reached the listener.
        assertEquals(Collections.singletonList(items.get(1)), clicked);
    }
}
