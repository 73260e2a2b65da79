/*
 * Connects DataGeneratorActivity's five view fields to the views with matching ids in the given
 * root, or in the window's decor view by default, and fails if a view is missing or has the wrong
 * type. unbind clears every field and drops the activity reference, and a second unbind throws
 * IllegalStateException.
 */
package restaurant.guru.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class DataGeneratorActivity_ViewBinding implements Unbinder {
    private DataGeneratorActivity target;

    public DataGeneratorActivity_ViewBinding(DataGeneratorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DataGeneratorActivity_ViewBinding(DataGeneratorActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        DataGeneratorActivity target = this.target;
        // The stored target also serves as the bound flag; null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.text = null;
        target.message = null;
        target.error = null;
        target.progressBar = null;
    }
}
