/*
 * Shows the reviews of one restaurant, one page at a time, with a filter panel, a search field, a
 * translate toggle, a dish recommendation link and an add-review dialog. The restaurant, the
 * user's own review and a ReviewRequest come from the intent; the request can instead come from
 * saved state. The request is the shared state: the search watcher and filter clicks change it,
 * then reload restarts the reviews loader, which is built from its current value. onLoadFinished
 * sends each result to the recycler adapter, the header and the filter panel. Intent data must be
 * read before initiateListState, and both must run before the loader starts, because the callbacks
 * use the views and adapters built there.
 */
package restaurant.guru.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;
import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.adapter.ReviewSortListAdapter;
import restaurant.guru.adapter.ReviewsListAdapter;
import restaurant.guru.adapter.ReviewsRecyclerAdapter;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandHandlerWrapper;
import restaurant.guru.command.CommandTranslateReviews;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ILifecycleCommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.fragment.ReviewDialogFragment;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.ReviewsListLoader;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Photo;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.ReviewRequest;
import restaurant.guru.util.AndroidActivities;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

/*
ReviewListActivity:
Description:      Displays a list of reviews of a restaurant
Uses:             ReviewSortListAdapter (fills the review filters),
                  ReviewsRecyclerAdapter (generates the list of reviews),
                  CommandTranslateReviews (sends review texts for translation),
                  ReviewsListLoader (receives the list of reviews),
                  ReviewDialogFragment (window for adding/editing a review)
 */
public class ReviewListActivity extends BaseActivity implements CommonViewHolder.ReloadListener, CommonViewHolder.PageLoader, View.OnClickListener, ReviewDialogFragment.onReviewSendListener, AppBarLayout.OnOffsetChangedListener, ReviewsListAdapter.GalleryProvider
{
    // Constants to identify intent extras
    public static final String
            USER_REVIEW = "USER_REVIEW",
            RESTAURANT = "REVIEW_RESTAURANT",
            REVIEW_REQUEST = "REVIEW_REQUEST";

    // Button that opens the window for adding a review
    @BindView(R.id.addReviewButton)
    View addReviewButton;

    // App bar with the restaurant info and the selected filter
    @BindView(R.id.head)
    AppBarLayout banner;

    /**
     * Full-area spinner for first-page loads; setLoading keeps it hidden during a search, when the
     * icon inside the search field animates instead.
     */
    @BindView(R.id.loading_panel)
    View loadingPanel;
    /**
     * Overlay that holds the open filter list. It is closed with INVISIBLE rather than GONE, and a
     * tap on it closes the panel through onClick.
     */
    @BindView(R.id.sortFilterContainer)
    FrameLayout sortListContainer;
    /**
     * Rows of filter options; onOffsetChanged moves them vertically so the open list lines up with
     * the selected-filter row in the app bar.
     */
    @BindView(R.id.sortFilterList)
    LinearLayout sortFilterList;

    // Field for entering a search query
    @BindView(R.id.searchEditField)
    EditText searchEditField;
    /**
     * Shown only while the request names a dish or a search query, as hasSnippet checks.
     */
    @BindView(R.id.featureContainer)
    View featureContainer;

    // List view displaying reviews
    @BindView(R.id.reviewsRecycler)
    RecyclerView reviewsList;

    // Generates a list of reviews
    private ReviewsRecyclerAdapter reviewsAdapter;
    // Generates a list for filtering reviews
    private ReviewSortListAdapter filterAdapter;

    // Animates the load icon in the search field while the page is loading
    private ObjectAnimator animator;

    // Logical data (models) for filling the interface

    // Restaurant data
    private Restaurant restaurant;
    // The user's review of a restaurant. If not - null
    private Review userReview;
    // Meal recommendation. If not - null
    private Recommendation recommendation;
    // List of photos. If not - null
    private Photo[] photos;

    // Displays information about the restaurant and its review rating
    private CommonViewHolder.RestaurantReviewInfoViewHolder restaurantViewHolder;

    // Filter for the list of reviews
    private ReviewSortListAdapter.ReviewSortItemViewHolder selectedSortViewHolder;

    /*
        Information about the reviews being fetched:
            agency - filter by data source if specified
            bylang - filter by language
            query - search query if specified
            mealId - dish identifier, according to which the request will be made
            mealName - name of the dish, according to which the request will be made
    */
    private ReviewRequest request;
    // City of the meal recommendation. If not - null
    private Place city;

    // Whether the page is being loaded
    private boolean isPageLoading;
    // Whether a translation command is running
    private boolean isTranslating;

    // Search field and Load Icon Buttons
    @BindView(R.id.recommendButton)
    TextView recommendButton;
    /**
     * Its visibility always follows recommendButton's.
     */
    @BindView(R.id.iconImage)
    ImageView recommendIcon;
    /**
     * Switches between original and translated texts; enabled only when no translation command is
     * running and some review still needs translating into the current locale's language.
     */
    @BindView(R.id.translateButton)
    TextView translateButton;
    /**
     * Both are mutated in onCreate so that changing the level, tint or bounds does not affect
     * other users of the same drawable resources.
     */
    private Drawable loadIcon, searchIcon;
    /**
     * Its tag holds the external reviews URL set by setMoreReviewsButton; onClick only opens a
     * page when the tag is non-null.
     */
    @BindView(R.id.moreReviewsButton)
    TextView moreReviewsButton;

    // Loads the list of reviews, the user's review, photos, the meal recommendation
    // and the number of reviews for each filter
    private LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<Review>>>()
    {
        @Override
        public Loader<LoaderToken<List<Review>>> onCreateLoader(int id, Bundle args)
        {
            // Reads the request field when the loader is created, so each restartLoader from
            // reload builds a loader with the latest filter and query.
            return new ReviewsListLoader(ReviewListActivity.this, request) ;
        }

        @Override
        public void onLoadFinished(Loader<LoaderToken<List<Review>>> loader, LoaderToken<List<Review>> result)
        {
            // Results are handled only for the reviews loader id; any other id is ignored.
            if(loader.getId() == LoaderID.REVIEWS.value())
            {
                ReviewsListLoader reviewsLoader = (ReviewsListLoader) loader;
                if(result.hasError())
                {
                    // On error the list stays as it was and the error view is shown instead.
                    showErrorMessage(result.getError(), ReviewListActivity.this);
                }
                else
                {
                    hideErrorMessage();
                    // The loading spinner covers only the first page; later pages end the
                    // adapter's waiting state further down instead.
                    setLoading(result.getLoading() && reviewsLoader.isFirstPage());
                    // Partial results change only the loading state; lists, header and filters are
                    // updated only on a complete result.
                    if(result.complete())
                    {
                        if(reviewsLoader.isFirstPage())
                        {
                            // A first page means a new query or filter, so the list returns to the
                            // top and the per-request data below is replaced.
                            reviewsList.scrollToPosition(0);
                            if(restaurantViewHolder.isEmpty())
                            {
                                // The rating and count are written only while the header holder
                                // reports empty, so a value shown earlier stays.
                                restaurantViewHolder.setReviewRating(reviewsLoader.getRating(), reviewsLoader.getReviewCount());
                            }
                            userReview = reviewsLoader.getUserReview();
                            photos = reviewsLoader.getPhotos();
                            recommendation = reviewsLoader.getMealRecommendation();
                            // The recommendation button needs both a recommendation and its city;
                            // missing either one hides the button and its icon.
                            city = recommendation != null ? recommendation.getCity() : null;
                            if(recommendation != null)
                            {
                                recommendButton.setText(recommendation.name);
                                // The type is forced to Popular before the object can be passed to
                                // ListActivity from onClick.
                                recommendation.type = Enums.RecommendType.Popular.getType();
                            }
                            recommendButton.setVisibility(recommendation != null && city != null ? View.VISIBLE : View.GONE);
                            recommendIcon.setVisibility(recommendButton.getVisibility());
                            // A new first page starts untranslated, so the toggle goes back to its
                            // "translate" label.
                            reviewsAdapter.setShowTranslations(false);
                            updateTranslateButton();
                        }
                        // The third argument is true exactly when translations are not shown.
                        reviewsAdapter.setData(result.getData(), reviewsLoader.getFound(), reviewsAdapter.isShowTranslations() ? false : true);
                        translateButton.setEnabled(!isTranslating && reviewsAdapter.hasReviewsForTranslate(RestaurantGuide.getCurrentLocale().getLanguage()));
                        reviewsAdapter.setWaiting(false);
                        // While translations are shown, each later page is translated too, so
                        // newly appended reviews don't appear in the original language.
                        if(!reviewsLoader.isFirstPage() && reviewsAdapter.isShowTranslations())
                        {
                            translateReviews();
                        }
                        // The counts per filter arrive with each complete result and also close
                        // the filter panel.
                        updateSortList(reviewsLoader.getCounts());
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader)
        {}
    };

    /**
     * Tracks the translation command: STARTED locks the translate button, FINISHED stores the
     * texts and switches the adapter to them, and errors unlock the button again. Each callback
     * returns false.
     */
    private final CommandHandlerWrapper translateListener = new CommandHandlerWrapper(new ILifecycleCommand()
    {
        @Override
        public Lifecycle getLifecycle()
        {
            return ReviewListActivity.this.getLifecycle();
        }

        @Override
        public boolean onCommandState(Command command, ICommand.CommandState state)
        {
            if(state == ICommand.CommandState.STARTED)
            {
                // isTranslating also stops onLoadFinished from enabling the button while a command
                // is running.
                isTranslating = true;
                translateButton.setEnabled(false);
            }
            else if(state == ICommand.CommandState.FINISHED)
            {
                CommandTranslateReviews cmdTranslate = (CommandTranslateReviews) command;
                // The translations are handed to the adapter before showing is turned on, so the
                // switch shows the translated texts.
                reviewsAdapter.setTranslatedReviews(cmdTranslate.getTranslations());
                reviewsAdapter.setShowTranslations(true);
                isTranslating = false;
                translateButton.setEnabled(true);
                updateTranslateButton();
            }
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError err)
        {
            // A null error changes nothing: the flag and button stay as STARTED set them.
            if(err != null)
            {
                isTranslating = false;
                translateButton.setEnabled(true);
                // The toast appears only when the command reports that translation is not
                // available.
                if(!((CommandTranslateReviews) command).isTranslationAvailable())
                {
                    Toast.makeText(ReviewListActivity.this, R.string.error_500_message, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public boolean onCommandProgress(Command command, int percent)
        {
            return false;
        }
    }, true);

    // Hides the keyboard on the search action
    private final TextView.OnEditorActionListener keyboardListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            boolean isHandled = false;
            // Only the IME search action is consumed; for any other action false is returned so
            // the default handling runs.
            switch(actionId)
            {
                case EditorInfo.IME_ACTION_SEARCH:
                    // Clearing focus and hiding the keyboard is all that is needed, because the
                    // text watcher has already reloaded for the current text.
                    searchEditField.clearFocus();
                    setKeyboardVisible(searchEditField, false);
                    isHandled = true;
                    break;
            }
            return isHandled;
        }
    };

    // Adds a text change handler for the search field
    // afterTextChanged - loads reviews by query if query is empty or contains at least three characters
    private final TextWatcher editFieldTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {}

        @Override
        public void afterTextChanged(Editable s)
        {
            // Service filter items are shown while the field is empty or has at most two
            // characters, the same lengths for which no search is active.
            filterAdapter.setServiceItemsVisible(TextUtils.isEmpty(s) || s.length() <= 2);
            // For example, typing "a" or "ab" reloads nothing and keeps the previous query; "abc"
            // sets query "abc" and reloads; clearing the field reloads with an empty query.
            if(TextUtils.isEmpty(s) || s.length() > 2)
            {
                request.query = s.toString();
                reload();
            }
        }
    };

    @Override
    public void setLoading(boolean isLoading)
    {
        if(isPageLoading != isLoading)
        {
            // A search counts as active only with the field visible and a query of three or more
            // characters, matching the threshold in the text watcher.
            boolean isSearch = searchEditField.getVisibility() == View.VISIBLE && request != null && request.query.length() > 2;
            if(isSearch)
            {
                // The animator is created only when loading starts and none exists yet. The level
                // is cycled from 0 to 500 to animate the progress drawable. Any other change
                // cancels it and drops the reference.
                if(animator == null && isLoading)
                {
                    // The level runs from 0 to 500 and repeats until cancelled.
                    animator = ObjectAnimator.ofInt(loadIcon, "level", 0, 500);
                    animator.setRepeatCount(ObjectAnimator.INFINITE);
                    animator.setRepeatMode(ObjectAnimator.RESTART);
                    animator.start();
                }
                else
                {
                    if(animator != null)
                    {
                        animator.cancel();
                    }
                    animator = null;
                }
            }
            // The icon and panel change only when the loading state flips, while the reload
            // enabling and menu refresh below run on every call.
            loadingPanel.setVisibility(!isSearch && isLoading ? View.VISIBLE : View.GONE);
            searchEditField.setCompoundDrawablesWithIntrinsicBounds(isSearch && isLoading ? loadIcon : searchIcon, null, null, null);
        }
        // The error view's reload is disabled while loading, so a request can't be restarted while
        // one is running.
        errorViewHolder.setReloadEnabled(!isLoading);
        supportInvalidateOptionsMenu();
        isPageLoading = isLoading;
    }

    // Checks if a search query or dish id is specified
    private boolean hasSnippet()
    {
        // True when the request names a dish id or a non-empty search query; a null request counts
        // as no snippet.
        return request != null && (!TextUtils.isEmpty(request.mealId) || !TextUtils.isEmpty(request.query));
    }

    // Returns the name of the dish or the search query
    private String getSnippet()
    {
        if (request == null) return "";
        // The dish name wins over the query; with no request the result is an empty string.
        return !TextUtils.isEmpty(request.mealName) ? request.mealName : request.query;
    }

    // Gets data from the intent.
    // Finishes the activity if no restaurant was passed.
    private void getIntentData(Intent intent)
    {
        if (intent != null)
        {
            // The extras come from getIntent(), not from the argument, so onNewIntent must call
            // setIntent first.
            restaurant = getIntent().getParcelableExtra(RESTAURANT);
            userReview = getIntent().getParcelableExtra(USER_REVIEW);
            request = getIntent().getParcelableExtra(REVIEW_REQUEST);
        }
        // Without a restaurant the activity finishes; onCreate and onNewIntent then skip all
        // setup.
        if(restaurant == null)
        {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Must come before getIntentData, which reads the stored intent.
        setIntent(intent);
        getIntentData(intent);
        if(restaurant != null)
        {
            initiateListState();
            reload();
        }
    }
    /*
        1) sets the layout resource
        2) binds the butterKnife members
        3) gets data from the intent
        4) prepares the search and load icons
        5) registers the app bar offset and add review click listeners
        6) initializes the interface and starts the reviews loader
*/

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        ButterKnife.bind(this);
        getIntentData(getIntent());
        if(restaurant == null)
        {
            return;
        }
        // A saved request replaces the one from the intent, so a recreated activity keeps its
        // filter and query.
        if(savedInstanceState != null && savedInstanceState.getParcelable(REVIEW_REQUEST) != null)
        {
            request = savedInstanceState.getParcelable(REVIEW_REQUEST);
        }

        int searchIconSize = getResources().getDimensionPixelSize(R.dimen.search_icon_size);

        searchIcon = ContextCompat.getDrawable(this, R.drawable.toolbar_search_icon);
        loadIcon = ContextCompat.getDrawable(this, R.drawable.progress_anim_small);
        // mutate gives each drawable its own state before its bounds and tint are changed.
        loadIcon.mutate();
        searchIcon.mutate();

        loadIcon.setBounds(0, 0, searchIconSize, searchIconSize);
        searchIcon.setBounds(0, 0, searchIconSize, searchIconSize);
        // Only the load icon is tinted; the search icon keeps its own colour.
        DrawableCompat.setTint(loadIcon, Color.GRAY);

        banner.addOnOffsetChangedListener(this);

        addReviewButton.setOnClickListener(this);

        loadingPanel.setVisibility(View.GONE);
        initiateListState();
        // initLoader reuses an existing reviews loader if one survived, otherwise it creates one
        // from the request set above.
        getSupportLoaderManager().initLoader(LoaderID.REVIEWS.value(), null, loaderCallbacks);
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    // Initializes the interface
    private void initiateListState()
    {
        // The header holder and the recycler adapter are built once and reused when onNewIntent
        // calls this again; the filter adapter and selected-filter holder are rebuilt on each
        // call.
        if(restaurantViewHolder == null)
        {
            restaurantViewHolder = new CommonViewHolder.RestaurantReviewInfoViewHolder(findViewById(R.id.head));
        }
        restaurantViewHolder.setRestaurant(restaurant);
        restaurantViewHolder.setFeature(getSnippet(), 0.0f);
        featureContainer.setVisibility(hasSnippet() ? View.VISIBLE : View.GONE);

        if(reviewsAdapter == null)
        {
            reviewsAdapter = new ReviewsRecyclerAdapter(this, getSupportFragmentManager(), this, this, this);
            // The adapter starts in the waiting state; onLoadFinished clears it once the first
            // complete result arrives.
            reviewsAdapter.setWaiting(true);
            reviewsAdapter.setUserReview(userReview);
            reviewsList.setLayoutManager(new SuperLinearLayoutManager(this, RecyclerView.VERTICAL, false));
            reviewsList.setAdapter(reviewsAdapter);
            // Tapping the list hides the keyboard; returning false lets the touch still scroll the
            // list.
            reviewsList.setOnTouchListener((v, event) ->
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    setKeyboardVisible(reviewsList, false);
                }
                return false;
            });
        }

        sortListContainer.setOnClickListener(this);
        filterAdapter = new ReviewSortListAdapter(this, this);

        // With a dish or query snippet no agency ratings are passed; otherwise the filter panel
        // gets the restaurant's ratings, with the request's agency as the selection.
        filterAdapter.setAgencyRatings(hasSnippet() ? null : restaurant.ratingsList, request.agency);

        selectedSortViewHolder = new ReviewSortListAdapter.ReviewSortItemViewHolder(findViewById(R.id.selectedSort));
        selectedSortViewHolder.fill(filterAdapter.getSelected(), this);
        selectedSortViewHolder.setArrowVisible(true, false);

        // The watcher is detached while the saved query is set, so filling the field does not
        // reload a second time.
        searchEditField.removeTextChangedListener(editFieldTextWatcher);
        searchEditField.setText(request.query);
        searchEditField.addTextChangedListener(editFieldTextWatcher);
        // Search is offered only when no agency filter is set and no dish or query snippet is
        // present.
        searchEditField.setVisibility(TextUtils.isEmpty(request.agency) && !hasSnippet() ? View.VISIBLE : View.GONE);
        searchEditField.setOnEditorActionListener(keyboardListener);
        searchEditField.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);

        recommendButton.setVisibility(View.GONE);
        recommendIcon.setVisibility(recommendButton.getVisibility());
        recommendButton.setOnClickListener(this);

        setMoreReviewsButton(request.agency);
        moreReviewsButton.setOnClickListener(this);

        translateButton.setVisibility(View.VISIBLE);
        translateButton.setOnClickListener(this);
        // The button stays disabled until a complete result shows reviews that can be translated.
        translateButton.setEnabled(false);
    }

    // Translates all reviews that can be translated
    private void translateReviews()
    {
        String lang = RestaurantGuide.getCurrentLocale().getLanguage();
        // Reviews are picked by the current locale's language, so each run targets the language in
        // use at that moment.
        List<Review> reviews = reviewsAdapter.getReviewsForTranslate(lang, true);
        // With nothing left to translate, the adapter just switches to showing translations and no
        // command is sent.
        if(reviews.isEmpty())
        {
            reviewsAdapter.setShowTranslations(true);
            updateTranslateButton();
        }
        else
        {
            new CommandTranslateReviews(reviews, lang, true, translateListener, false).execute();
        }
    }

    // Updates the translation button
    private void updateTranslateButton()
    {
        // The label names the action the next tap performs: show originals while translations are
        // shown, otherwise translate.
        translateButton.setText(Utils.getString(reviewsAdapter.isShowTranslations() ? R.string.show_original : R.string.translate_comments));
    }


    // Updates the list of sort mode selection panels Displays them and hides the selection panel.
    private void updateSortList(Map<String, Integer> counts)
    {
        // Counts are applied before the rows are rebuilt, so the new layout shows the new numbers.
        filterAdapter.updateCount(counts);
        filterAdapter.updateItemsLayout(sortFilterList);
        selectedSortViewHolder.fill(filterAdapter.getSelected(), this);
        // The selected-filter row is hidden when the adapter reports no selection.
        selectedSortViewHolder.setVisible(filterAdapter.getSelected() != null);
        sortListContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        // The app bar can report an offset before initiateListState has built the holder; until
        // then nothing is moved.
        if(selectedSortViewHolder == null) return;
        Rect rect = new Rect();
        // The selected row's rect is mapped into the app bar's coordinates; adding the offset,
        // which is negative while collapsing, places the filter list at that row on screen.
        selectedSortViewHolder.getItemView().getDrawingRect(rect);
        banner.offsetDescendantRectToMyCoords(selectedSortViewHolder.getItemView(), rect);
        sortFilterList.setTranslationY(rect.top + verticalOffset);
        // The plain title appears once the bar has collapsed by a third of its height. For
        // example, with height 600, an offset of -200 gives 200 >= 200 and the plain title, while
        // -199 keeps the page mode.
        boolean shouldBeTitleAndLogo = restaurant != null && banner.getMeasuredHeight() > 0 && -verticalOffset >= banner.getMeasuredHeight() / 3;
        ToolbarMode mode = shouldBeTitleAndLogo ? ToolbarMode.PLAIN_TITLE : getPageToolbarMode();
        if(getCurrentToolbarMode() != mode)
        {
            // The toolbar is reset only when the mode changes, not on every scroll step.
            setToolbarMode(mode, restaurant.name, null);
        }
    }

    // Click handler
    // Switching the display mode of the selection panel to the selected mode
    // Updating the list of reviews and setting the search field for this mode
    // Hiding the selection panel
    @Override
    public void itemClick(View v, ListItem item)
    {
        if(item == null) return;
        // Tapping the selected-filter row only opens the panel; any other item is a filter choice.
        if(v.getId() == R.id.selectedSort)
        {
            sortListContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            ReviewSortListAdapter.AgencyItem selected = filterAdapter.getSelected();
            ReviewSortListAdapter.AgencyItem agency = (ReviewSortListAdapter.AgencyItem) item;
            // Picking the item that is already selected changes nothing except closing the panel.
            if(item.id != selected.id)
            {
                filterAdapter.updateItemsLayout(sortFilterList, agency);
                selectedSortViewHolder.fill(agency, this);
                request.agency = agency.getAgency();
                // The language item is marked by its id; choosing it sets bylang, and any other
                // item clears it.
                request.bylang = agency.id == ReviewSortListAdapter.SORT_BY_LANGUAGE_ITEM_ID;
                // An agency filter or a snippet hides the search field, the same rule as in
                // initiateListState.
                searchEditField.setVisibility(!TextUtils.isEmpty(request.agency) || hasSnippet() ? View.GONE : View.VISIBLE);
                setMoreReviewsButton(agency.getAgency());
                // The request was changed above, so restarting the loader fetches the new filter
                // from its first page.
                reload();
            }
            sortListContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ToolbarMode getPageToolbarMode() {
        return ToolbarMode.LOGO;
    }

    /*
        Handles clicks on the recommendation, more reviews, add review,
        sort container and translate buttons.
    */
    @Override
    public void onClick(View v)
    {
        if(v != null)
        {
            if(v == recommendButton)
            {
                // Both values are set together in onLoadFinished; a tap while either is null does
                // nothing.
                if(recommendation != null && city != null)
                {
                    Intent intent = new Intent(this, ListActivity.class);
                    // REORDER_TO_FRONT brings an existing ListActivity forward instead of stacking
                    // a new one; this screen then finishes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("RECOMMENDATION", (Parcelable) recommendation);
                    intent.putExtra("CITY", (Parcelable) new LocData(LocData.Source.Server, null, city));
                    intent.putExtra("CITY_REQUIRED", true);
                    startActivity(intent);
                    finish();
                }
            }
            else if (v == moreReviewsButton && moreReviewsButton.getTag() != null)
            {
                // The tag holds the reviews URL stored by setMoreReviewsButton.
                AndroidActivities.openWebPage(this, (String)moreReviewsButton.getTag());
            }
            else if(v == addReviewButton )
            {
                // Passing the current user review lets the dialog edit it; a null review starts a
                // new one.
                ReviewDialogFragment.showDialog(getSupportFragmentManager(), restaurant.id, restaurant.name, userReview);
            }
            else
                if(v == sortListContainer)
            {
                sortListContainer.setVisibility(View.INVISIBLE);
            }
            else
                if(v == translateButton)
            {
                // When translations are shown a tap only switches back to originals; otherwise
                // translations are fetched or reused.
                if(reviewsAdapter.isShowTranslations())
                {
                    reviewsAdapter.setShowTranslations(false);
                    updateTranslateButton();
                }
                else
                {
                    translateReviews();
                }
            }
        }
    }

    private ReviewsListLoader getLoader()
    {
        // Returns null if the reviews loader has not been created yet; callers check for that.
        Loader<LoaderToken<List<Review>>> loader = getSupportLoaderManager().getLoader(LoaderID.REVIEWS.value());
        return (ReviewsListLoader) loader;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the request is saved; restaurant and user review are read from the intent again
        // after recreation.
        outState.putParcelable(REVIEW_REQUEST, request);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate. A request already set in onCreate is
        // kept, and the saved one is used only when there is none.
        if(request == null)
        {
            request = savedInstanceState.getParcelable(REVIEW_REQUEST);
        }
    }

    private void refresh()
    {
        ReviewsListLoader loader = getLoader();
        if(loader != null)
        {
            // Unlike reload, the existing loader and its request are kept; it is marked to refresh
            // and then forced to load.
            loader.needRefresh();
            loader.forceLoad();
        }
    }

    @Override
    public String getMessage()
    {
        return getResources().getString(R.string.no_reviews);
    }

    @Override
    public void reload()
    {
        // restartLoader drops the current loader and creates a new one from the current request,
        // so the list starts again from its first page.
        getSupportLoaderManager().restartLoader(LoaderID.REVIEWS.value(), null, loaderCallbacks);
    }

    @Override
    public void loadNextPage()
    {
        ReviewsListLoader loader = getLoader();
        if(loader != null)
        {
            // Pages are appended by the same loader; onLoadFinished treats them as non-first
            // pages.
            loader.loadNextPage();
        }
    }

    // Processes removing a photo from a review
    @Override
    public void photoDeleted(String id)
    {
        // The caller is told to refresh, and the photo is removed from the local copy of the
        // user's review.
        setResults(true);
        if(userReview != null)
        {
            userReview.removeImage(id);
        }
    }

    // Handles the creation of a new review and invokes the refresh method.
    @Override
    public void reviewSend(Photo[] photos)
    {
        // A sent review makes the caller refresh too, and this list reloads through the existing
        // loader.
        setResults(true);
        refresh();
    }

    private void setResults(boolean refresh)
    {
        // The NEED_REFRESH extra carries the flag back to the activity that started this one.
        Intent intent = new Intent();
        intent.putExtra("NEED_REFRESH", refresh);
        setResult(RESULT_OK, intent);
    }

    // Configures the button to display all customer reviews from other sources with a link.
    private void setMoreReviewsButton(String agency)
    {
        // The button can show only with a restaurant, its ratings map and a non-empty agency.
        boolean show = restaurant != null
                && restaurant.ratingsList != null
                && !TextUtils.isEmpty(agency);
        if(show)
        {
            for(String source : restaurant.ratingsList.keySet())
            {
                // The lowercased agency is checked for each ratings key; for example, agency "Foo
                // Guide" becomes "foo guide", which contains a key "foo".
                if(agency.toLowerCase().contains(source))
                {
                    AgencyRating agencyRating = restaurant.ratingsList.get(source);
                    if(agencyRating != null && !TextUtils.isEmpty(agencyRating.reviewsUrl))
                    {
                        moreReviewsButton.setText(Utils.getString(R.string.read_more_reviews_on, Utils.capitalize(source)));
                        moreReviewsButton.setTag(agencyRating.reviewsUrl);
                        reviewsAdapter.setSortingType(agency, agencyRating.reviewsUrl);
                        // A matching key with a reviews URL sets the text, tag and adapter sorting
                        // and ends the loop with show true.
                        show = true;
                        break;
                    }
                }
                // Each key that does not produce a match resets show to false, so it stays true
                // only after a break above.
                show = false;
            }
        }
        if(!show)
        {
            // Without a matching source the adapter's sorting type is cleared.
            reviewsAdapter.setSortingType(null, null);
        }
        moreReviewsButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // Opens the gallery with the photos at the selected position.
    @Override
    public void openGallery(int currentIndex)
    {
        // The gallery gets the restaurant, the user review and the photos from the last first
        // page, opened at the tapped index.
        GalleryActivity.startActivity(this, restaurant, userReview, photos, currentIndex);
    }

    @Override
    public boolean createMenu(Menu menu)
    {
        // Returning true with no items added leaves this screen's menu empty.
        return true;
    }

    @Override
    public boolean useRefreshLayout()
    {
        // This screen does not use the shared refresh layout.
        return false;
    }

    @Override
    public int getImage()
    {
        return R.drawable.critic_no_data;
    }

    @Override
    public void updateLocation(Location newLocation)
    {

    }

    // Allows vertical scrolling only when the content is taller than the space below the app bar
    private class SuperLinearLayoutManager extends LinearLayoutManager
    {
        /**
         * Recomputed after every layout pass; it starts true so the first layout can scroll.
         */
        private boolean canScroll = true;

        public SuperLinearLayoutManager(Context context)
        {
            super(context);
        }

        public SuperLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
        {
            super(context, orientation, reverseLayout);
        }

        public SuperLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
        {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollVertically()
        {
            // Scrolling needs both this flag and the normal vertical check.
            return canScroll && super.canScrollVertically();
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            // Scrolling is allowed only when the content is taller than the list minus the app
            // bar. For example, list 1200 and bar 400 leave 800, so a range of 900 scrolls and a
            // range of 700 does not.
            canScroll = computeVerticalScrollRange(state) > reviewsList.getMeasuredHeight() - banner.getMeasuredHeight();
        }

    }
}
