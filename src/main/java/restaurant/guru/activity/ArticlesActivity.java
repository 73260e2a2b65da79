/*
 * Shows a paged grid of articles and, on the same screen, a single article in an ArticleFragment
 * that is either shown over the list or hidden. The intent or saved state supplies an article id.
 * A positive id opens the fragment; otherwise the fragment is hidden and a PagerListLoader running
 * CommandGetArticles fills the adapter. Opening an article pushes an entry onto the local stack,
 * and popping that entry hides the fragment and brings the list back. Scrolling past the first
 * item switches the toolbar from the logo to a plain title.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.adapter.ArticleListRecyclerAdapter;
import restaurant.guru.command.CommandGetArticles;
import restaurant.guru.fragment.ArticleFragment;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.PageLoaderToken;
import restaurant.guru.loader.PagerListLoader;
import restaurant.guru.protocol.ArticleInfo;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.Decorators;

public class ArticlesActivity
        extends BaseActivity
        implements CommonViewHolder.ReloadListener, CommonViewHolder.PageLoader {

    private static final String ARTICLE_LOCAL_STACK_NAME = "article";

    private String textTitle;
    private RecyclerView recyclerView;
    private ArticleListRecyclerAdapter adapter;
    private Decorators.GridItemDecoration decorator;
    private ArticleFragment articlePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_articles);

        textTitle = Utils.getString(R.string.articles_title_short);

        recyclerView = findViewById(R.id.articleRecycler);

        // The activity is passed in for its listener roles. The adapter stays in waiting mode
        // until the first complete page arrives in onLoadFinished.
        adapter = new ArticleListRecyclerAdapter(this, this, this);
        adapter.setWaiting(true);

        int padding = getResources().getDimensionPixelSize(R.dimen.article_list_padding);

        // Position 0 spans the whole row, both in the decorator and in the span lookup below. With
        // a grid size of 2, position 0 takes both columns and each later item takes one.
        Set<Integer> fullRowPos = new HashSet<>();
        fullRowPos.add(0);

        decorator = new Decorators.GridItemDecoration(getGridSize(), padding, padding, fullRowPos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getGridSize(), RecyclerView.VERTICAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 ? getGridSize() : 1);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decorator);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        articlePage = (ArticleFragment) getSupportFragmentManager().findFragmentById(R.id.articleFragment);

        // Must run before the id checks below, since it sets the fragment's article id from saved
        // state or the intent.
        getIntentData(getIntent(), savedInstanceState);

        // With no article to show (id 0 or less) the list is the visible page, so the fragment is
        // hidden and the article list loader is started. With a positive id the list loader is not
        // started here.
        if (articlePage.getArticleId() <= 0) {
            getSupportFragmentManager().beginTransaction().hide(articlePage).commit();
        }

        if (articlePage.getArticleId() <= 0) {
            getSupportLoaderManager().initLoader(LoaderID.ARTICLES.value(), null, loaderCallbacks);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the open article on each return to the screen; the list relies on its loader
        // instead.
        if (articlePage.getArticleId() > 0) {
            articlePage.updateArticle();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData(intent, null);
        // Only a hidden fragment gets a new stack entry, so an article opened while another is
        // shown replaces it without pushing a second entry.
        if (articlePage.getArticleId() > 0 && articlePage.isHidden()) {
            pushToLocalStack(ARTICLE_LOCAL_STACK_NAME);
            getSupportFragmentManager().beginTransaction().show(articlePage).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves 0 while the list is shown, so a recreated activity starts on the list rather than
        // on a stale article id.
        if (articlePage != null) outState.putInt("ARTICLE_ID", articlePage.isHidden() ? 0 : articlePage.getArticleId());
    }

    private int getGridSize() {
        // Two columns on a tablet in landscape or on any large tablet, otherwise one.
        return (((RestaurantGuide.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || RestaurantGuide.isLargeTablet()) ? 2 : 1);
    }

    private void getIntentData(Intent intent, Bundle savedInstanceState) {
        int articleId = 0;
        // Saved state wins over the intent; onNewIntent passes null state so the new intent's id
        // is used. A missing extra gives 0, which means no article.
        if (savedInstanceState != null) articleId = savedInstanceState.getInt("ARTICLE_ID");
        else if (intent != null) articleId = intent.getIntExtra("ARTICLE_ID", 0);

        articlePage.setArticleId(articleId);
    }

    @Override
    public void onLocalStackChanged(String entryName) {
        super.onLocalStackChanged(entryName);
        // Popping the article entry hides the fragment and makes sure the list loader exists,
        // since initLoader reuses one that is already running. It then restores the logo toolbar
        // with empty titles.
        if (entryName.equals(ARTICLE_LOCAL_STACK_NAME)) {
            getSupportFragmentManager().beginTransaction().hide(articlePage).commit();
            getSupportLoaderManager().initLoader(LoaderID.ARTICLES.value(), null, loaderCallbacks);
            setToolbarMode(getPageToolbarMode(), "", "");
        }
    }

    @Override
    public void updateLocation(Location location) {

    }

    @Override
    public boolean useRefreshLayout() {
        return false;
    }

    @Override
    public AbstractBaseActivity.ToolbarMode getPageToolbarMode() {
        return AbstractBaseActivity.ToolbarMode.LOGO;
    }

    @Override
    public boolean createMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article, menu);
        MenuItem share = menu.findItem(R.id.menu_share);
        // Share is visible only while an article is displayed.
        if (share != null) share.setVisible(articlePage != null ? !articlePage.isHidden() : false);
        return true;
    }

    @Override
    public void reload() {
        // Retries whichever page is visible. restartLoader discards the current list loader and
        // builds a new one through onCreateLoader.
        if (articlePage.isHidden())
            getSupportLoaderManager().restartLoader(LoaderID.ARTICLES.value(), null, loaderCallbacks);
        else articlePage.updateArticle();
    }

    @Override
    public void itemClick(View view, ListItem item) {

        ArticleInfo article;
        // The adapter's items are ArticleInfo; the cast throws ClassCastException for any other
        // ListItem type.
        article = (ArticleInfo) item;
        if (article != null && articlePage != null) {

            articlePage.setArticleId(article.id);
            pushToLocalStack(ARTICLE_LOCAL_STACK_NAME);
            getSupportFragmentManager().beginTransaction().show(articlePage).commit();
        }
    }

    @Override
    public void loadNextPage() {
        // Does nothing if the list loader was never started, as when the activity opened directly
        // on an article.
        PagerListLoader<?, ?> loader = getLoader();
        if (loader != null) loader.loadNextPage();
    }

    private PagerListLoader getLoader() {
        return (PagerListLoader) getSupportLoaderManager().getLoader(LoaderID.ARTICLES.value());
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            AbstractBaseActivity.ToolbarMode newMode = getPageToolbarMode();

            // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set
            // in onCreate.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos > 0) newMode = AbstractBaseActivity.ToolbarMode.PLAIN_TITLE;
            }

            // Sets the toolbar only when the mode changes, so scroll events that keep the same
            // mode leave it alone.
            if (getCurrentToolbarMode() != newMode) setToolbarMode(newMode, textTitle, null);
        }
    };

    @Override
    public int getImage() {
        return R.drawable.critic_no_data;
    }

    @Override
    public String getMessage() {
        return "Articles not found";
    }

    private LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<ArticleInfo>>>() {

        @NonNull
        @Override
        public Loader<LoaderToken<List<ArticleInfo>>> onCreateLoader(int id, Bundle args) {
            return new PagerListLoader<>(ArticlesActivity.this, CommandGetArticles.class, false);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<LoaderToken<List<ArticleInfo>>> loader, LoaderToken<List<ArticleInfo>> data) {

            // Ignores results from other loaders and tokens that are not page tokens.
            if (loader.getId() == LoaderID.ARTICLES.value() && data instanceof PageLoaderToken) {

                PagerListLoader pageListLoader = (PagerListLoader) loader;

                // The loading indicator shows only while the first page loads; later pages do not
                // show it.
                setLoading(data.getLoading() && pageListLoader.isFirstPage());

                if (data.hasError()) {
                    showErrorMessage(data.getError(), ArticlesActivity.this);
                } else {
                    hideErrorMessage();
                    // An empty result clears the full-row position, so no cell is stretched across
                    // the grid.
                    if (data.complete() && adapter != null) {
                        Set<Integer> fullRowPos = new HashSet<>();
                        if (!data.getData().isEmpty())
                            fullRowPos.add(0);
                        decorator.setFullRowItemPositions(fullRowPos);
                        adapter.setWaiting(false);
                        adapter.setData(data.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {

        }
    };
}
