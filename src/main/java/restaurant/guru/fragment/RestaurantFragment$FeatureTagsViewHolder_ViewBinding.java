/*
 * Attaches a FeatureTagsViewHolder to the four section headings and four flow containers of the
 * tags panel, then releases them in unbind. The constructor searches the given source view; each
 * field is looked up by id and must exist with the stated type. unbind takes the target out of
 * this binding before nulling the fields, so a second call throws.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FlowLayout;

public class RestaurantFragment$FeatureTagsViewHolder_ViewBinding implements Unbinder {
  private RestaurantFragment.FeatureTagsViewHolder target;

  @UiThread
  public RestaurantFragment$FeatureTagsViewHolder_ViewBinding(RestaurantFragment.FeatureTagsViewHolder target,
      View source) {
    this.target = target;

    // Headings and containers pair up by section, features, meals, desserts and drinks; the holder
    // shows or hides each heading together with its container.
    target.featuresTitle = Utils.findRequiredViewAsType(source, R.id.featuresTitle, "field 'featuresTitle'", TextView.class);
    target.mealsTitle = Utils.findRequiredViewAsType(source, R.id.mealsTitle, "field 'mealsTitle'", TextView.class);
    target.dessertsTitle = Utils.findRequiredViewAsType(source, R.id.dessertsTitle, "field 'dessertsTitle'", TextView.class);
    target.drinksTitle = Utils.findRequiredViewAsType(source, R.id.drinksTitle, "field 'drinksTitle'", TextView.class);
    // These four must be FlowLayout, the type the holder fills with tag views.
    target.featuresContainer = Utils.findRequiredViewAsType(source, R.id.featuresContainer, "field 'featuresContainer'", FlowLayout.class);
    target.mealsContainer = Utils.findRequiredViewAsType(source, R.id.mealsContainer, "field 'mealsContainer'", FlowLayout.class);
    target.dessertsContainer = Utils.findRequiredViewAsType(source, R.id.dessertsContainer, "field 'dessertsContainer'", FlowLayout.class);
    target.drinksContainer = Utils.findRequiredViewAsType(source, R.id.drinksContainer, "field 'drinksContainer'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFragment.FeatureTagsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuresTitle = null;
    target.mealsTitle = null;
    target.dessertsTitle = null;
    target.drinksTitle = null;
    target.featuresContainer = null;
    target.mealsContainer = null;
    target.dessertsContainer = null;
    target.drinksContainer = null;
  }
}
