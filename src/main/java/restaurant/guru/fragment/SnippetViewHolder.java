/*
 * Fills a review-snippet block: a feature tag, a rating line, and snippet text clipped to three
 * lines with a read-more toggle. Both fill overloads store the rating and then refresh the tag and
 * the rating text. onDraw runs only once this object is added as a draw listener on a view tree
 * observer. After layout it compares the snippet's line count with the limit, shows the button if
 * needed and sets the text height. onClick flips the expanded flag and sets the height again.
 */
package restaurant.guru.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import restaurant.guru.R;
import restaurant.guru.adapter.RestaurantFeaturesAdapter;
import restaurant.guru.util.CustomTypefaceSpan;
import restaurant.guru.util.Utils;

public class SnippetViewHolder implements ViewTreeObserver.OnDrawListener, View.OnClickListener {
    private static final int MAX_SNIPPET_LINES = 3;
    @BindView(R.id.snippet_text)
    protected TextView snippetText;
    @BindView(R.id.ratingText)
    protected TextView ratingText;
    @BindView(R.id.read_more_button)
    protected TextView readMoreButton;
    private String reviewSnippet;
    /**
     * Starts collapsed; only onClick toggles it.
     */
    private boolean IsReviewExpanded = false;
    RestaurantFeaturesAdapter.RestaurantFeatureViewHolder featureHolder;
    private String feature;
    private float rating;
    private int reviewCount;
    private Context context;

    public SnippetViewHolder(Context context, View rootView) {
        this.context = context;
        ButterKnife.bind(this, rootView);
        featureHolder = new RestaurantFeaturesAdapter.RestaurantFeatureViewHolder(context, rootView.findViewById(R.id.featureTag));

        // Both start hidden; onDraw shows the button when the snippet runs past three lines.
        snippetText.setVisibility(View.GONE);
        readMoreButton.setVisibility(View.GONE);
    }

    /**
     * The feature overload keeps whatever reviewCount an earlier call stored, so the rating line
     * may stay hidden at zero.
     */
    public void fill(float rating, String feature) {
        this.rating = rating;
        this.feature = feature;
        updateFeature();
        updateRating();
    }

    /**
     * This overload leaves any earlier feature in place, so the tag can stay visible.
     */
    public void fill(float rating, int reviewCount) {
        this.rating = rating;
        this.reviewCount = reviewCount;
        updateFeature();
        updateRating();
    }

    private void updateFeature() {
        boolean isFeaturePresent = !TextUtils.isEmpty(feature);
        featureHolder.getView().setVisibility(isFeaturePresent ? View.VISIBLE : View.GONE);
        if (isFeaturePresent) {
            featureHolder.fill(rating, feature, false);
        }
    }

    private void updateRating() {
        // Either value at zero hides the line: rating 4.5 with 0 reviews shows nothing.
        if (rating == 0 || reviewCount == 0) {
            ratingText.setVisibility(View.GONE);
            return;

        }
        // Locale.US keeps a dot as the decimal separator, so 4.5 becomes "4.50".
        String ratingString = String.format(Locale.US, "%.2f", rating);
        int ratingTextSize = context.getResources().getDimensionPixelSize(R.dimen.rating_text_size);
        SpannableStringBuilder ratinTextSpannableString = new SpannableStringBuilder();
        ratinTextSpannableString.append(ratingString);
        ratinTextSpannableString.append("  (");
        ratinTextSpannableString.append(Utils.formatReviewsCount(reviewCount));
        ratinTextSpannableString.append(")");
        // The text reads like "4.50  (12)". The gray regular span covers everything after the
        // rating digits, and the next span gives the digits a larger black face at
        // rating_text_size.
        ratinTextSpannableString.setSpan(new CustomTypefaceSpan(Utils.robotoRegular, ratingText.getTextSize(), Color.GRAY, false),
                ratingString.length(),
                ratinTextSpannableString.length(),
                0);
        ratinTextSpannableString.setSpan(new CustomTypefaceSpan(Utils.akrobatRegular, ratingTextSize, Color.BLACK, false), 0, ratingString.length(), 0);
        ratingText.setText(ratinTextSpannableString);
        // reviewCount is nonzero here, so INVISIBLE results only from a negative count.
        ratingText.setVisibility(reviewCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDraw() {
        // onDraw fires on every frame, so the button and height are checked again each time.
        boolean readMore = snippetText.getLineCount() > MAX_SNIPPET_LINES;
        readMoreButton.setVisibility(readMore ? View.VISIBLE : View.GONE);
        if (readMore) {
            readMoreButton.setOnClickListener(this);
        }
        updateSnippetLayoutHeight();
    }

    @Override
    public void onClick(View view) {
        IsReviewExpanded = !IsReviewExpanded;
        updateSnippetLayoutHeight();
    }

    private void updateSnippetLayoutHeight() {
        // With a 40 px line height and 5 lines, the expanded height is 200 px and the collapsed
        // height is 120 px.
        int height = IsReviewExpanded ? snippetText.getLineHeight() * snippetText.getLineCount() : snippetText.getLineHeight() * MAX_SNIPPET_LINES;
        ViewGroup.LayoutParams params = snippetText.getLayoutParams();
        params.height = height;
        snippetText.setLayoutParams(params);
    }
}
