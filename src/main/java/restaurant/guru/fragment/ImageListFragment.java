/*
 * Shows the gallery's images in a two-column staggered grid and highlights the selected one.
 * newInstance packs the image list and start index into the arguments. onCreate restores the
 * inherited state, and onViewCreated attaches the adapter, which reads the inherited imageItems
 * and currentImage on every bind. Each cell loads a preview through the app's Glide proxy and
 * becomes clickable only after that load succeeds. A click posts an ImageStateEvent on the default
 * EventBus.
 */
package restaurant.guru.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import restaurant.guru.R;
import restaurant.guru.activity.GalleryActivity;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;

public class ImageListFragment extends GalleryFragment {
    /**
     * Stays null until onViewCreated; setSelected and onImageItemsUpdate check it, so calls made
     * before the view exists do nothing.
     */
    private GalleryRecyclerAdapter adapter = null;

    @BindView(R.id.image_list)
    RecyclerView imageList;

    /**
     * Stores the list under "IMAGE_LIST" and the start index under "CURRENT_IMAGE", the same keys
     * ImagePagerFragment uses.
     */
    public static ImageListFragment newInstance(ArrayList<GalleryActivity.ImageItem> imageItems, int startImage) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("IMAGE_LIST", imageItems);
        bundle.putInt("CURRENT_IMAGE", startImage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreInstanceState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter = new GalleryRecyclerAdapter(getContext(), this);
        // Two vertical columns; each cell keeps its own height, with at least the 200-pixel
        // minimum that every holder sets.
        imageList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        imageList.setAdapter(adapter);
    }

    /**
     * Scrolls only when the selection moves: smoothly when isImageChanged is true, otherwise with
     * an instant jump. The full rebind runs either way, so the old cell loses the highlight and
     * the new one gains it. E.g. with currentImage 3, setSelected(5, true) smooth-scrolls to 5,
     * paints cell 5 red and paints cell 3 white.
     */
    public void setSelected(int currentImage, boolean isImageChanged) {
        if (adapter != null) {
            if (this.currentImage != currentImage) {
                this.currentImage = currentImage;
                if (isImageChanged) {
                    imageList.smoothScrollToPosition(currentImage);
                } else {
                    imageList.scrollToPosition(currentImage);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onImageItemsUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads items straight from the data-source fragment, so changes to its imageItems appear only
     * after notifyDataSetChanged.
     */
    protected class GalleryRecyclerAdapter extends RecyclerView.Adapter<ImageItemHolder> {
        final LayoutInflater inflater;
        final GalleryFragment dataSource;

        GalleryRecyclerAdapter(Context context, GalleryFragment dataSource) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.dataSource = dataSource;
        }

        @Override
        public ImageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View imageView = inflater.inflate(R.layout.gallery_image_view, parent, false);
            return new ImageItemHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ImageItemHolder holder, int position) {
            // The highlight is decided here from the fragment's currentImage; the holder does not
            // store it.
            holder.fill(position, dataSource.imageItems.get(position), position == currentImage);
        }

        @Override
        public int getItemCount() {
            return dataSource.imageItems.size();
        }
    }

    /**
     * Each holder is both the click handler for its image and the Glide listener for its load, so
     * the load result decides whether the cell can be clicked.
     */
    protected class ImageItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RequestListener<Drawable> {
        private final int selectedColor;
        /**
         * Adapter position from the last bind; onClick reports this value.
         */
        private int position;

        @BindView(R.id.image)
        ImageView image;

        public ImageItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            selectedColor = ContextCompat.getColor(itemView.getContext(), R.color.common_red);
            image.setMinimumHeight(200);
        }

        public void fill(int position, GalleryActivity.ImageItem imageItem, boolean isSelected) {
            // The image name becomes the transition name, so each cell needs a distinct name for a
            // shared-element transition to find the right view.
            ViewCompat.setTransitionName(image, imageItem.name);
            this.position = position;
            GlideAppProxy request = GlideAppModule.getRequest(itemView);
            // With no request from the module nothing is loaded, and the cell keeps its previous
            // image and click state.
            if (request != null) {
                request.load(imageItem.previewUrl, true)
                        .addListener(this)
                        .into(image);
            }
            image.setBackgroundColor(isSelected ? selectedColor : Color.WHITE);
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new ImageStateEvent(position, image));
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // A failed preview hides the cell and removes its click handler, so a broken image
            // can't be opened; returning false keeps Glide's normal failure handling.
            image.setVisibility(View.GONE);
            image.setOnClickListener(null);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // A recycled holder that an earlier failure hid is shown again and gets its click
            // handler back; returning false lets Glide set the drawable on the view.
            image.setVisibility(View.VISIBLE);
            image.setOnClickListener(this);
            return false;
        }
    }

    /**
     * Posted on the EventBus: the list posts the (position, view) form on a click, and the pager
     * posts the (position, selected) form when a page is selected.
     */
    public static class ImageStateEvent {
        public final int position;
        public final boolean selected;
        public final ImageView imageView;

        public ImageStateEvent(int position, boolean selected) {
            this.position = position;
            this.selected = selected;
            imageView = null;
        }

        /**
         * Always marks the image as selected and carries the clicked view.
         */
        public ImageStateEvent(int position, ImageView imageView) {
            this.position = position;
            this.selected = true;
            this.imageView = imageView;
        }
    }
}
