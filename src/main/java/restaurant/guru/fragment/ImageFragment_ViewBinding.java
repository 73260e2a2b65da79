/*
 * Looks up the image and progress bar views by id for the image fragment, and nulls them on
 * unbind. It implements Unbinder directly, with no base binding to chain to, and throws if unbind
 * is called twice.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import restaurant.guru.R;

public class ImageFragment_ViewBinding implements Unbinder {
    private ImageFragment target;

    public ImageFragment_ViewBinding(ImageFragment target, View view) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", PhotoView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.progressBar = null;
    }
}
