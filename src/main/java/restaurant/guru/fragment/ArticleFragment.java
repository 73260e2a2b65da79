/*
 * Shows one article: a collapsing banner with image, title and author, plus the article body in a
 * vertical RecyclerView fed by ArticlePageAdapter. The host sets the id with setArticleId and then
 * calls updateArticle, or the fragment calls it itself when it is unhidden. updateArticle renders
 * the cached article, or starts a CommandGetArticle whose state and error callbacks come back to
 * this fragment through articleCommandHandler. Those callbacks drive the progress bar, the host's
 * error message and the share item, and on success store the article and render it. The loaded
 * article is kept in the saved-state bundle, and a banner offset listener switches the host
 * toolbar to a plain title once the banner has scrolled out of view.
 */
package restaurant.guru.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import restaurant.guru.R;
import restaurant.guru.activity.AbstractBaseActivity;
import restaurant.guru.activity.ArticlesActivity;
import restaurant.guru.activity.BaseActivity;
import restaurant.guru.adapter.ArticlePageAdapter;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandGetArticle;
import restaurant.guru.command.CommandHandlerWrapper;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ILifecycleCommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.protocol.Article;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;
import restaurant.guru.util.social.BranchShareHelper;
import restaurant.guru.widgets.Decorators;

/**
 * Receives the command callbacks (state, progress, error) for the article request through
 * articleCommandHandler.
 */
public class ArticleFragment extends Fragment implements ILifecycleCommand {

    @BindView(R.id.banner)
    AppBarLayout banner;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.author)
    TextView author;

    @BindView(R.id.articleLayout)
    RecyclerView articleLayout;

    @BindView(R.id.loadingBar)
    View progressBar;

    /**
     * Stays 0 until setArticleId is called, and that value is what CommandGetArticle requests if
     * no article is cached.
     */
    private int articleId;
    /**
     * Cached response. Null means the next updateArticle must fetch it. It is restored from the
     * "ARTICLE_DATA" key after recreation, so a restored fragment renders without refetching.
     */
    private Article article;
    private ArticlePageAdapter adapter;
    /**
     * Null until onCreateOptionsMenu has run, so every use of it checks for null first.
     */
    private MenuItem shareItem;

    /**
     * Collapse distance in pixels past which the toolbar switches to the plain title mode.
     */
    private int bannerSize;

    private final CommandHandlerWrapper articleCommandHandler;
    private final ArticleBannerOffsetLister offsetListener;

    public ArticleFragment() {
        // Built once in the constructor so the same handler object serves every article request
        // this fragment makes.
        articleCommandHandler = new CommandHandlerWrapper(this, true);
        offsetListener = new ArticleBannerOffsetLister();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes it. Hiding it turns off the offset listener so a
        // hidden fragment no longer changes the host toolbar.
        if (!hidden)
            updateArticle();
        offsetListener.enabled = !hidden;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArticlePageAdapter(getContext());
        // Restoring the parcelled article lets updateArticle go straight to setupLayout instead of
        // starting a new request.
        if (savedInstanceState != null)
            article = savedInstanceState.getParcelable("ARTICLE_DATA");
        bannerSize = getResources().getDimensionPixelSize(R.dimen.article_banner_size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_fragment, container, false);
        ButterKnife.bind(this, view);
        title.setTypeface(Utils.robotoBold);
        author.setTypeface(Utils.robotoBold);

        int spacing = getResources().getDimensionPixelSize(R.dimen.article_spacing);
        int padding = getResources().getDimensionPixelSize(R.dimen.article_padding);
        articleLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        articleLayout.addItemDecoration(new Decorators.ListItemDecoration(spacing, padding));
        articleLayout.setAdapter(adapter);

        // The listener reads article, bannerSize and the host activity on each banner offset
        // change and only acts while its enabled flag is set.
        banner.addOnOffsetChangedListener(offsetListener);

        // Required for onCreateOptionsMenu to be called, which is where shareItem is obtained.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ARTICLE_DATA", article);
    }

    public Article getArticle() {
        return article;
    }

    private void setupLayout() {
        // Without article info there is nothing to show, so the views keep whatever they displayed
        // before.
        if (article == null || article.info == null)
            return;
        GlideAppProxy requestManager = GlideAppModule.getRequest(getContext());
        // If no Glide request manager is returned, the banner image is simply not loaded.
        if (requestManager != null) {
            requestManager.load(article.info.image).into(image);
        }
        if (shareItem != null) {
            // Sharing is offered only when the article has a URL, which is what
            // onOptionsItemSelected passes on.
            shareItem.setVisible(!TextUtils.isEmpty(article.info.url));
        }

        title.setText(article.info.title);
        // The "by" text is always formatted. When author is empty the view becomes INVISIBLE
        // rather than GONE, so its space in the banner is kept.
        String info = Utils.getString(R.string.author_by, article.info.author);
        author.setText(info);
        author.setVisibility(TextUtils.isEmpty(article.info.author) ? View.INVISIBLE : View.VISIBLE);

        // The fragment is reused for different articles, so the banner is expanded and the list
        // scrolled back to the top before new data replaces the old.
        banner.setExpanded(true, false);
        articleLayout.scrollToPosition(0);
        adapter.setData(article);
    }

    public void updateArticle() {

        // A fetch renders asynchronously: the result arrives in onCommandState SUCCESS, which
        // stores it and calls setupLayout.
        if (article == null) {
            new CommandGetArticle(articleId, articleCommandHandler).execute();
        } else {
            setupLayout();
        }
    }

    public void setArticleId(int articleId) {
        // Setting the same id keeps the cached article. For example, setArticleId(5) twice keeps
        // it, and then setArticleId(6) clears it so the next updateArticle fetches article 6.
        if (this.articleId != articleId) {
            this.articleId = articleId;
            this.article = null;
        }
    }

    public int getArticleId() {
        return articleId;
    }

    private void showErrorMessage(boolean show, ProtocolError.Type errorType) {
        // Errors are shown only when the host is an ArticlesActivity. Any other host shows
        // nothing.
        if (getActivity() instanceof ArticlesActivity) {
            ArticlesActivity articlesActivity = ((ArticlesActivity) getActivity());
            if (show)
                articlesActivity.showErrorMessage(errorType, articlesActivity);
            else
                articlesActivity.hideErrorMessage();
        }
    }

    @Override
    public boolean onCommandState(Command c, ICommand.CommandState state) {

        // The cast relies on this handler receiving only CommandGetArticle commands, which is the
        // only command updateArticle starts.
        CommandGetArticle command = (CommandGetArticle) c;
        switch (state) {
            case STARTED:
                // While loading, the banner is collapsed without animation, any previous error is
                // hidden and sharing is disabled until setupLayout decides again.
                progressBar.setVisibility(View.VISIBLE);
                banner.setExpanded(false, false);
                showErrorMessage(false, null);
                if (shareItem != null)
                    shareItem.setVisible(false);
                break;

            case SUCCESS:
                article = command.getResponseData();
                // The article is stored before the attachment check, so a response that arrives
                // while detached is still rendered by the next updateArticle without another
                // request.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).getSearchRequest().setLocalCity(article.city);
                    progressBar.setVisibility(View.INVISIBLE);
                    setupLayout();
                }
                break;

            case FAILED:
            // FAILED and FINISHED only hide the progress bar. The error message itself is shown
            // from onCommandError.
            case FINISHED:
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }

        return false;
    }

    @Override
    public boolean onCommandProgress(Command command, int progress) {
        return false;
    }

    @Override
    public boolean onCommandError(Command command, ProtocolError error) {
        progressBar.setVisibility(View.INVISIBLE);

        // The host decides what to show from the error type.
        showErrorMessage(true, error.type);
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item's visibility is then set by setupLayout and by the STARTED state.
        shareItem = menu.findItem(R.id.menu_share);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // The click is consumed even when no article is loaded yet. In that case nothing is
            // shared.
            if (article != null && article.info != null)
                BranchShareHelper.shareGuide(getActivity(), article.info.title, article.info.url, article.info.image);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the host toolbar between the page's own mode and the plain title mode as the
     * article banner collapses and expands.
     */
    private final class ArticleBannerOffsetLister implements AppBarLayout.OnOffsetChangedListener {
        /**
         * Starts false and is only changed by onHiddenChanged, so the listener does nothing until
         * the fragment's hidden state has been set to shown.
         */
        boolean enabled;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            if (enabled && article != null && article.info != null && getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                AbstractBaseActivity.ToolbarMode offsetToolbarMode;
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses.
                // With bannerSize 300, an offset of -320 gives 320 >= 300 and selects PLAIN_TITLE,
                // while -100 falls back to the page's mode.
                if (-offset >= bannerSize)
                    offsetToolbarMode = AbstractBaseActivity.ToolbarMode.PLAIN_TITLE;
                else
                    offsetToolbarMode = activity.getPageToolbarMode();
                // Only switching on an actual mode change avoids resetting the toolbar on every
                // scroll step.
                if (activity.getCurrentToolbarMode() != offsetToolbarMode)
                    activity.setToolbarMode(offsetToolbarMode, article.info.title, null);
            }
        }
    }
}
