/*
 * Base for gallery screens, holding a list of image items and the index of the one shown.
 * Subclasses read items through range-checked getters and implement onImageItemsUpdate, which
 * deleteItem and addImages call after changing the list. The same two bundle keys serve saved
 * state and fragment arguments, so a caller building arguments must use "IMAGE_LIST" and
 * "CURRENT_IMAGE".
 */
package restaurant.guru.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import restaurant.guru.activity.GalleryActivity.ImageItem;

public abstract class GalleryFragment extends Fragment {

    protected final ArrayList<ImageItem> imageItems = new ArrayList<>();
    protected int currentImage;

    protected ImageItem getItem(int position) {
        return (position >= 0 && position < imageItems.size()) ? imageItems.get(position) : null;
    }

    /**
     * Removes every item with this id, duplicates included, then clamps the index. For example,
     * with five items showing index 4, deleting one makes the index 3. Deleting the last remaining
     * item leaves the index at -1.
     */
    public void deleteItem(String id) {
        Iterator<ImageItem> it = imageItems.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().id, id))
                it.remove();
        }

        if (currentImage >= imageItems.size())
            currentImage = imageItems.size() - 1;

        onImageItemsUpdate();
    }

    /**
     * A null list still triggers onImageItemsUpdate.
     */
    public void addImages(@Nullable List<ImageItem> items) {
        if (items != null)
            imageItems.addAll(items);

        onImageItemsUpdate();
    }

    public String getCurrentItemId() {
        return imageItems.get(currentImage).id;
    }

    public String getDescription(int position) {
        return position >= 0 && position < imageItems.size() ? imageItems.get(position).description : "";
    }

    public String getId(int position) {
        return position >= 0 && position < imageItems.size() ? imageItems.get(position).id : "";
    }

    /**
     * Only items with a non-empty id can be reported; out-of-range positions give false.
     */
    public boolean canReport(int position) {
        return position >= 0 && position < imageItems.size() && !TextUtils.isEmpty(imageItems.get(position).id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("IMAGE_LIST", imageItems);
        outState.putInt("CURRENT_IMAGE", currentImage);
    }

    /**
     * Saved state is preferred over arguments. The list is cleared first so repeated calls do not
     * duplicate items. With neither bundle present, the list ends empty and currentImage keeps its
     * value.
     */
    protected void restoreInstanceState(Bundle savedInstanceState) {
        ArrayList<ImageItem> items = null;

        if (savedInstanceState != null) {
            currentImage = savedInstanceState.getInt("CURRENT_IMAGE");
            items = savedInstanceState.getParcelableArrayList("IMAGE_LIST");
        } else if (getArguments() != null) {
            currentImage = getArguments().getInt("CURRENT_IMAGE");
            items = getArguments().getParcelableArrayList("IMAGE_LIST");
        }

        imageItems.clear();
        if (items != null)
            imageItems.addAll(items);
    }

    protected abstract void onImageItemsUpdate();
}
