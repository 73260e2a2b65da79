/*
 * Subscription offer dialog. onCreateView reads SubscriptionParams from FiltersData, falling back
 * to a fresh instance. It fills the title, feature list and up to two purchase buttons, whose tags
 * hold product ids, and loads a background image with the params' color as placeholder. onStart
 * sizes the window, and every dismissal is recorded through FiltersData.subscriptionShown.
 * showDialog is the entry point: it shows the dialog under the tag subscription_dialog and sends
 * an open statistic, marked manual or reminder.
 */
package restaurant.guru.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.command.CommandSubscriptionsStat;
import restaurant.guru.protocol.SubscriptionParams;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;

public class SubscriptionDialogFragment extends DialogFragment {
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.selling_text)
    TextView sellingText;
    @BindView(R.id.features_title)
    TextView featuresTitle;
    @BindView(R.id.btn_sub_short)
    TextView btnSubShort;
    @BindView(R.id.btn_sub_long)
    TextView btnSubLong;
    @BindView(R.id.subs_bg)
    ImageView background;
    @BindView(R.id.feature_list_container)
    LinearLayout featureListContainer;

    private SubscriptionParams params;

    /**
     * Shared by both purchase buttons; the product id comes from the view tag set in onCreateView.
     */
    private final View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String productId = (String) v.getTag();
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a floating dialog and other devices full screen; the retained instance
        // survives configuration changes.
        setStyle(DialogFragment.STYLE_NORMAL, RestaurantGuide.isTablet() ? R.style.DialogFloating : R.style.DialogFullScreen);
        setRetainInstance(true);
    }

    /**
     * Empty text adds nothing and returns null, so blank feature entries are skipped.
     */
    private TextView createFeatureTextView(LayoutInflater inflater, ViewGroup container, String text) {
        TextView textView = null;
        if (!TextUtils.isEmpty(text)) {
            textView = (TextView) inflater.inflate(R.layout.subscription_feature_item,
                    container, false);
            textView.setTypeface(Utils.robotoMedium);
            textView.setText(text);
            container.addView(textView);
        }
        return textView;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        params = FiltersData.getSubscriptionParams() != null ? FiltersData.getSubscriptionParams() : new SubscriptionParams();
        View rootView = inflater.inflate(R.layout.subscriprtion_dialog, container, false);
        ButterKnife.bind(this, rootView);
        sellingText.setTypeface(Utils.caveatBrushRegular);
        featuresTitle.setTypeface(Utils.robotoMedium);
        btnSubShort.setTypeface(Utils.robotoMedium);
        btnSubLong.setTypeface(Utils.robotoMedium);
        sellingText.setText(params.sellingTitle);

        // Literal backslash-n pairs in listTitle become spaces on tablets and real line breaks
        // elsewhere, so "Best\nDeals" shows as "Best Deals" on a tablet. An empty title becomes a
        // single space.
        String listTitleString = !TextUtils.isEmpty(params.listTitle) ? RestaurantGuide.isTablet() ? params.listTitle.replace("\\n", " ") : params.listTitle.replace("\\n", "\n") : " ";
        featuresTitle.setText(listTitleString);

        if (params != null && params.featureList != null) {
            for (String feature : params.featureList) {
                createFeatureTextView(inflater, featureListContainer, feature);
            }
        }

        // Either slot may be null, which hides its button and blanks its text below.
        SubscriptionParams.Subscription subscription1 = params.getSubscription(0);
        SubscriptionParams.Subscription subscription2 = params.getSubscription(1);

        // A button shows only when its subscription has a nonempty id, and that id becomes the tag
        // the click listener reads.
        btnSubShort.setVisibility(subscription1 != null && !TextUtils.isEmpty(subscription1.id) ? View.VISIBLE : View.GONE);
        btnSubLong.setVisibility(subscription2 != null && !TextUtils.isEmpty(subscription2.id) ? View.VISIBLE : View.GONE);

        btnSubShort.setTag(subscription1 != null ? subscription1.id : null);
        btnSubLong.setTag(subscription2 != null ? subscription2.id : null);

        btnSubShort.setText(subscription1 != null ? subscription1.text : "");
        btnSubLong.setText(subscription2 != null ? subscription2.text : "");

        View.OnClickListener onClickListener1 = subscription1 != null ? purchaseClickListener : null;
        btnSubShort.setOnClickListener(onClickListener1);
        View.OnClickListener onClickListener2 = subscription2 != null ? purchaseClickListener : null;
        btnSubLong.setOnClickListener(onClickListener2);
        // The solid background color stands in until the image loads; if no Glide request is
        // available, only the layout's own background remains.
        ColorDrawable backgroundPlaceHolder = new ColorDrawable(params.backgroundColor);
        GlideAppProxy glideApp = GlideAppModule.getRequest(getContext());
        if (glideApp != null) {
            glideApp.load(params.background)
                    .placeholder(backgroundPlaceHolder)
                    .into(background);
        }
        closeButton.setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message means tearing down a retained dialog's view does not
        // deliver a dismiss event that would count as the dialog being shown.
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, including the close button and cancel, marks the offer as shown.
        FiltersData.subscriptionShown();
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Width is the shorter screen side, scaled: a 1200×1920 large tablet gets 960 px and a
            // 1080×1920 phone gets 1080 px; height fills the screen.
            float k = (RestaurantGuide.isLargeTablet()) ? 0.8f : 1.0f;
            float width = Math.min(RestaurantGuide.screenHeight(), RestaurantGuide.screenWidth()) * k;
            dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static void showDialog(FragmentManager fragmentManager, boolean manual) {
        SubscriptionDialogFragment dialogFragment = new SubscriptionDialogFragment();
        dialogFragment.setCancelable(true);
        dialogFragment.show(fragmentManager, "subscription_dialog");
        // The open statistic is sent right after show; its two action values separate user-opened
        // from reminder-opened.
        new CommandSubscriptionsStat(null, manual ? CommandSubscriptionsStat.Action.OPEN_MANUAL : CommandSubscriptionsStat.Action.OPEN_REMIND, null)
                .execute();
    }

}
