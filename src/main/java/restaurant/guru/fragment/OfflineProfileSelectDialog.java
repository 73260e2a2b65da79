/*
 * Shows a cancelable dialog that lists the offline profiles read from the database cache and
 * reports the one the user taps. getContentView supplies the layout, and initContentView fills the
 * adapter and picks a listener. The adapter counts and shows only non-null profiles whose data is
 * loaded, and it maps each row position to the matching profile by scanning the list. A tap
 * notifies the listener, if there is one, and closes the dialog.
 */
package restaurant.guru.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.OfflineProfile;
import restaurant.guru.R;
import restaurant.guru.adapter.BaseListRecyclerAdapter;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.Decorators;

public class OfflineProfileSelectDialog extends BaseDialogFragment {
    @BindView(R.id.profile_list)
    RecyclerView profileList;

    private ActionListener listener;

    public static void showDialog(FragmentManager fragmentManager) {
        Bundle dialogArguments = new Bundle();
        OfflineProfileSelectDialog dialog = new OfflineProfileSelectDialog();
        // The bundle carries nothing of its own; it is passed to the base class together with the
        // offline-mode string.
        dialog.setArguments(dialogArguments, Utils.getString(R.string.offline_mode));
        dialog.setCancelable(true);
        dialog.show(fragmentManager, "offline_profiles_dialog");
    }

    @Override
    protected ViewGroup getContentView(LayoutInflater inflater, ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.offline_profile_select_dialog, parent, false);
    }

    @Override
    protected void initContentView(View contentView) {
        // The adapter gets neither a reload listener nor a page loader.
        OfflineProfileAdapter adapter = new OfflineProfileAdapter(getContext(), null, null);
        adapter.setData(DatabaseHelper.getAllFromCache(OfflineProfile.class));
        profileList.setLayoutManager(new LinearLayoutManager(getContext()));
        profileList.addItemDecoration(new Decorators.ListItemDecoration(0, 0));
        profileList.setAdapter(adapter);
        // A parent fragment that implements ActionListener wins over the activity; if neither
        // does, a tap only closes the dialog.
        if (getParentFragment() instanceof ActionListener) {
            this.listener = (ActionListener) getParentFragment();
        } else if (getActivity() instanceof ActionListener) {
            this.listener = (ActionListener) getActivity();
        }
    }

    @Override
    protected void onMessageComplete(int messageId, int errorCode) {

    }

    @Override
    protected boolean isClosable() {
        return true;
    }

    @Override
    public boolean getRetainDialogInstance() {
        return false;
    }

    public interface ActionListener {
        void profileSelected(OfflineProfile profile);
    }


    class OfflineProfileAdapter extends BaseListRecyclerAdapter<OfflineProfile> {
        public OfflineProfileAdapter(@NonNull Context context, CommonViewHolder.ReloadListener reloadListener,
                CommonViewHolder.PageLoader pageLoader) {
            super(context, reloadListener, pageLoader);
        }

        /**
         * Counts only non-null profiles whose data is loaded, so unloaded entries get no row.
         */
        @Override
        public int getSize() {
            int resultCount = 0;
            for (OfflineProfile profile : data) {
                if (profile != null && profile.isDataLoaded()) {
                    resultCount += 1;
                }
            }
            return resultCount;
        }

        /**
         * The profile shown at a position: the position-th of the counted profiles.
         */
        private OfflineProfile getProfile(int position) {
            for (OfflineProfile profile : data) {
                // The decrement runs only for counted profiles, because && stops early. E.g. with
                // [A loaded, B not loaded, C loaded], position 1 skips A (1 becomes 0), passes B
                // untouched and returns C. A position past the counted profiles gives null.
                if (profile != null && profile.isDataLoaded() && position-- == 0) {
                    return profile;
                }
            }
            return null;
        }

        @Override
        public void itemClick(View view, int position, boolean isLongClick) {
            if (OfflineProfileSelectDialog.this.listener != null) {
                OfflineProfileSelectDialog.this.listener.profileSelected(getProfile(position));
            }
            // Dismisses after every tap, with or without a listener.
            OfflineProfileSelectDialog.this.dismiss();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.offline_profile_info_list_item, parent, false);
            return new OfflineProfileViewHolder(view, this);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position, boolean isLongClick) {
            ((OfflineProfileViewHolder) holder).fill(getProfile(position));
        }

        @Override
        public int getListItemViewType(int position) {
            // All rows use a single view type.
            return 0;
        }
    }

    class OfflineProfileViewHolder extends CommonViewHolder.ListViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.description)
        TextView description;

        OfflineProfileViewHolder(View itemView, CommonViewHolder.ViewHolderListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Expects a non-null profile, which getProfile returns for positions below getSize.
         */
        void fill(OfflineProfile offlineProfile) {
            name.setText(offlineProfile.getName());
            int restaurantCount = offlineProfile.getTotalRestaurantCount();
            // The count both picks the plural form and fills the format argument; e.g. 3 picks the
            // form for three restaurants with 3 filled in.
            description.setText(Utils.getStringPlural(R.plurals.restaurants_count, restaurantCount, restaurantCount));
        }
    }
}
