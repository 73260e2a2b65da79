/*
 * Shows the gallery's images one per page in a ViewPager, with a toolbar title such as "3 / 10",
 * previous and next buttons, and a description panel. The arguments hold the image list, the start
 * index and a fullscreen flag. The flag decides whether the toolbar becomes the activity's action
 * bar with the options menu or carries its own menu. Page changes, button taps and setSelected all
 * lead to updateUIState or pager moves, which keep the inherited currentImage, the toolbar and the
 * buttons in step, and each selected page is posted as an ImageStateEvent. A scale change above 1
 * hides the description panel and collapses the app bar.
 */
package restaurant.guru.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.transition.TransitionInflater;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import restaurant.guru.R;
import restaurant.guru.activity.GalleryActivity;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.Utils;

public class ImagePagerFragment extends GalleryFragment implements ViewPager.OnPageChangeListener, OnScaleChangedListener {
    /**
     * Created in onViewCreated; updateUIState and onImageItemsUpdate read it, so neither may run
     * before the view exists.
     */
    private ImageFragmentPagerAdapter adapter;
    private boolean fullscreen;
    /**
     * Set only by onPrepareOptionsMenu; it stays null offline or before a menu exists, and
     * updateUIState then skips it.
     */
    private MenuItem reportButton;
    @BindView(R.id.image_pager)
    ViewPager pager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.prev_button)
    ImageView prevButton;
    @BindView(R.id.next_button)
    ImageView nextButton;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.description_panel)
    LinearLayout descriptionPanel;
    private final View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The previous button goes back one page and any other button goes forward one.
            // updateUIState hides each button at its end of the list, so taps stay in range.
            int i = v.getId() == R.id.prev_button ? pager.getCurrentItem() - 1 : pager.getCurrentItem() + 1;
            pager.setCurrentItem(i, true);
        }
    };

    public static ImagePagerFragment newInstance(ArrayList<GalleryActivity.ImageItem> imageItems, int startImage, boolean fullscreen) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("IMAGE_LIST", imageItems);
        bundle.putInt("CURRENT_IMAGE", startImage);
        bundle.putBoolean("FULLSCREEN", fullscreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSelected(int currentImage) {
        this.currentImage = currentImage;
        onImageItemsUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition waits until startPostponedEnterTransition is called.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }
        // Missing arguments count as not fullscreen; only fullscreen mode takes part in the
        // activity's options menu.
        fullscreen = getArguments() != null && getArguments().getBoolean("FULLSCREEN");
        setHasOptionsMenu(fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_pager_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State is restored here, before the pager receives currentImage, so a recreated view
        // reopens on the saved page.
        restoreInstanceState(savedInstanceState);

        adapter = new ImageFragmentPagerAdapter(getChildFragmentManager(), this);
        pager.setAdapter(adapter);
        // The first page is shown without animation.
        pager.setCurrentItem(currentImage, false);
        prevButton.setOnClickListener(pageClickListener);
        nextButton.setOnClickListener(pageClickListener);
        pager.addOnPageChangeListener(this);

        configureToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so the adapter and views are ready; it refreshes the title,
        // buttons and description for the current page.
        updateUIState(currentImage);
    }

    private void configureToolbar() {
        if (toolbar != null && getActivity() != null) {
            if (fullscreen) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                // In fullscreen the toolbar becomes the action bar, so its menu comes from
                // onCreateOptionsMenu and the Up arrow is shown.
                activity.setSupportActionBar(toolbar);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else if (!OfflineMode.isInOfflineMode()) {
                // Otherwise the toolbar holds the menu itself. Clicks go through
                // onOptionsItemSelected to the activity, and onPrepareOptionsMenu is called here
                // directly to tint the icons and find the report item.
                toolbar.inflateMenu(R.menu.menu_pager);
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onOptionsItemSelected(item);
                    }
                });
                onPrepareOptionsMenu(toolbar.getMenu());
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateUIState(position);
        // Uses the (position, selected) form, which carries no view.
        EventBus.getDefault().post(new ImageListFragment.ImageStateEvent(position, true));
    }

    private void updateUIState(int position) {
        // Positions start at zero, so position 2 of 10 is titled "3 / 10".
        toolbar.setTitle(String.format("%1$s / %2$s", (position + 1), adapter.getCount()));
        prevButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(position < adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
        description.setText(String.format("%1s  %2s", getDescription(position), Utils.getString(R.string.image_copyright)));
        if (reportButton != null) {
            reportButton.setVisible(canReport(position));
        }
        // Each newly shown page is treated as unzoomed, so the panel and the app bar come back.
        onScaleChange(1.0f, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu, so only the pager menu is shown, or no menu at
        // all when offline.
        if (menu != null) menu.clear();
        if (!OfflineMode.isInOfflineMode()) {
            inflater.inflate(R.menu.menu_pager, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // mutate keeps the tint from spreading to other users of the same icon drawable.
            Drawable drawable = menu.getItem(i).getIcon().mutate();
            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.dialog_title), PorterDuff.Mode.SRC_IN);
        }
        reportButton = menu.findItem(R.id.menu_report_photo);
        // Runs updateUIState again so the report item just found gets the right visibility.
        updateUIState(currentImage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return getActivity().onOptionsItemSelected(item);
    }

    public void setFullScreen(boolean fullScreen) {
        // Only stored in the arguments; onCreate reads it, so it takes effect when the fragment is
        // created again.
        getArguments().putBoolean("FULLSCREEN", fullScreen);
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        // Example: a scale of 1.0 or less keeps the panel expanded and the app bar shown, while
        // 1.5 hides the panel and collapses the app bar.
        int state = scaleFactor <= 1 ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN;
        BottomSheetBehavior behavior = BottomSheetBehavior.from(descriptionPanel);
        // The state is set only when it differs, so repeated events at the same scale change
        // nothing.
        if (behavior != null && behavior.getState() != state) {
            behavior.setState(state);
        }
        appBarLayout.setExpanded(scaleFactor <= 1, true);
    }

    @Override
    protected void onImageItemsUpdate() {
        adapter.notifyDataSetChanged();
        // Moves the pager only when it is not already on currentImage, using the default smooth
        // scroll.
        if (pager.getCurrentItem() != currentImage) {
            pager.setCurrentItem(currentImage);
        }
    }

    /**
     * Creates a new ImageFragment for each page from the data source's item and passes it this
     * pager fragment.
     */
    public class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private final GalleryFragment dataSource;

        public ImageFragmentPagerAdapter(FragmentManager fragmentManager, GalleryFragment dataSource) {
            super(fragmentManager);
            this.dataSource = dataSource;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(ImagePagerFragment.this, dataSource.imageItems.get(position));
        }

        @Override
        public int getCount() {
            return dataSource.imageItems.size();
        }
    }
}
