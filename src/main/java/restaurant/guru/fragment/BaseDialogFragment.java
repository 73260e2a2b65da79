/*
 * Base for the app's dialogs. It builds a shared window with a title, a close button, a content
 * area filled by the subclass and an inline prompt that temporarily replaces that content.
 * Subclasses supply the content through getContentView and initContentView, decide on closability
 * and receive prompt results in onMessageComplete. showMessageDialog hides the content and keeps
 * the prompt's tag on the content container; OK or Cancel then restore the content and report that
 * tag with result 1 or 0. The window style and size depend on isFullscreen and the screen
 * orientation. contentInitialized stays false from creation until onStart, so text watchers skip
 * edits made while the content is being set up.
 */
package restaurant.guru.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.Callable;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.Utils;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Arguments key under which setArguments(Bundle, String) stores the caption read in
     * onCreateView.
     */
    private final static String TITLE = "TITLE";

    @BindView(R.id.dialog_title)
    TextView title;

    @BindView(R.id.close_button)
    ImageView closeButton;

    @BindView(R.id.dialog_container)
    ViewGroup dialogContainer;

    @BindView(R.id.prompt_container)
    ViewGroup promptContainer;

    @BindView(R.id.prompt_message)
    TextView messageText;

    @BindView(R.id.cancel_button)
    TextView cancelButton;

    @BindView(R.id.ok_button)
    TextView okButton;

    /**
     * Reset in onCreate and onDestroyView and set in onStart. Watchers from getTextWatcher only
     * run their check while it is true.
     */
    protected boolean contentInitialized = false;
    /**
     * Only stored and read through setSynchronizing and isSynchronizing.
     */
    protected boolean synchronizing = false;

    /**
     * OK reports result 1 and Cancel result 0 for the current prompt. The close button goes
     * through the overridden dismiss, which also hides the keyboard.
     */
    private View.OnClickListener clickListener = v -> {
            switch (v.getId()) {
                case R.id.ok_button:
                    closeMessageDialog(1);
                    break;

                case R.id.cancel_button:
                    closeMessageDialog(0);
                    break;

                case R.id.close_button:
                    dismiss();
                    break;
            }
    };

    /**
     * обёртка над {@link DialogFragment#setArguments} для записи заголовка
     */
    public void setArguments(Bundle args, String title) {
        // A null bundle is replaced with a new one so the title is always stored.
        if (args == null) {
            args = new Bundle();
        }
        args.putString(TITLE, title);
        setArguments(args);
    }

    protected void setSynchronizing(boolean synch) {
        synchronizing = synch;
    }

    public boolean isSynchronizing() {
        return synchronizing;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, isFullscreen() ? R.style.DialogFullScreen : R.style.DialogFloating);
        // Retained unless a subclass overrides getRetainDialogInstance.
        setRetainInstance(getRetainDialogInstance());
        contentInitialized = false;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained dialog, clearing the dismiss message stops the dialog's teardown with the
        // view from being delivered as a dismissal.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        contentInitialized = false;
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowSize();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_window, container, false);

        // контейнер диалога и контейнер сообщения
        dialogContainer = view.findViewById(R.id.dialog_container);
        // These fields are looked up by hand because the containers are needed before
        // ButterKnife.bind runs. bind later assigns them again, along with title and closeButton.
        promptContainer = view.findViewById(R.id.prompt_container);
        messageText = promptContainer.findViewById(R.id.prompt_message);
        cancelButton = promptContainer.findViewById(R.id.cancel_button);
        okButton = promptContainer.findViewById(R.id.ok_button);

        // содержимое диалога предоставляет дочерний класс
        ViewGroup contentView = getContentView(inflater, dialogContainer);
        // initContentView below receives child 0 of this container, which is this content view
        // only if the layout's container starts empty.
        dialogContainer.addView(contentView);

        ButterKnife.bind(this, view);

        // The prompt stays hidden until showMessageDialog is called.
        promptContainer.setVisibility(View.GONE);

        // обработчики кнопок сообщения
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // инициализация дочернего класса
        initContentView(dialogContainer.getChildAt(0));

        // getString returns null when no title was stored. TextUtils.isEmpty treats that like an
        // empty caption and hides the title.
        String caption = "";
        if (getArguments() != null)
            caption = getArguments().getString(TITLE);

        if (title != null) {
            title.setTypeface(Utils.robotoRegular);
            title.setText(caption);
            title.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
        }

        closeButton.setVisibility(isClosable() ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Text watchers are enabled only now, after initContentView has filled the fields, and the
        // window is sized for the current orientation.
        contentInitialized = true;
        updateWindowSize();
    }

    /**
     * In landscape a floating dialog is as wide as the shorter screen side: for example, a 1920 by
     * 1080 screen gives width 1080. Otherwise the width matches the parent. Height wraps the
     * content unless the dialog is fullscreen.
     */
    private void updateWindowSize() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int orientation = getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            int dialogWidth;
            int dialogHeight;

            if (isLandscape && !isFullscreen()) {
                int minPortraitWidth = Math.min(RestaurantGuide.screenHeight(), RestaurantGuide.screenWidth());
                dialogWidth = minPortraitWidth;
            } else {
                dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (!isFullscreen())
                dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            else dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;

            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    /**
     * The check runs on every edit once content is initialized. Its return value is ignored, and
     * any exception is printed and swallowed so typing is not interrupted.
     */
    protected TextWatcher getTextWatcher(Callable checkFunction) {
        return new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contentInitialized && checkFunction != null) {
                    try {
                        checkFunction.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected abstract ViewGroup getContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract boolean isClosable();

    protected abstract void initContentView(View content);

    protected abstract void onMessageComplete(int messageTag, int messageResult);

    public boolean getRetainDialogInstance() {
        return true;
    }

    /**
     * Dialogs are fullscreen on devices that are not tablets, and floating on tablets.
     */
    protected boolean isFullscreen() {
        return !RestaurantGuide.isTablet();
    }

    /**
     * Hides the soft keyboard using the token of the dialog window's focused view, or a null token
     * when nothing has focus. When hideDialog is true it also dismisses the dialog.
     */
    public void hideKeyboard(boolean hideDialog) {
        Context context = getContext();
        if (context == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusedView = null;
            if (getDialog() != null && getDialog().getWindow() != null) {
                focusedView = getDialog().getWindow().getCurrentFocus();
            }
            if (focusedView == null) {
                imm.hideSoftInputFromWindow(null, 0);
            } else {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }

        if (hideDialog) {
            // Dismissing while allowing state loss means this also works after the fragment's
            // state has been saved.
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss hides the keyboard first, then goes through dismissAllowingStateLoss.
        // super.dismiss is not called.
        hideKeyboard(true);
    }

    protected void showMessageDialog(int tag, String message, boolean showCancel) {
        // The tag must be positive because closeMessageDialog writes 0 as the no-prompt value. An
        // empty message shows nothing.
        if (tag <= 0 || TextUtils.isEmpty(message))
            return;

        dialogContainer.setVisibility(View.GONE);
        promptContainer.setVisibility(View.VISIBLE);
        // The tag travels on the container view so closeMessageDialog can hand it back to
        // onMessageComplete.
        dialogContainer.setTag(tag);

        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        messageText.setText(message);
    }

    protected void closeMessageDialog(int messageResult) {
        dialogContainer.setVisibility(View.VISIBLE);
        promptContainer.setVisibility(View.GONE);
        // This is the tag stored by showMessageDialog for the prompt being closed.
        int tag = (int) dialogContainer.getTag();
        onMessageComplete(tag, messageResult);

        // Reset only after the callback, so onMessageComplete can open a new prompt with a
        // different tag.
        dialogContainer.setTag(0);
    }
}
