/*
 * Shows one gallery image at full size in a zoomable PhotoView, with a progress bar until loading
 * ends. newInstance stores the item in the arguments under "ITEM" and keeps the scale listener in
 * a plain field. onCreate postpones the enter transition and sets a move shared-element
 * transition. onViewCreated then names the view for that transition, hooks up scale tracking and
 * starts the Glide load.
 */
package restaurant.guru.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

import restaurant.guru.R;
import restaurant.guru.activity.GalleryActivity;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;

public class ImageFragment extends Fragment {

    @BindView(R.id.image)
    PhotoView image;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * This listener is not saved in the arguments, so a fragment re-created by the system without
     * newInstance has none, which the null check below allows for.
     */
    private OnScaleChangedListener scaleListener;
    /**
     * Running product of all zoom steps since creation, starting at 1.
     */
    private float scale = 1.0f;

    public static ImageFragment newInstance(OnScaleChangedListener scaleListener, GalleryActivity.ImageItem item) {
        ImageFragment fragment = new ImageFragment();
        fragment.scaleListener = scaleListener;

        Bundle args = new Bundle();
        args.putParcelable("ITEM", item);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postponeEnterTransition();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GalleryActivity.ImageItem item = getArguments().getParcelable("ITEM");
        // The transition name must equal the one on the view in the launching screen for the
        // shared-element move to pair the two views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            image.setTransitionName(item.name);

        image.setOnScaleChangeListener((v, x, y) -> {
            // Each callback gives a relative factor, so factors are multiplied: 1.5 then 2 gives a
            // total of 3.0.
            scale *= v;

            if (scaleListener != null)
                scaleListener.onScaleChange(scale, x, y);
        });

        GlideAppProxy request = GlideAppModule.getRequest(view, GlideAppModule.CacheOptions.None);
        // With no request available nothing loads, and the progress bar stays visible.
        if (request != null)
            request
                    .load(item.fullUrl, true)
                    .addListener(new RequestListener<Drawable>() {
                        // Both callbacks return false so that Glide goes on with its default
                        // handling and the drawable still reaches the view.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> target, boolean b) {
                            progressBar.setVisibility(View.GONE);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable d, Object m, Target<Drawable> target, DataSource dataSource,
                                                       boolean b) {
                            startPostponedEnterTransition();
                            progressBar.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .into(image);

        // The transition is also started right away, so entering does not wait on the load, and a
        // fragment whose request was null still gets its transition.
        startPostponedEnterTransition();
    }
}
