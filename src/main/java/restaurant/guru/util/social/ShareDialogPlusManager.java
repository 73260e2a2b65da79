/*
 * Shows a share dialog listing the apps that accept a plain-text ACTION_SEND intent, and launches
 * the app the user picks with a message built from the style and the link URL. shareLink stores
 * the context, URL, style and callback in fields, then createShareDialog queries the apps, puts
 * preferred ones first and builds a DialogPlus whose adapter reads the shared appList field. An
 * item click reports the channel to the callback, sends the intent through invokeSharingClient and
 * shareWithClient, then dismisses. The dismiss listener notifies and drops the callback and,
 * unless a share has started, releases context and style. shareLink must run first, since the
 * other paths read the fields it sets.
 */
package restaurant.guru.util.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;

class ShareDialogPlusManager {

    Context context;
    Branch.BranchLinkShareListener callback;
    /**
     * Set in createShareDialog and reset to null by the dismiss listener, so cancelShareLinkDialog
     * does nothing once the dialog is gone.
     */
    DialogPlus dialog;
    /**
     * Rows the adapter shows. The field is replaced rather than edited when switching between the
     * preferred subset and the full list, and each swap is followed by notifyDataSetChanged.
     */
    private List<ResolveInfo> appList;
    private Intent shareLinkIntent;
    private BranchShareHelper.DialogPlusShareStyle style;
    private String url;
    /**
     * Set once an app is chosen; the dismiss listener then leaves context and style in place
     * instead of clearing them.
     */
    private boolean isShareInProgress = false;
    /**
     * Pixel size applied to icon bounds; 0 leaves each drawable's own bounds. shareLink overwrites
     * it from the style.
     */
    private int iconSize = 50;
    /**
     * Substrings matched case-insensitively against package names to pick preferred apps.
     */
    private List<String> includeInShareSheet = new ArrayList<>();

    /**
     * <p>
     * Shares a link to user's apps of choice.
     * </p>
     *
     * @param context        The {@link Context} of the application.
     * @param url            URL of a Branch link.
     * @param style          {@link BranchShareHelper.DialogPlusShareStyle} dialog style for share dialog.
     * @param callback       A {@link Branch.BranchLinkShareListener} for getting call backs of the sharing details.
     * @return {@link DialogPlus} Instance of the dialog created to facilitate sharing.
     */
    public DialogPlus shareLink(Context context, String url, BranchShareHelper.DialogPlusShareStyle style, Branch.BranchLinkShareListener callback) {
        this.url = url;
        this.style = style;
        this.context = context;
        this.callback = callback;
        // A fresh intent is made on each call; shareWithClient later sets its package and extras
        // before launching it.
        shareLinkIntent = new Intent(Intent.ACTION_SEND);
        shareLinkIntent.setType("text/plain");
        includeInShareSheet = style.getIncludedInShareSheet();
        iconSize = style.getIconSize();
        // Any exception from querying apps or building the dialog is reported to the callback as a
        // BranchError with code -110, or logged when there is no callback. It is not rethrown.
        try {
            createShareDialog();
        } catch (Exception ignore) {
            ignore.printStackTrace();
            if (callback != null) {
                callback.onLinkShareResponse(null, null, new BranchError("Trouble sharing link", -110));
            } else {
                Log.i("BranchSDK", "Unable create share options. Couldn't find applications on device to share the link.");
            }
        }
        // This call does not set the field if creation threw before builder.create(), and the
        // dismiss listener clears it again later.
        return dialog;
    }

    /**
     * <p>
     * Cancel the visible share sheet.
     * </p>
     */
    public void cancelShareLinkDialog() {
        // Dismissing fires the dismiss listener, which notifies the callback and clears the dialog
        // field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Construct the dialog to allow user to share link.
     * <p>
     * Preferred apps are listed first. When more than one preferred app is found, only those are shown
     * and a footer button reveals the full list.
     */
    private void createShareDialog() {
        final PackageManager packageManager = context.getPackageManager();
        // Despite its name, this list collects the preferred apps whose packages match
        // includeInShareSheet.
        List<ResolveInfo> appsToShareExclude = new ArrayList<>();
        List<ResolveInfo> appsToShareInclude = packageManager.queryIntentActivities(shareLinkIntent, PackageManager.MATCH_DEFAULT_ONLY);
        List<String> include = new ArrayList<>(includeInShareSheet);
        //Find only to be included apps
        for (ResolveInfo resolveInfo : appsToShareInclude) {
            String packageName = resolveInfo.activityInfo.packageName;
            boolean appFound = false;
            for (String templateString : include) {
                if (resolveInfo.activityInfo != null) {
                    String lCasePackageName = packageName.toLowerCase();
                    if (lCasePackageName.contains(templateString.toLowerCase())) {
                        appFound = true;
                        break;
                    }
                }
            }
            if (appFound) {
                appsToShareExclude.add(resolveInfo);
            }
        }
        // After this step appsToShareInclude holds only the non-preferred apps, in query order.
        appsToShareInclude.removeAll(appsToShareExclude);
        //If there are fewer than minimum specified preferred apps. Add other apps.
        if (appsToShareExclude.size() < style.getMinPreferredAppsCount()) {
            int appsToAdd = style.getMinPreferredAppsCount() - appsToShareExclude.size();
            if (appsToAdd > 0) {
                //Move the first remaining apps to the preferred list until the minimum is reached
                int appsToMove = Math.min(appsToAdd, appsToShareInclude.size());
                for (int index = 0; index < appsToMove; index++) {
                    ResolveInfo resolveInfo = appsToShareInclude.get(0);
                    appsToShareInclude.remove(resolveInfo);
                    appsToShareExclude.add(resolveInfo);
                }
            }
        }
        // The full list, preferred apps first.
        appsToShareInclude.addAll(0, appsToShareExclude);
        // Snapshot of the full, preferred-first list; both click handlers switch appList to it.
        final List<ResolveInfo> cleanedMatchingApps = new ArrayList<>(appsToShareInclude);
        // With two or more preferred apps, only those show at first and a footer offers the full
        // list. With zero or one, the full list shows at once and no footer is added.
        boolean showFooter = appsToShareExclude.size() > 1;
        appList = showFooter ? appsToShareExclude : cleanedMatchingApps;
        final AppListArrayAdapter adapter = new AppListArrayAdapter(context);
        DialogPlusBuilder builder = DialogPlus.newDialog(context)
                .setAdapter(adapter)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        // Clicks on any view id other than the two handled here are ignored.
                        if (view != null) {
                            switch (view.getId()) {
                                case R.id.close_button:
                                    cancelShareLinkDialog();
                                    break;
                                case R.id.footer_confirm_button:
                                    // Hides the footer button, then swaps the adapter over to the
                                    // full list.
                                    view.setVisibility(View.INVISIBLE);
                                    appList = cleanedMatchingApps;
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                })
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // The "more" row expands the list to every app without closing the dialog.
                        if (item instanceof ShareDialogPlusManager.MoreShareItem) {
                            appList = cleanedMatchingApps;
                            adapter.notifyDataSetChanged();
                        } else {
                            if (item instanceof ResolveInfo) {
                                ResolveInfo selectedResolveInfo = (ResolveInfo) item;
                                if (callback != null) {
                                    // The label falls back to an empty string when context has
                                    // already been cleared.
                                    String selectedChannelName = (context != null) ? selectedResolveInfo.loadLabel(context.getPackageManager()).toString() : "";
                                    callback.onChannelSelected(selectedChannelName);
                                }
                                adapter.notifyDataSetChanged();
                                // This must run before the dismiss. The dismiss listener nulls the
                                // callback that shareWithClient still needs for
                                // onLinkShareResponse, and it checks isShareInProgress, which this
                                // call sets.
                                invokeSharingClient(selectedResolveInfo);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (callback != null) {
                            callback.onShareLinkDialogDismissed();
                            // Dropped so this listener gets no further events until shareLink
                            // supplies a new one.
                            callback = null;
                        }
                        if (!isShareInProgress) {
                            // Cleaning up assigned object
                            context = null;
                            style = null;
                        }
                        // Lets cancelShareLinkDialog and later callers see that no dialog is open.
                        ShareDialogPlusManager.this.dialog = null;
                    }
                })
                .setCancelable(true)
                .setContentHolder(style.getLayoutHolder())
                .setGravity(style.getGravity())
                .setHeader(R.layout.share_header)
                .setContentWidth(RestaurantGuide.isTablet() ? Math.min(RestaurantGuide.screenHeight(), RestaurantGuide.screenWidth()) : ViewGroup.LayoutParams.MATCH_PARENT);
        if (showFooter)
            builder.setFooter(R.layout.share_footer);
        dialog = builder.create();
        // onShareLinkDialogLaunched fires only after show; an exception earlier skips it and falls
        // into shareLink's error path.
        dialog.show();
        if (callback != null) {
            callback.onShareLinkDialogLaunched();
        }
    }

    /**
     * Marks a share as in progress, takes the chosen app's label as the channel name and hands off
     * to shareWithClient. It needs context, so it must run before the dismiss listener can clear
     * it.
     */
    private void invokeSharingClient(ResolveInfo selectedResolveInfo) {
        isShareInProgress = true;
        String appName = selectedResolveInfo.loadLabel(context.getPackageManager()).toString();
        shareWithClient(selectedResolveInfo, url, appName);
    }

    /**
     * Reports the share to the callback, or logs it, before launching. CopyLinkItem rows are
     * reported but start no activity.
     */
    private void shareWithClient(ResolveInfo resolveInfo, String urlToShare, String selectedChannelName) {
        if (callback != null) {
            callback.onLinkShareResponse(urlToShare, selectedChannelName, null);
        } else {
            Log.i("BranchSDK", "Shared link with " + selectedChannelName);
        }

        if (!(resolveInfo instanceof CopyLinkItem)) {
            // Limits the intent to the chosen package; the system picks among that package's
            // matching activities.
            shareLinkIntent.setPackage(resolveInfo.activityInfo.packageName);
            String title = style.getMessageTitle();
            // The text is the style's body, a newline, then the URL. A subject is added only when
            // the title has non-blank text.
            String titleText = style.getMessageBody() + "\n" + urlToShare;
            if (title != null && title.trim().length() > 0) {
                shareLinkIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            shareLinkIntent.putExtra(Intent.EXTRA_TEXT, titleText);
            context.startActivity(shareLinkIntent);
        }
    }

    /**
     * The view definition of the single list item in the share option dialog
     */
    class ShareItemViewHolder {
        @BindView(R.id.image_view)
        ImageView image;
        @BindView(R.id.text_view)
        TextView text;

        /**
         * ButterKnife fills image and text from the row; the row itself is set non-clickable,
         * which leaves clicks to the list.
         */
        ShareItemViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
            contentView.setClickable(false);
        }

        /**
         * Sets the label and its tag to the app name. A null icon leaves the previous image in
         * place, and bounds are applied only when iconSize is non-zero.
         */
        void bind(String appName, Drawable appIcon, boolean isSelected) {
            text.setText(appName);
            text.setTag(appName);
            if (appIcon != null) {
                if (iconSize != 0) {
                    appIcon.setBounds(0, 0, iconSize, iconSize);
                }
                image.setImageDrawable(appIcon);
            }
        }
    }

    /**
     * Adapter class for preparing view for the Application list.
     */
    private class AppListArrayAdapter extends BaseAdapter {
        /**
         * At -1, isEnabled reports every row as enabled; any non-negative value would disable all
         * rows.
         */
        public int selectedPos = -1;
        private LayoutInflater inflater;

        AppListArrayAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads appList live, so swapping the field and calling notifyDataSetChanged changes
            // what is shown.
            return appList.size();
        }

        @Override
        public Object getItem(int i) {
            return appList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return selectedPos < 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemViewHolder itemViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.share_item, parent, false);
            }
            // Reuses the holder stored as the view's tag when there is one; otherwise a new holder
            // is bound to the view.
            if (convertView.getTag() != null) {
                itemViewHolder = (ShareItemViewHolder) convertView.getTag();
            } else {
                itemViewHolder = new ShareItemViewHolder(convertView);
            }
            boolean isSelected = position == selectedPos;
            ResolveInfo appInfo = (ResolveInfo) getItem(position);
            // The "more" row takes its text and icon from the style; other rows load the app's
            // label and icon through the package manager.
            if (appInfo instanceof ShareDialogPlusManager.MoreShareItem) {
                itemViewHolder.bind(style.getMoreOptionText(), style.getMoreOptionIcon(), false);
            } else {
                itemViewHolder.bind(appInfo.loadLabel(context.getPackageManager()).toString(), appInfo.loadIcon(context.getPackageManager()), isSelected);
            }
            return convertView;
        }

    }

    /**
     * The ResolveInfo class used for displaying the more option action as just another App.
     */
    private class MoreShareItem extends ResolveInfo {
        /**
         * The label and icon come from the style, so the adapter can render this row like any app
         * row.
         */
        @Override
        public CharSequence loadLabel(PackageManager pm) {
            return style.getMoreOptionText();
        }

        @Override
        public Drawable loadIcon(PackageManager pm) {
            return style.getMoreOptionIcon();
        }
    }

    /**
     * The ResolveInfo class used for displaying the copy url action as just another App.
     */
    private class CopyLinkItem extends ResolveInfo {
        /**
         * The label and icon also come from the style; shareWithClient reports this item to the
         * callback but launches nothing for it.
         */
        @Override
        public CharSequence loadLabel(PackageManager pm) {
            return style.getCopyURlText();
        }

        @Override
        public Drawable loadIcon(PackageManager pm) {
            return style.getCopyUrlIcon();
        }
    }
}
