/*
 * Binds the ArticleFragment view fields to views looked up by id in the inflated layout, and
 * clears them again on unbind. Each lookup is required, so a missing view or a view of the wrong
 * type fails during binding rather than later in the fragment. An instance can be unbound only
 * once.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import restaurant.guru.R;

public class ArticleFragment_ViewBinding implements Unbinder {

    private ArticleFragment target;

    @SuppressWarnings("unchecked")
    @UiThread
    public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
        this.target = target;
        // Each lookup passes a field description so a failure names the field that could not be
        // bound.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", AppBarLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
        target.articleLayout = Utils.findRequiredViewAsType(source, R.id.articleLayout, "field 'articleLayout'", RecyclerView.class);
        // progressBar is declared as a plain View, so it is looked up without a type check.
        target.progressBar = Utils.findRequiredView(source, R.id.loadingBar, "field 'progressBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleFragment target = this.target;
        // A second unbind throws because the target was already released below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.image = null;
        target.title = null;
        target.author = null;
        target.articleLayout = null;
        target.progressBar = null;
    }
}
