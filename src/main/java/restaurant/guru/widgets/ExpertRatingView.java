/*
 * Horizontal row of identical images, one per rating point, laid out by hand. Attributes or
 * setRating supply the drawable and count. refreshViews then reuses existing ImageView children,
 * hides surplus ones and appends new ones. onMeasure and onLayout place the visible children left
 * to right, separated by the padding value.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import restaurant.guru.Enums;
import restaurant.guru.R;

public class ExpertRatingView extends ViewGroup {

    boolean michelinComfort = false;

	private int starRes;
	private int rating;
	private int padding;

	public ExpertRatingView(Context context) {
		super(context);
	}

	public ExpertRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
	}

	public ExpertRatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initAttrs(context, attrs);
	}

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpertRatingView, 0, 0);
        try {
            starRes = typedArray.getResourceId(R.styleable.ExpertRatingView_starRes, R.drawable.michelin_star);
            rating = typedArray.getInteger(R.styleable.ExpertRatingView_rating, 1);
			// Defaults are the michelin_star icon, rating 1 and a 1-pixel gap.
			padding = (int) typedArray.getDimension(R.styleable.ExpertRatingView_padding, 1);

        } finally {
            typedArray.recycle();
        }

        refreshViews();
    }

    public void setRating(int starRes, int rating) {
        this.starRes = starRes;
		this.rating = rating;
		refreshViews();
	}

	private void refreshViews() {

        // For the two fork icons, getRatingImage draws every odd-indexed image at 70% scale.
        michelinComfort = starRes == Enums.MichelinRating.ForkBlack.getIcon() || starRes == Enums.MichelinRating.ForkRed.getIcon();
		// The Bib and Choise icons are shown once, whatever rating was given.
		rating = starRes == Enums.MichelinRating.Bib.getIcon() || starRes == Enums.MichelinRating.Choise.getIcon() ? 1 : rating;
		int childrenCount = getChildCount();
		// Loops over the larger of child count and rating. Children at index >= rating are hidden,
		// the rest get the current icon, and indexes past the last child get a new ImageView. For
		// example, 3 children and rating 1 hide children 1 and 2.
		for (int i = 0; i < Math.max(childrenCount, rating); i++) {
			if (i < childrenCount && i >= rating) {
				getChildAt(i).setVisibility(GONE);
			} else {
                ImageView childStar = getRatingImage((ImageView) getChildAt(i), i);
                childStar.setVisibility(VISIBLE);
                if (i >= getChildCount()) {
					addView(childStar);
				}
			}
		}
	}

	private ImageView getRatingImage(ImageView curImage, int pos) {
        ImageView image = curImage != null ? curImage : new ImageView(getContext());
        image.setImageDrawable(ContextCompat.getDrawable(getContext(), starRes));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);

        if (michelinComfort && pos % 2 == 1) {
            image.setScaleX(0.7f);
            image.setScaleY(0.7f);
        } else {
            image.setScaleX(1f);
            image.setScaleY(1f);
        }

        return image;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getPaddingLeft();
		
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE) continue;

			LayoutParams childParams = childView.getLayoutParams();

			// Each child is measured at its natural width and at exactly this view's height as set
			// by super.onMeasure.
			childView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(this.getMeasuredHeight() < 0 ? childParams.height : this.getMeasuredHeight(), MeasureSpec.EXACTLY));
			if( i > 0 ) width += padding;
			width += childView.getMeasuredWidth();

		}
		// Width is the left padding plus child widths and gaps, reconciled with the parent's
		// constraint; the height is kept from super.onMeasure.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), this.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int l_ = getPaddingLeft();
		int t_ = getPaddingTop();

		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);

			if( childView.getVisibility() == GONE ) continue;
			int width = childView.getMeasuredWidth();
			int height = childView.getMeasuredHeight();

			childView.layout(l_, t_, l_ + width, t_ + height);
			// Children are placed at the top padding, each one advancing the left edge by its
			// width plus the gap.
			l_ += width + padding;
		}
	}
}
