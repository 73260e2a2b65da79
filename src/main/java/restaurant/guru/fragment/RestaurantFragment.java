/*
 * Shows the detail page for one restaurant: title and types, price, city ranks, call, map,
 * wishlist and share actions, hours and schedule, contacts, address and map thumbnail, tags,
 * awards, photos, reviews with translation, nearby places, articles, agency ratings and features.
 * The restaurant comes as a Parcelable from the arguments or saved state. onCreateView binds the
 * views and builds the nested holders and adapters, then setupLayout redraws every section from
 * the restaurant field; updateLayout and onHiddenChanged reload the arguments and call it again.
 * Lists are kept as plain child views that adapters rebind in place.
 */
package restaurant.guru.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import restaurant.guru.Enums;
import restaurant.guru.ORM.RestaurantFeatureType;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.GalleryActivity;
import restaurant.guru.activity.ReviewListActivity;
import restaurant.guru.adapter.ArticleInfoListAdapter;
import restaurant.guru.adapter.RatingsAdapter;
import restaurant.guru.adapter.RestaurantFeaturesAdapter;
import restaurant.guru.adapter.RestaurantInfoListAdapter;
import restaurant.guru.adapter.ReviewsListAdapter;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandController;
import restaurant.guru.command.CommandHandlerWrapper;
import restaurant.guru.command.CommandTranslateReviews;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ILifecycleCommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.protocol.Address;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.protocol.FeatureTag;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.RestaurantAward;
import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.ReviewRequest;
import restaurant.guru.util.AndroidActivities;
import restaurant.guru.util.CustomTypefaceSpan;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.RestaurantImageDownloadTask;
import restaurant.guru.util.Utils;
import restaurant.guru.util.Wishlist;
import restaurant.guru.util.social.ShareHelperObsolete;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.FlowLayout;
import restaurant.guru.widgets.IconTextView;
import restaurant.guru.widgets.StaticMapView;

/**
 * Also serves as the listener for its ratings and features adapters; both itemClick overloads end
 * in a web page or the review list.
 */
public class RestaurantFragment extends Fragment implements RatingsAdapter.ActionListener, RestaurantFeaturesAdapter.ActionListener {

    /**
     * Cap handed to the reviews adapter; also the threshold above which the button that opens all
     * reviews appears.
     */
    public static final int MAX_DISPLAYED_REVIEWS = 3;

    /**
     * Key for the restaurant Parcelable in both the arguments and the saved state, so one lookup
     * works for either.
     */
    public static final String RESTAURANT_KEY = "RESTAURANT";
    public static final String TAGS_EXPANDED_KEY = "TAGS_EXPANDED";

    /**
     * Restaurant being shown; null until arguments or saved state provide one, and setupLayout
     * does nothing while it is null.
     */
    private RestaurantFull restaurant;
    /**
     * Expansion flags for the tag panel and the single-city rank list. Only the tag flag is saved
     * across re-creation, and updateLayout clears both when a restaurant with another id arrives.
     */
    private boolean isTagsExpanded = false;
    private boolean ratingsExpanded = false;

    /**
     * Views bound by ButterKnife.bind in onCreateView; before that they are null, which
     * updateLayout checks through mainTitle.
     */
    @BindView(R.id.title)
    TextView mainTitle;
    @BindView(R.id.maybe_closed)
    TextView mayBeClosed;
    @BindView(R.id.open_hours)
    TextView openHours;
    @BindView(R.id.cuisine)
    TextView cuisines;
    @BindView(R.id.price)
    TextView averagePrice;
    @BindView(R.id.price_title)
    TextView averagePriceTitle;
    @BindView(R.id.phone_title)
    TextView phoneTitle;
    @BindView(R.id.website_title)
    TextView websiteTitle;
    @BindView(R.id.schedule_title)
    TextView scheduleTitle;
    @BindView(R.id.tags_title)
    TextView tagsTitle;
    @BindView(R.id.nearby_title)
    TextView nearbyTitle;
    @BindView(R.id.nearby_list)
    ViewGroup nearbyList;
    @BindView(R.id.articles_title)
    TextView articlesTitle;
    @BindView(R.id.reviews_title)
    TextView reviewsTitle;
    @BindView(R.id.address_title)
    TextView addressTitle;
    @BindView(R.id.ratings_title)
    TextView ratingsTitle;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.website)
    TextView website;
    @BindView(R.id.menu_button)
    TextView menuButton;
    @BindView(R.id.show_reviews_button)
    protected TextView showReviewsButton;
    @BindView(R.id.show_tags_button)
    TextView showTagsButton;
    @BindView(R.id.tags_panel)
    LinearLayout tagsPanel;
    @BindView(R.id.ratings_panel)
    LinearLayout ratingsPanel;
    @BindView(R.id.screenshots_panel)
    LinearLayout screenshotPanel;
    @BindView(R.id.restaurant_awards)
    View awardsLayout;
    @BindView(R.id.reviews_list)
    LinearLayout reviewsList;
    @BindView(R.id.placesInCities)
    LinearLayout cityRank;
    @BindView(R.id.articles_list)
    LinearLayout articlesList;
    @BindView(R.id.features)
    FlowLayout featuresLayout;
    @BindView(R.id.features_title)
    TextView featuresTitle;

    @BindView(R.id.add_review_button)
    protected TextView addReviewButton;
    @BindView(R.id.add_review_button_top)
    protected TextView addReviewButton2;
    @BindView(R.id.add_photo_btn)
    protected TextView addPhotoButton;
    @BindView(R.id.translateButton)
    TextView translateButton;

    @BindView(R.id.book_button)
    IconTextView bookButton;
    @BindView(R.id.navigate_button)
    IconTextView navigateButton;
    @BindView(R.id.wishlist_button)
    IconTextView wishlistButton;
    @BindView(R.id.share_button)
    IconTextView shareButton;
    @BindView(R.id.price_score)
    TextView priceScore;
    @BindView(R.id.image_control_panel)
    protected ViewFlipper imageControlPanel;
    @BindView(R.id.download_images)
    TextView downloadImages;

    /**
     * Helpers created in onCreateView right after binding; setupLayout uses them without null
     * checks, so it must not draw before onCreateView.
     */
    private AddressMapViewHolder addressMapHolder;
    private ScreenshotViewHolder screenshotViewHolder;
    private FeatureTagsViewHolder featureTagsViewHolder;
    private AwardsViewHolder awardsViewHolder;
    private RestaurantInfoListAdapter restaurantsAdapter;
    private ReviewsListAdapter reviewsListAdapter;
    private ScheduleFragment scheduleFragment;
    private ArticleInfoListAdapter articlesAdapter;
    private RatingsAdapter ratingsAdapter;
    /**
     * Id of the last translate command started from the translate button; onDestroy cancels it,
     * and it stays 0 if none was started.
     */
    private long commandId;

    /**
     * Callbacks for CommandTranslateReviews, given this fragment's Lifecycle through
     * ILifecycleCommand. Every callback returns false.
     */
    private final CommandHandlerWrapper translateListener = new CommandHandlerWrapper(new ILifecycleCommand() {
        @Override
        public Lifecycle getLifecycle() {
            return RestaurantFragment.this.getLifecycle();
        }

        @Override
        public boolean onCommandState(Command command, ICommand.CommandState state) {
            // The button is disabled while the command runs so taps cannot start another one;
            // FINISHED or an error enables it again.
            if (state == ICommand.CommandState.STARTED) {
                translateButton.setEnabled(false);
            } else if (state == ICommand.CommandState.FINISHED) {
                // On FINISHED the translations go into the reviews adapter, which switches to
                // showing them; the review rows are rebound in place and the label turns to the
                // show-original text.
                CommandTranslateReviews translateCommand = (CommandTranslateReviews) command;
                reviewsListAdapter.setTranslatedReviews(translateCommand.getTranslations());
                reviewsListAdapter.setShowTranslations(true);
                populateViewContainerWithData(reviewsListAdapter, reviewsList);
                translateButton.setEnabled(true);
                updateTranslateButton();
            }
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError error) {
            // Only a non-null error re-enables the button; the toast appears when the command says
            // no translation is available.
            if (error != null) {
                translateButton.setEnabled(true);
                if (!((CommandTranslateReviews) command).isTranslationAvailable()) {
                    Toast.makeText(RestaurantFragment.this.getContext(), R.string.error_500_message, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public boolean onCommandProgress(Command command, int progress) {
            return false;
        }
    }, true);

    /**
     * Arguments start as an empty Bundle, so getArguments is non-null and the restaurant can be
     * put in after construction.
     */
    public RestaurantFragment() {
        setArguments(new Bundle());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible rereads the restaurant and redraws, but unlike updateLayout it keeps
        // both expansion flags.
        if (!hidden) {
            Bundle args = getArguments();
            if (args != null) {
                restaurant = args.getParcelable(RESTAURANT_KEY);
                setupLayout();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the saved restaurant and tag flag are restored here, before onCreateView
        // draws them; a fresh fragment gets its restaurant only from updateLayout or
        // onHiddenChanged.
        if (null != savedInstanceState) {
            restaurant = savedInstanceState.getParcelable(RESTAURANT_KEY);
            isTagsExpanded = savedInstanceState.getBoolean(TAGS_EXPANDED_KEY, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last translate command by its id when the fragment is destroyed.
        CommandController.cancelRunningCommand(commandId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // ratingsExpanded is not saved, so rank rows come back collapsed after re-creation.
        outState.putParcelable(RESTAURANT_KEY, restaurant);
        outState.putBoolean(TAGS_EXPANDED_KEY, isTagsExpanded);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.restaurant_page, container, false);
        // The host activity is cast to CommonViewHolder.ActionListener, so it must implement that
        // interface; the nearby and article adapters receive it.
        CommonViewHolder.ActionListener actionListener = (CommonViewHolder.ActionListener) getActivity();
        // The schedule is a child fragment from the layout; setupLayout tolerates its absence.
        scheduleFragment = (ScheduleFragment) getChildFragmentManager().findFragmentById(R.id.schedule_fragment);
        // Fills the @BindView fields from root; every view access below needs it.
        ButterKnife.bind(this, root);

        // Starts invisible; setupLayout shows it only when the tag holder reports it can expand.
        showTagsButton.setVisibility(View.INVISIBLE);
        showTagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and refreshes only the tag views and button; the rest of the page
                // is not redrawn.
                isTagsExpanded = !isTagsExpanded;
                updateTagsLayout();
            }
        });

        showReviewsButton.setVisibility(View.INVISIBLE);

        // Each holder binds its own subtree, so this must follow ButterKnife.bind, which supplies
        // screenshotPanel, tagsPanel and awardsLayout.
        addressMapHolder = new AddressMapViewHolder(root);
        screenshotViewHolder = new ScreenshotViewHolder(screenshotPanel);
        featureTagsViewHolder = new FeatureTagsViewHolder(tagsPanel, this);
        awardsViewHolder = new AwardsViewHolder(awardsLayout);

        restaurantsAdapter = new RestaurantInfoListAdapter(getContext(), actionListener);
        // The screenshot holder is the reviews adapter's GalleryProvider; its openGallery starts
        // the gallery for this restaurant.
        reviewsListAdapter = new ReviewsListAdapter(getContext(), getChildFragmentManager(), screenshotViewHolder, null);
        reviewsListAdapter.setMaxDisplayedReviews(MAX_DISPLAYED_REVIEWS);
        ratingsAdapter = new RatingsAdapter(getContext(), this);
        articlesAdapter = new ArticleInfoListAdapter(getContext(), actionListener);

        translateButton.setVisibility(View.GONE);

        setFonts();
        // Draws at once when onCreate restored a restaurant; otherwise this returns immediately
        // and a later updateLayout or onHiddenChanged draws the page.
        setupLayout();

        return root;
    }

    /**
     * Public refresh entry point. It does nothing before the view exists (mainTitle is still null)
     * or while the arguments hold no restaurant. The ratings list and the tags collapse only when a
     * restaurant with a different id arrives, so refreshing the same one keeps them expanded.
     */
    public void updateLayout() {
        if (null != mainTitle && null != getArguments() && getArguments().containsKey(RESTAURANT_KEY)) {
            RestaurantFull newRestaurant = getArguments().getParcelable(RESTAURANT_KEY);
            // Example: with id 5 shown, arguments holding id 5 keep both flags; id 7 clears them
            // before the redraw, and so does the first restaurant.
            if (restaurant == null || newRestaurant.id != restaurant.id) {
                ratingsExpanded = false;
                isTagsExpanded = false;
            }
            restaurant = newRestaurant;
            setupLayout();
        }
    }

    /**
     * The label names the action the next tap takes: show original while translations are shown,
     * translate otherwise.
     */
    private void updateTranslateButton() {
        String buttonString = Utils.getString(reviewsListAdapter.isShowTranslations() ? R.string.show_original : R.string.translate_comments);
        translateButton.setText(buttonString);
    }

    /**
     * Redraws every section from restaurant. With no restaurant it returns at once and leaves the
     * views in their initial state. Tag expansion keeps its current state.
     */
    private void setupLayout() {
        if (null == restaurant) {
            return;
        }
        float titleSize = getContext().getResources().getDimension(R.dimen.restaurant_page_subtitle_size);
        int color = ContextCompat.getColor(getContext(), R.color.grey_text);
        // Types are joined with ", " and follow the name after " / " on tablets or a line break on
        // phones. The span starts at the end of the name, covering separator and types. Example:
        // "Cafe X" with types "Bar, Pub" on a tablet spans characters 6 to 17.
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder(restaurant.name);
        String types = Utils.join(", ", restaurant.getTypes());
        if (!TextUtils.isEmpty(types)) {
            spannableTitle
                    .append(RestaurantGuide.isTablet() ? " / " : "\n")
                    .append(types)
                    .setSpan(new CustomTypefaceSpan(Utils.akrobatRegular, titleSize, color, false), restaurant.name.length(), spannableTitle.length(), 0);
        }
        mainTitle.setText(spannableTitle);
        int pricePoints = restaurant.priceScore;
        updatePriceScore(pricePoints);
        // Rank rows are rebuilt from the restaurant's cities, honouring ratingsExpanded.
        updateCityRanks(restaurant);

        // The book button and the phone number call the same number. With no phone neither gets a
        // listener and the book icon is drawn disabled.
        boolean hasPhone = null != restaurant.contacts && !TextUtils.isEmpty(restaurant.contacts.phone);
        boolean hasGeo = restaurant.geo != null;
        bookButton.setOnClickListener(hasPhone ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidActivities.makeCall(getContext(), restaurant.contacts.phone, restaurant.name);
            }
        } : null);
        phone.setOnClickListener(hasPhone ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidActivities.makeCall(getContext(), restaurant.contacts.phone, restaurant.name);
            }
        } : null);
        bookButton.setIconDrawableEnabled(hasPhone);
        // Without coordinates the navigate button stays in place with no listener.
        navigateButton.setOnClickListener(hasGeo ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidActivities.navigateOnMap(getContext(), restaurant.geo.lat, restaurant.geo.lng, restaurant.addressFormated);
            }
        } : null);
        wishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a wishlist sync are ignored. Otherwise membership is toggled, the
                // icon refreshed, and a toast names the restaurant and whether it was added.
                if (Wishlist.isSynchronizing()) {
                    return;
                }
                boolean wasInWishlist = Wishlist.IsInWishlist(restaurant.getId());
                if (wasInWishlist) {
                    Wishlist.remove(restaurant.getId());
                } else {
                    Wishlist.add(restaurant.getId());
                }
                updateWishState();
                Wishlist.showToast(getContext(), restaurant.name, !wasInWishlist);
            }
        });
        // Sets the wishlist state on every redraw, not only after taps.
        updateWishState();

        screenshotViewHolder.updateImages(restaurant.getPhotoUrls("w200"));
        // If images remain to download, the photo strip starts hidden; the download button moves
        // the flipper to child 0, shows the strip and fills it again.
        boolean hasImages = RestaurantImageDownloadTask.hasImagesToDownload(restaurant.id);
        screenshotViewHolder.setVisible(!hasImages);
        downloadImages.setOnClickListener(view -> {
            imageControlPanel.setDisplayedChild(0);
            screenshotViewHolder.setVisible(true);
            screenshotViewHolder.updateImages(restaurant.getPhotoUrls("w200"));
        });

        if (null != menuButton) {
            // The menu button shows only with a non-empty menu URL, which its tap opens.
            boolean hasMenu = !TextUtils.isEmpty(restaurant.menuUrl);
            menuButton.setOnClickListener(hasMenu ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidActivities.openWebPage(getContext(), restaurant.menuUrl);
                }
            } : null);
            menuButton.setVisibility(hasMenu ? View.VISIBLE : View.GONE);
        }

        // Offline the default work time is shown, online the closest one.
        openHours.setText(OfflineMode.isInOfflineMode() ? restaurant.getDefaultWorkTime() : restaurant.getClosestWorkTime());
        String cuisinesString = Utils.join(", ", restaurant.getCuisines());
        cuisines.setText(cuisinesString);
        cuisines.setVisibility(TextUtils.isEmpty(cuisinesString) ? View.GONE : View.VISIBLE);
        mayBeClosed.setVisibility(restaurant.isClosed ? View.VISIBLE : View.GONE);
        if (scheduleFragment != null) {
            // A show or hide transaction is committed only when the fragment's hidden state
            // disagrees with having a schedule. Example: a schedule exists and the fragment is
            // hidden, so true equals true and it is shown; a second redraw finds them differing
            // and commits nothing.
            boolean scheduleVisible = restaurant.schedule != null && !restaurant.schedule.isEmpty();
            if (scheduleVisible == scheduleFragment.isHidden()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (scheduleVisible) {
                    transaction.show(scheduleFragment);
                } else {
                    transaction.hide(scheduleFragment);
                }
                transaction.commit();
            }
            if (scheduleVisible) {
                scheduleFragment.setScheduleMap(restaurant.schedule, restaurant.dayOfWeek);
            }
            scheduleTitle.setVisibility(scheduleVisible ? View.VISIBLE : View.GONE);
        }
        // Each heading copies its value's visibility, so a missing phone or website hides the
        // heading too. The website tap opens the text the field shows.
        boolean hasWebsite = null != restaurant.contacts && !TextUtils.isEmpty(restaurant.contacts.website);

        phone.setText(hasPhone ? restaurant.contacts.phone : "");
        website.setText(hasWebsite ? restaurant.contacts.website : "");
        website.setOnClickListener(hasWebsite ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidActivities.openWebPage(getContext(), website.getText());
            }
        } : null);
        phone.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        website.setVisibility(hasWebsite ? View.VISIBLE : View.GONE);
        phoneTitle.setVisibility(phone.getVisibility());
        websiteTitle.setVisibility(website.getVisibility());
        // Sharing needs a URL; without one the share icon is disabled and has no listener.
        boolean hasUrl = restaurant.url != null;
        shareButton.setIconDrawableEnabled(hasUrl);
        shareButton.setOnClickListener(hasUrl ? v -> ShareHelperObsolete.shareSimple(this, restaurant.name, restaurant.url) : null);
        averagePrice.setText(restaurant.averagePrice);
        // The price line and its heading hide together when the price text is empty.
        averagePrice.setVisibility(TextUtils.isEmpty(averagePrice.getText()) ? View.GONE : View.VISIBLE);
        averagePriceTitle.setVisibility(averagePrice.getVisibility());

        addressMapHolder.updateAddressText(restaurant.address);
        // The map thumbnail takes its position from geo and is also given the formatted address.
        addressMapHolder.updateMapThumbnail(restaurant.geo, restaurant.addressFormated);

        // Tags keep their current expansion across a redraw. setFeatures must run before
        // showTagsButton reads canExpand, because it recomputes that flag.
        featureTagsViewHolder.setFeatures(restaurant.tags);
        featureTagsViewHolder.setExpanded(isTagsExpanded);
        // The awards block hides itself when getAward returns null.
        awardsViewHolder.update(restaurant.getAward());

        // The tags heading follows hasTags and the expand button follows canExpand, so tags can
        // show with no expand button. updateTagsLayout then sets the button's label and arrow.
        tagsTitle.setVisibility(restaurant.hasTags() ? View.VISIBLE : View.GONE);
        showTagsButton.setVisibility(featureTagsViewHolder.canExpand ? View.VISIBLE : View.GONE);
        updateTagsLayout();

        // The reviews heading gets " / N" in grey when N downloaded reviews exist. Example: 12
        // appends " / 12", and the grey span covers those last 5 characters.
        SpannableStringBuilder reviewsTitleString = new SpannableStringBuilder(Utils.getString(R.string.visitor_opinions));
        if (restaurant.totalDownloadedReviewsCount > 0) {
            String additionalTitle = String.format(" / %s", String.valueOf(restaurant.totalDownloadedReviewsCount));
            reviewsTitleString.append(additionalTitle)
                    .setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_text)),
                            reviewsTitleString.length() - additionalTitle.length(), reviewsTitleString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Data and the user's own review go in before the rows are rebound; rows beyond the
        // adapter's count are removed.
        reviewsListAdapter.setData(restaurant.reviews);
        reviewsListAdapter.setUserReview(restaurant.userReview);


        populateViewContainerWithData(reviewsListAdapter, reviewsList);
        // The heading follows whether the adapter has rows, while the list follows hasReviews; the
        // translate button's visibility is set here and then decided again from canTranslate.
        reviewsTitle.setVisibility(!reviewsListAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        reviewsTitle.setText(reviewsTitleString);
        reviewsList.setVisibility(restaurant.hasReviews() ? View.VISIBLE : View.GONE);
        translateButton.setVisibility(restaurant.hasReviews() ? View.VISIBLE : View.GONE);

        String currentLanguage = RestaurantGuide.getCurrentLocale().getLanguage();
        // Translation is offered only online, when there are reviews and the adapter has reviews
        // to translate into the current locale's language.
        boolean canTranslate = !OfflineMode.isInOfflineMode() &&
                        restaurant.hasReviews() &&
                        reviewsListAdapter.hasReviewsForTranslate(currentLanguage);

        translateButton.setVisibility(canTranslate ? View.VISIBLE : View.GONE);
        translateButton.setOnClickListener(canTranslate ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles modes. With translations shown it returns to the originals
                // locally. Otherwise the adapter lists reviews still to translate: if none, it
                // switches to translations at once; if some, a command starts and
                // translateListener completes the switch.
                if (reviewsListAdapter.isShowTranslations()) {
                    reviewsListAdapter.setShowTranslations(false);
                    populateViewContainerWithData(reviewsListAdapter, reviewsList);
                    updateTranslateButton();
                } else {
                    List<Review> list = reviewsListAdapter.getReviewsForTranslate(currentLanguage, true);
                    if (list.isEmpty()) {
                        reviewsListAdapter.setShowTranslations(true);
                        populateViewContainerWithData(reviewsListAdapter, reviewsList);
                        updateTranslateButton();
                    } else {
                        CommandTranslateReviews command = new CommandTranslateReviews(list, currentLanguage, true, translateListener, false);
                        // Kept so onDestroy can cancel this command.
                        commandId = command.getId();
                        command.execute();
                    }
                }
            }
        } : null);
        // Example: with the cap at 3, a downloaded count of 3 hides the button and 4 shows it.
        showReviewsButton.setVisibility(restaurant.hasReviews() && restaurant.totalDownloadedReviewsCount > MAX_DISPLAYED_REVIEWS ? View.VISIBLE : View.GONE);
        showReviewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set even when the button is hidden; showReviews returns at once
                // offline.
                showReviews(new ReviewRequest(restaurant.id, "", ""));
            }
        });

        // Nearby places and articles reuse their existing rows; each heading copies its list's
        // visibility.
        restaurantsAdapter.setData(restaurant.related);
        populateViewContainerWithData(restaurantsAdapter, nearbyList);
        nearbyList.setVisibility(restaurant.hasRelated() ? View.VISIBLE : View.GONE);
        nearbyTitle.setVisibility(nearbyList.getVisibility());

        articlesAdapter.setData(restaurant.articles);
        populateViewContainerWithData(articlesAdapter, articlesList);
        articlesList.setVisibility(restaurant.hasArticles() ? View.VISIBLE : View.GONE);
        articlesTitle.setVisibility(articlesList.getVisibility());

        // Each key is tried as an Enums.Rating and then as an Enums.Expert; keys matching neither,
        // or null values, are dropped. The panel's visibility depends on the map being non-empty,
        // not on how many rows survive.
        boolean hasRatings = (null != restaurant.ratingsList && restaurant.ratingsList.size() > 0);
        if (hasRatings) {
            Enum ratEnum;
            List<Pair<Enum, AgencyRating>> data = new ArrayList<>();
            for (Map.Entry<String, AgencyRating> entry : restaurant.ratingsList.entrySet()) {
                String key = entry.getKey();
                ratEnum = Enums.Rating.from(key);
                if (null == ratEnum) {
                    ratEnum = Enums.Expert.from(key);
                }
                if (null != ratEnum && null != entry.getValue()) {
                    data.add(new Pair<>(ratEnum, entry.getValue()));
                }
            }
            ratingsAdapter.setData(data);
            populateViewContainerWithData(ratingsAdapter, ratingsPanel);
        }
        ratingsPanel.setVisibility(hasRatings ? View.VISIBLE : View.GONE);
        ratingsTitle.setVisibility(ratingsPanel.getVisibility());
        // One listener serves the three add buttons; the photo button is told apart by view id and
        // opens the same dialog with its last flag true.
        View.OnClickListener addReviewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != restaurant) {
                    ReviewDialogFragment.showDialog(
                            getChildFragmentManager(),
                            restaurant.id,
                            restaurant.name,
                            restaurant.userReview,
                            v.getId() == R.id.add_photo_btn);
                }
            }
        };
        addReviewButton.setOnClickListener(addReviewListener);
        addReviewButton2.setOnClickListener(addReviewListener);
        addPhotoButton.setOnClickListener(addReviewListener);
        // Offline the flipper shows child 1, online child 0. The panel hides only offline with
        // nothing left to download, and the bottom add button hides offline.
        imageControlPanel.setDisplayedChild(OfflineMode.isInOfflineMode() ? 1 : 0);
        imageControlPanel.setVisibility(hasImages || !OfflineMode.isInOfflineMode() ? View.VISIBLE : View.GONE);
        addReviewButton.setVisibility(OfflineMode.isInOfflineMode() ? View.GONE : View.VISIBLE);
        // Features are rebuilt last, from scratch rather than by reuse.
        fillRestaurantFeatures(restaurant.features);
    }

    /**
     * Only keys FiltersData recognises with a value of exactly 1 become items. Example: {a:1, b:0,
     * c:null} with a known gives one item. A null map or no matching key hides the layout and its
     * heading.
     */
    private void fillRestaurantFeatures(Map<String, Integer> features) {
        int addedFeatureCount = 0;
        featuresLayout.removeAllViews();
        if (features != null) {
            for (String key : features.keySet()) {
                RestaurantFeatureType type = FiltersData.getRestaurantFeature(key);
                Integer value = features.get(key);
                if (type != null && value != null && value == 1) {
                    FeatureHolder featureHolder = new FeatureHolder(getLayoutInflater(), featuresLayout);
                    featureHolder.fill(type, true);
                    featuresLayout.addView(featureHolder.getView());
                    addedFeatureCount++;
                }
            }
            featuresLayout.invalidate();
        }
        featuresLayout.setVisibility(addedFeatureCount > 0 ? View.VISIBLE : View.GONE);
        featuresTitle.setVisibility(featuresLayout.getVisibility());
    }

    /**
     * Colours the first pricePoints characters of the current text black, capped at the text
     * length. Example: a 4-symbol text with score 2 colours two, with score 6 all four. The text
     * is rebuilt from plain getText each call, so spans from the previous call are dropped.
     */
    private void updatePriceScore(int pricePoints) {
        int boldSize = Math.min(pricePoints, priceScore.length());
        SpannableString boldedText = new SpannableString(priceScore.getText().toString());
        boldedText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, boldSize, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceScore.setText(boldedText);
    }

    /**
     * Several cities give one row per city with non-empty compiled text. A single city gives one
     * row per ranksOrder key; collapsed, only the first and last keys show, and with more than two
     * keys the last row carries the expand toggle. Example: keys [a,b,c,d] collapsed show a and d,
     * with d clickable. Every city's type is set to "city" on the restaurant's own objects.
     */
    private void updateCityRanks(RestaurantFull r) {
        cityRank.removeAllViews();
        if (r.cities != null) {
            if (r.cities.length > 1) {
                for (int i = 0; i < r.cities.length; ++i) {
                    r.cities[i].type = "city";
                    if (TextUtils.isEmpty(r.cities[i].compiled)) {
                        continue;
                    }
                    View rankView = createRankView(r.cities[i], false);
                    if (rankView != null) {
                        cityRank.addView(rankView);
                    }
                }
            } else if (r.cities.length == 1) {
                r.cities[0].type = "city";
                if (r.cities[0].ranksOrder != null) {
                    for (int i = 0; i < r.cities[0].ranksOrder.length; ++i) {
                        if (!ratingsExpanded && i != 0 && i != r.cities[0].ranksOrder.length - 1) {
                            continue;
                        }
                        View rankView = createRankView(r.cities[0], r.cities[0].ranksOrder[i],
                                r.cities[0].ranksOrder.length > 2 && i == r.cities[0].ranksOrder.length - 1);
                        if (rankView != null) {
                            cityRank.addView(rankView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shorthand: true picks the "common" rank, false the compiled text, both without the expand
     * toggle.
     */
    private View createRankView(Place place, boolean isCommonRank) {
        return createRankView(place, isCommonRank ? "common" : "compiled", false);
    }

    /**
     * Returns null when the place has no rank under key; callers skip null. The key "compiled"
     * stands for the place's compiled text.
     */
    private View createRankView(Place place, String key, boolean allowExpandRatings) {
        String rank = "compiled".equals(key) ? place.compiled : place.compiledRanks != null ? place.compiledRanks.get(key) : null;
        if (rank == null) {
            return null;
        }
        // Inflated against cityRank for layout params but not attached; callers add the row.
        View view = getLayoutInflater().inflate(R.layout.restaurant_rank, cityRank, false);
        TextView rankView = view.findViewById(R.id.number);
        rankView.setTypeface(Utils.robotoRegular);
        SpannableString spannableString;
        // Two spaces follow the rank and the icon and click spans cover only the last one, leaving
        // a gap. A tap flips ratingsExpanded and rebuilds the rank rows alone.
        if (allowExpandRatings) {
            spannableString = new SpannableString(rank + "  ");
            spannableString.setSpan(new ImageSpan(view.getContext(), ratingsExpanded ? R.drawable.restaurant_ratings_collapse : R.drawable.restaurant_ratings_expand),
                    spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ratingsExpanded = !ratingsExpanded;
                            updateCityRanks(restaurant);
                        }
                    },
                    spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(rank);
        }
        view.setBackground(null);
        rankView.setText(spannableString);
        // LinkMovementMethod makes the ClickableSpan react to taps; the transparent highlight
        // keeps the press from tinting the text.
        rankView.setMovementMethod(LinkMovementMethod.getInstance());
        rankView.setHighlightColor(Color.TRANSPARENT);
        return view;
    }

    /**
     * The label is rewritten only when the button already has text, so an icon-only button stays
     * icon-only. With no restaurant the not-in-wishlist state is shown.
     */
    public void updateWishState() {
        boolean isInWishlist = restaurant != null && Wishlist.IsInWishlist(restaurant.getId());
        if (!TextUtils.isEmpty(wishlistButton.getText())) {
            wishlistButton.setText(Utils.getString(isInWishlist ? R.string.remove_from_wishlist : R.string.add_to_wishlist));
        }
        Drawable topIcon = ContextCompat.getDrawable(getContext(), isInWishlist ? R.drawable.favorite_filled : R.drawable.favorite);
        wishlistButton.setCompoundDrawables(null, topIcon, null, null);
    }

    /**
     * Headings get the bold Akrobat face, values and buttons Roboto; applied once per view
     * creation.
     */
    private void setFonts() {
        mainTitle.setTypeface(Utils.akrobatRegular);
        ratingsTitle.setTypeface(Utils.akrobatBold);
        tagsTitle.setTypeface(Utils.akrobatBold);
        phoneTitle.setTypeface(Utils.akrobatBold);
        scheduleTitle.setTypeface(Utils.akrobatBold);
        averagePriceTitle.setTypeface(Utils.akrobatBold);
        websiteTitle.setTypeface(Utils.akrobatBold);
        nearbyTitle.setTypeface(Utils.akrobatBold);
        articlesTitle.setTypeface(Utils.akrobatBold);
        reviewsTitle.setTypeface(Utils.akrobatBold);
        featuresTitle.setTypeface(Utils.akrobatBold);
        if (null != menuButton) {
            menuButton.setTypeface(Utils.robotoRegular);
        }
        if (null != addressTitle) {
            addressTitle.setTypeface(Utils.akrobatBold);
        }
        bookButton.setTypeface(Utils.robotoRegular);
        navigateButton.setTypeface(Utils.robotoRegular);
        wishlistButton.setTypeface(Utils.robotoRegular);
        shareButton.setTypeface(Utils.robotoRegular);
        addReviewButton.setTypeface(Utils.robotoRegular);
        addReviewButton2.setTypeface(Utils.robotoRegular);
        addPhotoButton.setTypeface(Utils.robotoRegular);
        showReviewsButton.setTypeface(Utils.robotoRegular);
        showTagsButton.setTypeface(Utils.robotoRegular);
        openHours.setTypeface(Utils.robotoRegular);
        cuisines.setTypeface(Utils.robotoRegular);
        mayBeClosed.setTypeface(Utils.robotoRegular);
        phone.setTypeface(Utils.robotoRegular);
        website.setTypeface(Utils.robotoRegular);
        averagePrice.setTypeface(Utils.robotoRegular);
        priceScore.setTypeface(Utils.robotoRegular);
    }

    /**
     * Syncs a container's children with an adapter without rebuilding them. The first
     * min(children, count) views go back through getView for rebinding; its return value is
     * ignored, so the adapter must update the given view in place. Missing items get new views
     * appended, and surplus children are removed after the loop so indices stay valid during it.
     * Example: 5 children and 3 items rebind 0 to 2 and remove 3 and 4; 2 children and 4 items
     * rebind 0 and 1 and append two.
     */
    private boolean populateViewContainerWithData(ArrayAdapter adapter, ViewGroup container) {
        Set<View> viewsToRemove = new HashSet<>();
        int containerSize = container.getChildCount();
        int maxSize = Math.max(containerSize, adapter.getCount());
        for (int i = 0; i < maxSize; ++i) {
            if (i < containerSize) {
                View v = container.getChildAt(i);
                if (i >= adapter.getCount()) {
                    viewsToRemove.add(v);
                } else {
                    adapter.getView(i, v, container);
                }
            } else {
                container.addView(adapter.getView(i, null, container));
            }
        }

        for (View v : viewsToRemove) {
            container.removeView(v);
        }

        return true;
    }

    /**
     * Brings the button label, arrow icon and tag visibility in line with isTagsExpanded; used by
     * setupLayout and the button's click.
     */
    private void updateTagsLayout() {
        showTagsButton.setText(Utils.getString(isTagsExpanded ? R.string.hide_all : R.string.view_all));
        showTagsButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getContext(), isTagsExpanded ? R.drawable.button_up : R.drawable.button_down),
                null,
                null,
                null);
        featureTagsViewHolder.setExpanded(isTagsExpanded);
    }

    /**
     * Offline it does nothing. Otherwise it starts the review list for a result from the host
     * activity, passing the restaurant, the user's review and the request when non-null; with no
     * activity attached nothing starts.
     */
    private void showReviews(ReviewRequest req) {
        if (OfflineMode.isInOfflineMode()) {
            return;
        }
        Intent intent = new Intent(getContext(), ReviewListActivity.class);
        // The casts select putExtra's Parcelable overload.
        intent.putExtra("REVIEW_RESTAURANT", (Parcelable) restaurant);
        intent.putExtra("USER_REVIEW", (Parcelable) restaurant.userReview);
        if (req != null) {
            intent.putExtra("REVIEW_REQUEST", req);
        }
        if (null != getActivity()) {
            getActivity().startActivityForResult(intent,
                    getResources().getInteger(R.integer.restaurant_review_request_code));
        }
    }

    /**
     * A click carrying a source and URL. A "tripadvisor" source in any case is ignored; a non-null
     * URL opens in a browser; otherwise a non-empty source opens the review list with the
     * lower-cased source in the request.
     */
    @Override
    public void itemClick(String source, String url) {
        if ("tripadvisor".equals(source.toLowerCase())) {
            return;
        }
        if (null != url) {
            AndroidActivities.openWebPage(getContext(), url);
        } else if (null != restaurant && !TextUtils.isEmpty(source)) {
            String reviewSource = source.toLowerCase();
            showReviews(new ReviewRequest(restaurant.id, "", reviewSource));
        }
    }

    /**
     * A click carrying a feature id and current value opens the review list for them, with the
     * restaurant's default city in the request.
     */
    @Override
    public void itemClick(long featureId, String current) {
        if (null != restaurant) {
            showReviews(new ReviewRequest(restaurant.id, restaurant.getDefaultCity(), featureId, current));
        }
    }

    /**
     * Fills the awards block from a RestaurantAward and hides it when there is none. The text
     * starts clamped to its minimum line count with the read-more overlay; a tap anywhere on the
     * block expands it and hides the overlay until the next update.
     */
    static class AwardsViewHolder implements View.OnClickListener {

        @BindView(R.id.title)
        protected TextView title;
        @BindView(R.id.sub)
        protected TextView sub;
        @BindView(R.id.text)
        protected TextView text;
        @BindView(R.id.read_more)
        protected TextView readMore;
        @BindView(R.id.image)
        protected ImageView image;

        private final View rootView;

        public AwardsViewHolder(View root) {
            ButterKnife.bind(this, root);
            title.setTypeface(Utils.akrobatBold);
            text.setTypeface(Utils.robotoRegular);
            sub.setTypeface(Utils.robotoBold);

            rootView = root;
            // Hidden until update receives an award.
            rootView.setVisibility(View.GONE);
            rootView.setOnClickListener(this);
        }

        public void update(RestaurantAward award) {
            if (award != null) {
                rootView.setVisibility(View.VISIBLE);

                // The image loads only with a non-empty link and when a request can be made for
                // the root view.
                boolean hasImage = !TextUtils.isEmpty(award.getImage());
                image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
                if (hasImage) {
                    GlideAppProxy request = GlideAppModule.getRequest(rootView);
                    if (request != null) {
                        request.load(award.getImage()).into(image);
                    }
                }

                title.setText("«" + award.getTitle() + "»");

                text.setText(award.getText());
                // setLines with the minimum fixes the text to that many lines, undoing an earlier
                // expansion.
                text.setLines(text.getMinLines());
                readMore.setVisibility(View.VISIBLE);

                // изначально View еще не измерена, поэтому принудительно вызываем measure,
                // чтобы узнать ширину контейнера с текстом
                readMore.measure(0, 0);
                // Recentres the gradient from padding over measured width, only when measuring
                // gave a real width and the background is a GradientDrawable; mutate keeps other
                // users of that drawable unchanged. Example: padding 40 and width 200 give a
                // centre x of 0.95 × 40 / 200 = 0.19.
                if (readMore.getMeasuredWidth() > 1 && (readMore.getBackground() instanceof GradientDrawable)) {
                    GradientDrawable g = (GradientDrawable) readMore.getBackground().mutate();
                    g.setGradientCenter(0.95f * readMore.getPaddingLeft() / readMore.getMeasuredWidth(), 0);
                    readMore.setBackground(g);
                }

                // The placeholder is coloured by finding %1$s in the raw pattern and spanning its
                // length in the formatted text; this lines up only while no text before %1$s
                // changes length when formatted. The date is long style in the current locale, or
                // empty with no publish date.
                String datePattern = rootView.getContext().getResources().getString(R.string.approved_by_with_date);
                String titlePlaceholder = " " + rootView.getContext().getResources().getString(R.string.title);
                String nameWithDate = Utils.getString(R.string.approved_by_with_date, titlePlaceholder, award.getPublishDate() != null ? DateFormat.getDateInstance(DateFormat.LONG, RestaurantGuide.getCurrentLocale()).format(award.getPublishDate()) : "");
                int pos = datePattern.indexOf("%1$s");
                SpannableString spannableString = new SpannableString(nameWithDate);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(rootView.getContext(), R.color.common_red)), pos, pos + titlePlaceholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sub.setText(spannableString);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Raising the limit to 10000 lines shows the full text; update restores the clamp.
            text.setMaxLines(10000);
            readMore.setVisibility(View.GONE);
        }
    }

    /**
     * Shows photo thumbnails in a left column and, when they do not fit, a right column, plus a
     * count link to the gallery. As an inner class it reads the fragment's context, activity and
     * restaurant; it is also the reviews adapter's GalleryProvider.
     */
    class ScreenshotViewHolder implements ReviewsListAdapter.GalleryProvider {

        @BindView(R.id.all_images)
        TextView allImagesText;
        @BindView(R.id.left_images_panel)
        ViewGroup leftImagesPanel;
        @BindView(R.id.right_images_panel)
        ViewGroup rightImagesPanel;
        @BindView(R.id.first_left_image)
        ImageView firstLeftImage;
        @BindView(R.id.second_left_image)
        ImageView secondLeftImage;
        @BindView(R.id.third_left_image)
        ImageView thirdLeftImage;
        @BindView(R.id.first_right_image)
        ImageView firstRightImage;
        @BindView(R.id.second_right_image)
        ImageView secondRightImage;

        private LinearLayout container;
        /**
         * Maps URL index to the slot that shows it; null slots are skipped. updateImages rebuilds
         * it each call because two columns swap slots.
         */
        private ImageView[] images = new ImageView[4];

        private ArrayList<String> urlList = new ArrayList<>();

        private ScreenshotViewHolder(LinearLayout container) {
            if (null == container) {
                return;
            }
            this.container = container;
            ButterKnife.bind(this, this.container);
            images[0] = firstLeftImage;
            images[1] = secondLeftImage;
            images[2] = thirdLeftImage;
            images[3] = null;
        }

        void setVisible(boolean visible) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void updateImages(List<String> urls) {
            urlList.clear();
            if (urls != null) {
                urlList.addAll(urls);
            }
            // Example: 3 left slots and 2 URLs fit one row, so the right panel hides and the left
            // panel gets weight 3. With 5 URLs the last left slot hides and indices 2 and 3 move
            // to the two right images; index 4 has no slot.
            int leftSize = leftImagesPanel.getChildCount();
            int imageSize = urlList.size();
            boolean fitOneRow = imageSize <= leftSize;
            images[0] = firstLeftImage;
            images[1] = secondLeftImage;
            images[2] = thirdLeftImage;
            images[3] = null;
            rightImagesPanel.setVisibility(fitOneRow ? View.GONE : View.VISIBLE);
            if (!fitOneRow) {
                images[leftSize - 1].setVisibility(View.GONE);
                images[leftSize - 1] = firstRightImage;
                images[leftSize] = secondRightImage;
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftImagesPanel.getLayoutParams();
                params.weight = 3;
                leftImagesPanel.setLayoutParams(params);
            }

            for (int i = 0; i < images.length; ++i) {
                if (null == images[i]) {
                    continue;
                }
                // Slots past the URL count hide. An empty URL leaves its slot visible but sets no
                // new image or listener.
                boolean visible = i < urlList.size();
                images[i].setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible) {
                    continue;
                }
                String url = urlList.get(i);
                if (TextUtils.isEmpty(urlList.get(i))) {
                    continue;
                }
                final int imageIndex = i;
                // A thumbnail tap opens the gallery at that URL index.
                images[i].setOnClickListener(v -> openGallery(imageIndex));

                GlideAppProxy request = GlideAppModule.getRequest(getContext());
                if (null != request) {
                    request
                            .load(url, true)
                            .into(images[i]);
                }
            }
            int totalSize = urlList.size();
            // The count link shows only with more photos than left slots plus one, and INVISIBLE
            // keeps its space otherwise. Its tap opens the gallery at -1.
            allImagesText.setVisibility(totalSize > leftSize + 1 ? View.VISIBLE : View.INVISIBLE);
            allImagesText.setText(String.format(Utils.getStringPlural(R.plurals.photos, totalSize), totalSize));
            allImagesText.setTypeface(Utils.akrobatRegular);
            allImagesText.setOnClickListener(v -> openGallery(-1));

            // Hides the strip with no URLs; setupLayout then sets visibility again from the
            // download state.
            container.setVisibility(urlList.size() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void openGallery(int position) {
            // Starts the gallery for the fragment's current restaurant at the given position.
            GalleryActivity.startActivity(getActivity(), restaurant, position);
        }

        public void startDownloadImages() {
        }
    }

    /**
     * Renders the formatted address and the static map thumbnail; as an inner class it reads the
     * fragment's resources for orientation.
     */
    class AddressMapViewHolder {

        @BindView(R.id.address)
        protected TextView addressText;
        @BindView(R.id.map)
        protected StaticMapView mapImage;

        private Context context;

        public AddressMapViewHolder(View rootView) {
            if (null == rootView) {
                return;
            }
            this.context = rootView.getContext();
            ButterKnife.bind(this, rootView);
        }

        public void updateAddressText(Address address) {
            addressText.setTypeface(Utils.robotoRegular);
            addressText.setVisibility(address != null ? View.VISIBLE : View.GONE);

            if (null == address) {
                return;
            }

            // The street is black in Roboto and ends with a line break in portrait or ", "
            // otherwise; city follows, and region and country each get a ", " prefix. Example:
            // street "Main 1", city "Rome", no region, country "Italy" in portrait gives Main 1, a
            // line break, then Rome, Italy.
            SpannableStringBuilder spannableAddress = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(address.street)) {
                spannableAddress.append(address.street);
                spannableAddress.setSpan(
                        new CustomTypefaceSpan(
                                Utils.robotoRegular,
                                addressText.getTextSize(),
                                context.getResources().getColor(android.R.color.black),
                                false),
                        0,
                        spannableAddress.length(),
                        0);
                spannableAddress.append(
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "\n" : ", ");
            }
            if (!TextUtils.isEmpty(address.city)) {
                spannableAddress.append(address.city);
            }
            if (!TextUtils.isEmpty(address.region)) {
                spannableAddress.append(", ").append(address.region);
            }
            if (!TextUtils.isEmpty(address.country)) {
                spannableAddress.append(", ").append(address.country);
            }
            addressText.setText(spannableAddress);
        }

        public void updateMapThumbnail(Restaurant.GeoPoint geo, String address) {
            // Without coordinates the map turns INVISIBLE, keeping its space, and keeps its
            // previous location.
            boolean hasMap = geo != null;
            if (geo != null) {
                mapImage.setLatLng(geo.lat, geo.lng);
                mapImage.setAddress(address);
            }
            mapImage.setVisibility(hasMap ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Lays the feature tags into four flow sections through one RestaurantFeaturesAdapter, keyed
     * TAG, DISH, DESERT and DRINK. setFeatures fills the containers and recomputes canExpand;
     * setExpanded then applies visibility, so after new data setFeatures must come first.
     * Collapsed, all four headings and the dessert and drink sections hide, and the tag and dish
     * sections keep only their first minimum-visible items.
     */
    static class FeatureTagsViewHolder {
        @BindView(R.id.featuresTitle)
        protected TextView featuresTitle;
        @BindView(R.id.mealsTitle)
        protected TextView mealsTitle;
        @BindView(R.id.dessertsTitle)
        protected TextView dessertsTitle;
        @BindView(R.id.drinksTitle)
        protected TextView drinksTitle;
        @BindView(R.id.featuresContainer)
        protected FlowLayout featuresContainer;
        @BindView(R.id.mealsContainer)
        protected FlowLayout mealsContainer;
        @BindView(R.id.dessertsContainer)
        protected FlowLayout dessertsContainer;
        @BindView(R.id.drinksContainer)
        protected FlowLayout drinksContainer;

        /**
         * Flags recomputed by updateLayout; the fragment reads canExpand directly to decide on its
         * expand button.
         */
        private boolean canExpand;
        private boolean hasFeatures;
        private boolean hasMeals;
        private boolean hasDeserts;
        private boolean hasDrinks;
        private boolean expanded;

        private RestaurantFeaturesAdapter adapter;

        public FeatureTagsViewHolder(View root, RestaurantFeaturesAdapter.ActionListener actionListener) {
            ButterKnife.bind(this, root);
            adapter = new RestaurantFeaturesAdapter(root.getContext(), actionListener);
        }

        public void setFeatures(FeatureTag[] tags) {
            adapter.setData(tags);
            updateLayout();
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
            updateVisibility();
        }

        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        private void updateLayout() {
            hasFeatures = populateTags(featuresContainer, RestaurantFeaturesAdapter.FeatureKey.TAG);
            hasMeals = populateTags(mealsContainer, RestaurantFeaturesAdapter.FeatureKey.DISH);
            hasDeserts = populateTags(dessertsContainer, RestaurantFeaturesAdapter.FeatureKey.DESERT);
            hasDrinks = populateTags(drinksContainer, RestaurantFeaturesAdapter.FeatureKey.DRINK);
            // Expandability comes from the adapter, not from the four section flags.
            canExpand = adapter.isExpandable();
        }

        private void updateVisibility() {
            // Only children past the adapter's minimum count are toggled here, so the first tags
            // and dishes stay visible when collapsed.
            updateItemsVisibility(featuresContainer, adapter.getMinVisibleCount(RestaurantFeaturesAdapter.FeatureKey.TAG), expanded && hasFeatures);
            updateItemsVisibility(mealsContainer, adapter.getMinVisibleCount(RestaurantFeaturesAdapter.FeatureKey.DISH), expanded && hasMeals);

            featuresTitle.setVisibility(expanded && hasFeatures ? View.VISIBLE : View.GONE);
            mealsTitle.setVisibility(expanded && hasMeals ? View.VISIBLE : View.GONE);
            dessertsContainer.setVisibility(expanded && hasDeserts ? View.VISIBLE : View.GONE);
            dessertsTitle.setVisibility(dessertsContainer.getVisibility());
            drinksContainer.setVisibility(expanded && hasDrinks ? View.VISIBLE : View.GONE);
            drinksTitle.setVisibility(drinksContainer.getVisibility());
        }

        private void updateItemsVisibility(FlowLayout container, int minVisibleCount, boolean isVisible) {
            int childCount = container.getChildCount();
            // Example: 8 children and a minimum of 5 toggle children 5 to 7; 5 or fewer children
            // are left alone.
            if (childCount <= minVisibleCount) {
                return;
            }
            for (int i = minVisibleCount; i < childCount; ++i) {
                container.getChildAt(i).setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Same reuse scheme as the fragment's populateViewContainerWithData, per key: rebind
         * existing views, append missing ones, remove surplus after the loop. Returns whether the
         * key has any item, which drives the section's visibility.
         */
        private boolean populateTags(FlowLayout container, RestaurantFeaturesAdapter.FeatureKey key) {
            Set<View> viewsToRemove = new HashSet<>();
            int containerSize = container.getChildCount();
            int adapterSize = adapter.getFeaturesCount(key);
            int maxSize = Math.max(containerSize, adapterSize);
            for (int i = 0; i < maxSize; ++i) {
                if (i < containerSize) {
                    View v = container.getChildAt(i);
                    if (i >= adapterSize) {
                        viewsToRemove.add(v);
                    } else {
                        adapter.getView(key, i, v, container);
                    }
                } else {
                    container.addView(adapter.getView(key, i, null, container));
                }
            }
            for (View v : viewsToRemove) {
                container.removeView(v);
            }

            return adapterSize > 0;
        }
    }

    /**
     * Inflates one feature item, a title and an icon, without attaching it; the caller adds
     * getView to its layout. fill prefers the type's SVG and otherwise loads the icon link through
     * an image request.
     */
    static class FeatureHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.icon)
        SVGImageView icon;

        private View rootView;

        public FeatureHolder(LayoutInflater inflater, ViewGroup parent) {
            rootView = inflater.inflate(R.layout.restaurant_feature_item, parent, false);
            ButterKnife.bind(this, rootView);
            title.setTypeface(Utils.robotoRegular);
        }

        public void fill(RestaurantFeatureType type, boolean isTrue) {
            // isTrue picks the yes or no name and icon; fillRestaurantFeatures passes true.
            title.setText(isTrue ? type.getNameYes() : type.getNameNo());

            SVG svg = isTrue ? type.getSvgYes() : type.getSvgNo();
            if (svg != null) {
                icon.setSVG(svg);
            } else {
                String link = isTrue ? type.getIconYes() : type.getIconNo();
                // The image request comes from the root view; with none, the icon is left as is.
                GlideAppProxy request = GlideAppModule.getRequest(rootView);
                if (request != null) {
                    request.load(link)
                            .into(icon);
                }
            }
        }

        public View getView() {
            return rootView;
        }
    }
}
