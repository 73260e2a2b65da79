/*
 * Binds the activity's view fields to views in a layout, looking each one up by resource id, and
 * clears them again later. The one-argument constructor passes the window's decor view as the
 * source; the two-argument constructor looks up every id, casts it where a type is given, and
 * stores the result on the target. unbind() can run only once: it drops the target reference and
 * then nulls each field the constructor set.
 */
package restaurant.guru.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import restaurant.guru.R;

public class ReviewListActivity_ViewBinding implements Unbinder {
    private ReviewListActivity target;

    public ReviewListActivity_ViewBinding(ReviewListActivity target) {
        // Uses the window's whole view tree as the source, so the activity must already have its
        // content view set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ReviewListActivity_ViewBinding(ReviewListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception quoting the field description when the id
        // is absent or the view has another type. Field names do not match the ids here; for
        // example, banner comes from R.id.head and sortListContainer from
        // R.id.sortFilterContainer.
        target.banner = Utils.findRequiredViewAsType(source, R.id.head, "field 'banner'", AppBarLayout.class);
        target.recommendIcon = Utils.findRequiredViewAsType(source, R.id.iconImage, "field 'recommendIcon'", ImageView.class);
        target.recommendButton = Utils.findRequiredViewAsType(source, R.id.recommendButton, "field 'recommendButton'", TextView.class);
        target.moreReviewsButton = Utils.findRequiredViewAsType(source, R.id.moreReviewsButton, "field 'moreReviewsButton'", TextView.class);
        target.translateButton = Utils.findRequiredViewAsType(source, R.id.translateButton, "field 'translateButton'", TextView.class);
        target.searchEditField = Utils.findRequiredViewAsType(source, R.id.searchEditField, "field 'searchEditField'", EditText.class);
        target.sortListContainer = Utils.findRequiredViewAsType(source, R.id.sortFilterContainer, "field 'sortListContainer'", FrameLayout.class);
        target.sortFilterList = Utils.findRequiredViewAsType(source, R.id.sortFilterList, "field 'sortFilterList'", LinearLayout.class);
        // These three fields use findRequiredView with no type argument, so on the target they
        // only need to be declared as View.
        target.featureContainer = Utils.findRequiredView(source, R.id.featureContainer, "field 'featureContainer'");
        target.addReviewButton = Utils.findRequiredView(source, R.id.addReviewButton, "field 'addReviewButton'");
        target.reviewsList = Utils.findRequiredViewAsType(source, R.id.reviewsRecycler, "field 'reviewsList'", RecyclerView.class);
        target.loadingPanel = Utils.findRequiredView(source, R.id.loading_panel, "field 'loadingPanel'");
    }

    @Override
    public void unbind() {
        ReviewListActivity target = this.target;
        // A second unbind() throws here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so a repeated call fails before it
        // touches any field.
        this.target = null;

        target.banner = null;
        target.recommendIcon = null;
        target.recommendButton = null;
        target.moreReviewsButton = null;
        target.translateButton = null;
        target.searchEditField = null;
        target.sortListContainer = null;
        target.sortFilterList = null;
        target.featureContainer = null;
        target.addReviewButton = null;
        target.reviewsList = null;
        target.loadingPanel = null;
    }
}
