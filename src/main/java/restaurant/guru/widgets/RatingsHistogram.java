/*
 * Draws a horizontal histogram with one RatingBar per Enums.Rating value. An ExpertBlock column
 * holds one ExpertBar row per Enums.Expert value and sits after the bars, or before them when the
 * inverse attribute is true. setRatings takes a map keyed by lowercase enum names and pushes each
 * entry into the bar or row with that id. Missing keys draw an empty bar or hide the expert row.
 * getRatingsByPoint maps a touch back to an (enum, rating) pair. The bars are built once in init,
 * after initAttributes has read inverse, so that order in the constructors matters.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.protocol.MichelinRating;
import restaurant.guru.util.ScaleTextSpan;
import restaurant.guru.util.Utils;

public class RatingsHistogram extends LinearLayout {
    /**
     * Filled once by createBars in Enums.Rating order; the hit test and initValues walk it in that
     * order.
     */
    private List<RatingBar> barsList = new ArrayList<>();
    /**
     * Replaced by the caller's map in setRatings and may become null there, which is why readers
     * check for null.
     */
    private Map<String, AgencyRating> ratings = new HashMap<>();

    /**
     * Pixel sizes read from dimension resources in init; itemHeight is the height of a full bar
     * and of the expert column.
     */
    private int itemHeight, expertWidth;
    private boolean inverse;
    private ExpertBlock expertBlock;

    public RatingsHistogram(Context context) {
        super(context);
        // This constructor skips initAttributes, so inverse keeps its default false and the expert
        // block goes after the bars.
        init(context);
    }

    public RatingsHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttributes must run before init, because createBars reads inverse to decide where
        // the expert block is added.
        initAttributes(context, attrs);
        init(context);
    }

    public RatingsHistogram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        init(context);
    }

    public RatingsHistogram(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
        init(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingsHistogram);
        // Defaults to false when absent.
        inverse = a.getBoolean(R.styleable.RatingsHistogram_inverse, false);
        a.recycle();
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Children are laid out side by side, so the expert block's place in the child order sets
        // which side it appears on.
        setOrientation(HORIZONTAL);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.ratings_list_height);
        expertWidth = context.getResources().getDimensionPixelSize(R.dimen.ratings_expert_width);

        createBars(context, inflater);
    }

    private void createBars(Context context, LayoutInflater inflater) {
        // With inverse, the expert block is added as the first child, ahead of the bars; otherwise
        // it is added last.
        if (inverse) {
            createExpertBlock(context, inflater);
        }
        for (Enums.Rating service : Enums.Rating.values()) {
            RatingBar bar = new RatingBar(context, inflater, service, itemHeight, inverse);
            barsList.add(bar);
            addView(bar.getView());
        }
        if (!inverse) {
            createExpertBlock(context, inflater);
        }
    }

    private void createExpertBlock(Context context, LayoutInflater inflater) {
        expertBlock = new ExpertBlock(context, inflater, expertWidth, itemHeight, inverse);
        addView(expertBlock.getView());
    }

    /**
     * x and y are in this view's coordinates, because each bar's hit rect is relative to its
     * parent, which is this view. Bars are checked first. A point outside all of them is passed to
     * the expert block, which returns null if no row contains it. rating in the pair is null for a
     * bar that got no entry.
     */
    public Pair<Enum, AgencyRating> getRatingsByPoint(float x, float y) {
        for (RatingBar bar : barsList) {
            if (bar.pointInside(x, y)) {

                return new Pair<>(bar.service, bar.rating);
            }
        }

        // createBars always builds expertBlock, so it is non-null here whichever side it is on.
        return expertBlock.getRatingByPosition(x, y);
    }

    /**
     * Returns null when name or ratings is null, when no key equals name, or when name resolves to
     * neither enum. The key is resolved first by Enums.Rating.from and, only if that gives null,
     * by Enums.Expert.from. The value is the map entry, not the rating currently drawn by a bar.
     */
    public Pair<Enum, AgencyRating> getRatingsByName(String name) {
        if (ratings != null && name != null) {
            for (Map.Entry<String, AgencyRating> entry : ratings.entrySet()) {
                if (entry.getKey().equals(name)) {
                    Enum service = Enums.Rating.from(name);
                    if (service == null)
                        service = Enums.Expert.from(name);

                    if (service != null)
                        return new Pair<>(service, entry.getValue());
                }
            }

        }

        return null;
    }

    /**
     * Each bar looks up its own id, its lowercase enum name. A missing key or a null map passes
     * null, which draws the bar empty and gray. The expert block then receives the whole map and
     * picks its own keys.
     */
    private void initValues() {
        for (RatingBar bar : barsList) {
            if (ratings != null && ratings.containsKey(bar.getId()))
                bar.updateRating(ratings.get(bar.getId()));
            else {
                bar.updateRating(null);
            }
        }

        expertBlock.updateRating(ratings);
    }

    /**
     * Keeps the caller's map itself and redraws at once; passing null empties every bar and hides
     * every expert row.
     */
    public void setRatings(Map<String, AgencyRating> ratings) {
        this.ratings = ratings;
        initValues();
    }

    public boolean hasExpertRatings() {
        // True only after an updateRating call in which at least one expert row found a non-null
        // entry.
        return expertBlock != null && expertBlock.hasRatings;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rescaleBars();
    }

    private void rescaleBars() {
    }

    /**
     * A vertical column of expertWidth by itemHeight pixels with a divider between rows. It holds
     * one ExpertBar per Enums.Expert, and rows without a rating are hidden.
     */
    private static class ExpertBlock {
        /**
         * Recomputed on every updateRating and read by hasExpertRatings.
         */
        private boolean hasRatings;
        private ArrayList<ExpertBar> bars = new ArrayList();
        private LinearLayout root;

        public ExpertBlock(Context context, LayoutInflater inflater, int expertWidth, int height, boolean inverse) {
            hasRatings = false;

            root = new LinearLayout(context);
            root.setOrientation(VERTICAL);
            root.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            root.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_horizontal));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(expertWidth, height);
            int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.ratings_padding_left);
            int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.ratings_padding_left);
            if (inverse) {
                p.rightMargin = paddingRight - paddingLeft;
            } else {
                p.leftMargin = paddingRight - paddingLeft;
            }
            root.setLayoutParams(p);

            for (Enums.Expert expert : Enums.Expert.values()) {
                ExpertBar bar = new ExpertBar(context, expert, inflater);
                root.addView(bar.getView());
                // Rows start INVISIBLE so they keep their space until updateRating makes each one
                // VISIBLE or GONE.
                bar.getView().setVisibility(INVISIBLE);
                bars.add(bar);
            }
        }

        /**
         * Moves the point from histogram coordinates into root's, because row hit rects are
         * relative to root. For example, with root at x 300, a touch at x 320 is tested as 20.
         * Returns null when no row contains the point.
         */
        public Pair<Enum, AgencyRating> getRatingByPosition(float x, float y) {
            x -= root.getX();
            y -= root.getY();
            for (ExpertBar bar : bars) {
                if (bar.pointInside(x, y)) {

                    return new Pair<>(bar.expert, bar.rating);
                }
            }

            return null;
        }

        public View getView() {
            return root;
        }

        /**
         * Each row looks up its lowercase expert name. A null map or a missing key leaves that row
         * GONE, so the visible rows share the column height through their equal weights.
         */
        public void updateRating(Map<String, AgencyRating> ratings) {
            int hasRatingCounter = 0;
            for (ExpertBar bar : bars) {
                AgencyRating rating = ratings != null ? ratings.get(bar.getId()) : null;
                if (rating != null) {
                    bar.updateRating(rating, bar.getExpert());
                    bar.getView().setVisibility(VISIBLE);
                    hasRatingCounter++;
                }

                bar.getView().setVisibility(rating != null ? VISIBLE : GONE);
            }

            // One rated row is enough to make hasRatings true.
            hasRatings = hasRatingCounter > 0;
        }
    }

    /**
     * One row of the expert column. The row shows the expert's icon and a ViewFlipper whose child
     * depends on the expert. The row also keeps the rating it last showed for hit tests.
     */
    protected static final class ExpertBar {
        @BindView(R.id.ratingIcon)
        protected ImageView ratingIcon;
        @BindView(R.id.viewFlipper)
        protected ViewFlipper viewFlipper;
        @BindView(R.id.michelinQuality)
        protected ExpertRatingView michelinQuality;
        @BindView(R.id.michelinComfort)
        protected ExpertRatingView michelinComfort;
        @BindView(R.id.frommersRating)
        protected FrommersRatingView frommersRating;
        @BindView(R.id.zagat_food)
        protected TextView zagatFood;
        @BindView(R.id.zagat_decor)
        protected TextView zagatDecor;
        @BindView(R.id.zagat_service)
        protected TextView zagatService;

        private Enums.Expert expert;
        private AgencyRating rating;
        private Context context;
        private View rootView;

        public ExpertBar(Context context, Enums.Expert expert, LayoutInflater inflater) {
            this.context = context;
            this.expert = expert;

            // Inflated without a parent, so the layout params below are set by hand.
            rootView = inflater.inflate(R.layout.ratings_expert_layout, null);

            // Height 0 with weight 1 makes visible rows split the column height equally.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            p.weight = 1;
            rootView.setLayoutParams(p);

            // The tag lets code that only holds the row view get back to this ExpertBar.
            rootView.setTag(this);

            // Fills the @BindView fields from rootView; they are null until this runs.
            ButterKnife.bind(this, rootView);
        }

        /**
         * The hit rect is in the parent's coordinates, so x and y must already be relative to the
         * expert column. The floats are truncated to int before the test.
         */
        public boolean pointInside(float x, float y) {
            Rect rect = new Rect();
            rootView.getHitRect(rect);
            return rect.contains((int)x, (int)y);
        }

        /**
         * A null rating hides that Michelin view instead of leaving its old value on screen.
         */
        private void setMichelinRating(ExpertRatingView view, MichelinRating rating) {
            if(view == null) return;
            view.setVisibility(rating != null ? VISIBLE : GONE);
            if(rating != null) {
                view.setRating(Enums.MichelinRating.from(rating.type).getIcon(), rating.value);
            }
        }

        /**
         * rating must be non-null, because every case below reads its fields; ExpertBlock only
         * calls this with a non-null entry. childIndex picks the flipper page: 0 for Michelin and
         * for any other expert, 1 for Frommers, 2 for Zagat.
         */
        public void updateRating(AgencyRating rating, Enums.Expert expert) {
            this.expert = expert;
            this.rating = rating;

            ratingIcon.setImageDrawable(ContextCompat.getDrawable(context, expert.getIcon()));

            int childIndex = 0;
            switch (expert) {
                case Michelin:
                    setMichelinRating(this.michelinQuality, rating.michelinQuality);
                    setMichelinRating(this.michelinComfort, rating.michelinComfort);
                    break;
                case Frommers:
                    // Frommers shows a whole number, so a rating of 3.5 becomes 4.
                    frommersRating.setRating(Math.round(rating.rating));
                    childIndex = 1;
                    break;
                case Zagat:
                    // A score of zero or below shows "-". Others get one decimal in US format, so
                    // 4.46 becomes "4.5".
                    zagatFood.setText(rating.zagatRatingFood > 0 ? String.format(Locale.US, "%.1f", rating.zagatRatingFood) : "-");
                    zagatDecor.setText(rating.zagatRatingDecor > 0 ? String.format(Locale.US, "%.1f", rating.zagatRatingDecor) : "-");
                    zagatService.setText(rating.zagatRatingService > 0 ? String.format(Locale.US, "%.1f", rating.zagatRatingService) : "-");
                    childIndex = 2;
                    break;
            }

            viewFlipper.setDisplayedChild(childIndex);
        }

        public View getView() {
            return rootView;
        }

        /**
         * The lowercase enum name is the key looked up in the ratings map; a null expert gives an
         * empty string.
         */
        public String getId() {
            return expert != null ? expert.toString().toLowerCase() : "";
        }

        public Enums.Expert getExpert() {
            return expert;
        }
    }

    /**
     * One vertical bar whose colored part grows with the rating as a share of the service's
     * maximum. Below it sit the icon, the score text and the review count.
     */
    protected static final class RatingBar {
        @BindView(R.id.colored_bar)
        protected View coloredBar;
        @BindView(R.id.bar_rating)
        protected TextView ratingText;
        @BindView(R.id.bar_icon)
        protected ImageView ratingIcon;
        @BindView(R.id.bar_votes)
        protected TextView ratingVotes;

        private Enums.Rating service;
        private AgencyRating rating;
        private View rootView;
        /**
         * Pixel height of the colored part when the rating equals the service maximum.
         */
        private int height;

        /**
         * Packed ARGB values that serve as gradient start colors at the low, middle and high ends
         * of the rating range.
         */
        private int colorStartMax = 0x7F128C04;
        private int colorStartMid = 0x7FD7EC09;
        private int colorStartMin = 0x7FE03A14;

        /**
         * Matching gradient end colors for the same three points.
         */
        private int colorEndMax = 0x7F4ABC46;
        private int colorEndMid = 0x7FE4EA36;
        private int colorEndMin = 0x7FE96637;

        public RatingBar(Context context, LayoutInflater inflater, Enums.Rating service, int height, boolean inverse) {
            this.height = height;
            this.service = service;

            // Inflated without a parent, so the layout params below are set by hand.
            rootView = inflater.inflate(R.layout.ratings_bar_layout, null);
            int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.ratings_padding_left);

            // Width 0 with the weight from getWeight makes all bars share the histogram width
            // equally.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, height);
            p.weight = getWeight();
            rootView.setLayoutParams(p);
            // Each bar's gap sits on the left when inverse and on the right otherwise.
            if (inverse) {
                rootView.setPadding(paddingLeft, 0, 0, 0);
            } else {
                rootView.setPadding(0, 0, paddingLeft, 0);
            }

            ButterKnife.bind(this, rootView);

            // The icon is set once here; later updates only change its color filter.
            ratingIcon.setImageResource(getIcon());
        }

        public boolean pointInside(float x, float y) {
            Rect rect = new Rect();
            rootView.getHitRect(rect);
            return rect.contains((int)x, (int)y);
        }

        private int getIcon() {
            return service != null ? service.getIcon() : R.drawable.rating_icon;
        }

        public float getWeight() {
            return 1;
        }

        public View getView() {
            return rootView;
        }

        /**
         * The colored part is height times rating over max. With height 200, rating 4.0 and max 5,
         * that is 0.8, so 160 pixels. A null or zero rating gives height 0 and "-". Only a null
         * rating grays the icon, so a zero rating keeps its color.
         */
        public void updateRating(AgencyRating rating) {
            this.rating = rating;

            boolean hasRating = rating != null && rating.rating > 0;
            boolean hasReviews = rating != null && rating.reviews > 0;

            float heightMultiplier = hasRating ? rating.rating / (float)service.getMax() : 0;

            ViewGroup.LayoutParams p = coloredBar.getLayoutParams();
            p.height = (int)(height * heightMultiplier);
            coloredBar.setLayoutParams(p);

            if(hasRating) {
                ((GradientDrawable) coloredBar.getBackground().mutate()).setColors(getColorForRating(heightMultiplier));
            }
            ratingIcon.setColorFilter(rating != null ? null : new ColorMatrixColorFilter(Utils.grayScale));

            String ratingStr = hasRating ? String.format(Locale.US, "%.1f", rating.rating) : "-";
            SpannableStringBuilder sb = new SpannableStringBuilder(ratingStr);
            if (hasRating) {
                // For a max of 5 this yields "4.0/5", with the "/5" part drawn through
                // ScaleTextSpan(0.6f).
                sb.append('/').append(String.valueOf(service.getMax()));
                sb.setSpan(new ScaleTextSpan(0.6f), ratingStr.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            ratingText.setTypeface(Utils.akrobatRegular);
            ratingText.setText(sb);

            ratingVotes.setTypeface(Utils.akrobatRegular);
            // The review count shows only when reviews is above zero.
            ratingVotes.setVisibility(hasReviews ? VISIBLE : GONE);
            if (hasReviews) {
                ratingVotes.setText(Utils.formatCount(rating.reviews));
            }
        }

        // Interpolates the gradient start and end colors for the given fraction of the maximum rating.
        private int[] getColorForRating(double fraction) {
            int startColorMin, startColorMax, endColorMin, endColorMax;
            double fitToRange;

            // Below one half it blends from the low colors to the middle ones; otherwise from the
            // middle to the high ones. The fraction is stretched to 0 to 1 within its half. For
            // example, 0.8 becomes 0.6, so 60 percent of the way from middle to high.
            if (fraction < 0.5) {
                startColorMin = colorStartMin;
                startColorMax = colorStartMid;
                endColorMin = colorEndMin;
                endColorMax = colorEndMid;
                fitToRange = fraction * 2;
            } else {
                startColorMin = colorStartMid;
                startColorMax = colorStartMax;
                endColorMin = colorEndMid;
                endColorMax = colorEndMax;
                fitToRange = (fraction - 0.5) * 2;
            }

            // Clamps the stretched value, which leaves 0 to 1 when the rating is above the maximum
            // or negative.
            if (fitToRange < 0) fitToRange = 0;
            if (fitToRange > 1) fitToRange = 1;

            // Each channel is blended linearly, then truncated to an int.
            int startRed = (int)(getRed(startColorMin) + fitToRange * (getRed(startColorMax) - getRed(startColorMin)));
            int startGreen = (int)(getGreen(startColorMin) + fitToRange * (getGreen(startColorMax) - getGreen(startColorMin)));
            int startBlue = (int)(getBlue(startColorMin) + fitToRange * (getBlue(startColorMax) - getBlue(startColorMin)));
            int startAlpha = (int)(getAlpha(startColorMin) + fitToRange * (getAlpha(startColorMax) - getAlpha(startColorMin)));

            // The four channels are packed back into one ARGB int by shifts.
            int startColor = (startAlpha << 24) | (startRed << 16) | (startGreen << 8) | (startBlue);

            int endRed = (int)(getRed(endColorMin) + fitToRange * (getRed(endColorMax) - getRed(endColorMin)));
            int endGreen = (int)(getGreen(endColorMin) + fitToRange * (getGreen(endColorMax) - getGreen(endColorMin)));
            int endBlue = (int)(getBlue(endColorMin) + fitToRange * (getBlue(endColorMax) - getBlue(endColorMin)));
            int endAlpha = (int)(getAlpha(endColorMin) + fitToRange * (getAlpha(endColorMax) - getAlpha(endColorMin)));

            int endColor = (endAlpha << 24) | (endRed << 16) | (endGreen << 8) | (endBlue);

            return new int[] {startColor, endColor};
        }

        public String getId() {
            // service must be non-null here; the lowercase enum name is the key used by
            // initValues.
            return service.toString().toLowerCase();
        }

        private int getAlpha(int value){
            return (value & 0xff000000)>>24 ;
        }

        private int getRed(int value){
            return (value & 0xff0000)>>16;
        }

        private int getGreen(int value){
            return (value & 0xff00)>>8;
        }

        private int getBlue(int value){
            return value & 0xff;
        }
    }
}
