/*
 * Connects every view a RatingPanelViewHolder uses to the layout passed in: the title, the count,
 * the ViewFlipper, and the per-source rating widgets and panels it switches between. On unbind it
 * nulls them all. Each lookup is required, so a layout missing any of these ids fails at bind time
 * instead of at first use. setExpertLayout and setServiceLayout pick among these views with
 * indexOfChild on ratingSwitcher. The rating widgets, both panels and the no-ratings text
 * therefore need to be direct children of that flipper.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class CommonViewHolder$RatingPanelViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder.RatingPanelViewHolder target;

  public CommonViewHolder$RatingPanelViewHolder_ViewBinding(
      CommonViewHolder.RatingPanelViewHolder target, View source) {
    this.target = target;

    // The title id also appears in other holders' layouts; only this holder's own source view is
    // searched.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.ratingSwitcher = Utils.findRequiredViewAsType(source, R.id.ratingSwitcher, "field 'ratingSwitcher'", ViewFlipper.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.countText, "field 'countText'", TextView.class);
    // Typed lookups cast to the app's custom rating views; a view of another class under that id
    // fails the cast here.
    target.frommersRating = Utils.findRequiredViewAsType(source, R.id.frommersRating, "field 'frommersRating'", FrommersRatingView.class);
    target.googleRating = Utils.findRequiredViewAsType(source, R.id.googleRatingBar, "field 'googleRating'", GoogleRatingView.class);
    target.yelpRating = Utils.findRequiredViewAsType(source, R.id.yelpRatingBar, "field 'yelpRating'", YelpRatingView.class);
    target.tripadvisorRating = Utils.findRequiredViewAsType(source, R.id.tripadvisorRatingBar, "field 'tripadvisorRating'", TripadvisorRatingView.class);
    target.facebookRating = Utils.findRequiredViewAsType(source, R.id.facebookRatingBar, "field 'facebookRating'", FacebookRatingView.class);
    target.defaultRating = Utils.findRequiredViewAsType(source, R.id.defaultRatingBar, "field 'defaultRating'", DefaultRatingView.class);
    // The Zagat and Michelin panels are bound as plain Views because they are only chosen as
    // flipper children. Their inner texts and rating views are bound separately.
    target.zagatRatingPanel = Utils.findRequiredView(source, R.id.zagatRatingPanel, "field 'zagatRatingPanel'");
    target.zagatFood = Utils.findRequiredViewAsType(source, R.id.zagat_food, "field 'zagatFood'", TextView.class);
    target.zagatDecor = Utils.findRequiredViewAsType(source, R.id.zagat_decor, "field 'zagatDecor'", TextView.class);
    target.zagatService = Utils.findRequiredViewAsType(source, R.id.zagat_service, "field 'zagatService'", TextView.class);
    target.michelinRatingPanel = Utils.findRequiredView(source, R.id.michelinRatingPanel, "field 'michelinRatingPanel'");
    target.michelinQuality = Utils.findRequiredViewAsType(source, R.id.michelinQuality, "field 'michelinQuality'", ExpertRatingView.class);
    target.michelinComfort = Utils.findRequiredViewAsType(source, R.id.michelinComfort, "field 'michelinComfort'", ExpertRatingView.class);
    target.michelinQualityText = Utils.findRequiredViewAsType(source, R.id.michelinQualityText, "field 'michelinQualityText'", TextView.class);
    target.michelinComfortText = Utils.findRequiredViewAsType(source, R.id.michelinComfortText, "field 'michelinComfortText'", TextView.class);
    // Layout id noRatingMessage feeds the field noRatingsMessage, which is the fallback flipper
    // child.
    target.noRatingsMessage = Utils.findRequiredViewAsType(source, R.id.noRatingMessage, "field 'noRatingsMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.RatingPanelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeat call hits the exception above.
    this.target = null;

    target.titleText = null;
    target.ratingSwitcher = null;
    target.countText = null;
    target.frommersRating = null;
    target.googleRating = null;
    target.yelpRating = null;
    target.tripadvisorRating = null;
    target.facebookRating = null;
    target.defaultRating = null;
    target.zagatRatingPanel = null;
    target.zagatFood = null;
    target.zagatDecor = null;
    target.zagatService = null;
    target.michelinRatingPanel = null;
    target.michelinQuality = null;
    target.michelinComfort = null;
    target.michelinQualityText = null;
    target.michelinComfortText = null;
    target.noRatingsMessage = null;
  }
}
