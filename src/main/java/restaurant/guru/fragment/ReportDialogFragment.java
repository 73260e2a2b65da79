/*
 * Shows a non-cancelable dialog where the user reports a photo or a review by entering an optional
 * email and a required description. showDialog stores both ids in the fragment arguments.
 * initContentView attaches validators to the two fields and wires email suggestions and the send
 * button. Pressing send validates both fields, then builds a CommandSendReport from whichever id
 * is present and executes it. The command reports back through commandListener, which toggles the
 * loading panel and the synchronizing flag, shows the error on failure, and thanks the user and
 * dismisses the dialog on success.
 */
package restaurant.guru.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.Callable;

import restaurant.guru.R;
import restaurant.guru.adapter.EmailsAutocompleteAdapter;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandHandlerWrapper;
import restaurant.guru.command.CommandSendReport;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ILifecycleCommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.util.Utils;

public class ReportDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by showDialog and read in onClick; when both ids are set, the photo id
     * wins.
     */
    private static final String PHOTO_ID = "PHOTO_ID";
    private static final String REVIEW_ID = "REVIEW_ID";

    @BindView(R.id.email_input_layout)
    protected TextInputLayout emailInputLayout;
    @BindView(R.id.report_input_layout)
    protected TextInputLayout reportInputLayout;
    @BindView(R.id.loading_panel)
    protected ViewFlipper loadingPanel;
    @BindView(R.id.send_button)
    protected Button sendButton;

    /**
     * Either id may be null or empty: onClick falls back from the photo id to the review id and
     * sends nothing if both are empty. setCancelable(false) stops back presses and outside taps
     * from dismissing the dialog.
     */
    public static void showDialog(FragmentManager fragmentManager, String photoId, String reviewId)
    {
        final Bundle bundle = new Bundle();
        bundle.putString(PHOTO_ID, photoId);
        bundle.putString(REVIEW_ID, reviewId);
        final ReportDialogFragment fragment = new ReportDialogFragment();
        fragment.setArguments(bundle, Utils.getString(R.string.what_wrong_with_content));
        fragment.setCancelable(false);
        fragment.show(fragmentManager, "report_dialog");
    }

    @Override
    protected ViewGroup getContentView(LayoutInflater inflater, ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.report_panel, parent, false);
    }

    @Override
    protected void initContentView(final View v) {
        // Nothing is wired when either TextInputLayout lacks an EditText, so the send button then
        // gets no click listener and the dialog cannot submit.
        if (emailInputLayout.getEditText() != null &&
                reportInputLayout.getEditText() != null)
        {
            // Hands checkReport to getTextWatcher as a Callable, so the watcher on the report
            // field can re-run the check as the text changes.
            reportInputLayout.getEditText().addTextChangedListener(getTextWatcher(new Callable() {
                @Override
                public Object call() throws Exception {
                    return checkReport();
                }
            }));

            emailInputLayout.getEditText().addTextChangedListener(getTextWatcher(new Callable() {
                @Override
                public Object call() throws Exception {
                    return checkEmail();
                }
            }));

            // The cast assumes the email layout wraps an AutoCompleteTextView; any other EditText
            // type throws ClassCastException here.
            final AutoCompleteTextView emailEditField = (AutoCompleteTextView) emailInputLayout.getEditText();
            emailEditField.setAdapter(new EmailsAutocompleteAdapter(getContext()));
            // Picking a suggestion writes it into the field, which also fires the email watcher,
            // and then drops focus.
            emailEditField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    emailEditField.setText((String) parent.getItemAtPosition(position));
                    emailEditField.clearFocus();
                }
            });

            reportInputLayout.getEditText().setOnEditorActionListener(keyboardListener);
            reportInputLayout.getEditText().clearFocus();
            emailInputLayout.getEditText().clearFocus();

            sendButton.setOnClickListener(this);
        }
    }

    /**
     * Treats the keyboard's search and next actions as done: it hides the keyboard and returns
     * true to consume the action, so focus does not move on. Other actions return false and get
     * default handling.
     */
    private final TextView.OnEditorActionListener keyboardListener
            = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_NEXT) {

                hideKeyboard(false);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(false);
    }

    /**
     * Returns true when the field is valid. An empty email counts as valid, and a hidden email
     * layout skips the pattern check, so no error is shown in either case.
     */
    private boolean checkEmail()
    {
        String errorString = "";

        final Editable value = emailInputLayout.getEditText().getText();
        if (emailInputLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(value) && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                errorString = getResources().getString(R.string.feedback_email_notvalid);
            }
        }
        // An empty string hides any previous error on the layout.
        emailInputLayout.setError(errorString);
        return TextUtils.isEmpty(errorString);
    }

    private boolean checkReport()
    {
        String errorString = "";
        if (TextUtils.isEmpty(reportInputLayout.getEditText().getText())) {
            // A single space makes the error non-empty, so the layout enters its error state
            // without visible text and the method returns false.
            errorString = " ";
        }
        reportInputLayout.setError(errorString);
        return TextUtils.isEmpty(errorString);
    }

    @Override
    public void onClick(View v) {
        hideKeyboard(false);
        // The single & runs both validators even when the email fails, so one tap marks both
        // fields. The && terms then require arguments to be present and no send already in
        // progress, which blocks double submits.
        if (checkEmail() & checkReport() && getArguments() != null && !isSynchronizing()) {
            final String photoId = getArguments().getString(PHOTO_ID);
            // A photo id is parsed with Long.parseLong, so it must be numeric or a
            // NumberFormatException is thrown; a review id is passed on as a string.
            if (!TextUtils.isEmpty(photoId)) {
                new CommandSendReport(commandListener, Long.parseLong(photoId), emailInputLayout.getEditText().getText().toString(), reportInputLayout.getEditText().getText().toString()).execute();
            } else {
                final String reviewId = getArguments().getString(REVIEW_ID);
                if (!TextUtils.isEmpty(reviewId)) {
                    new CommandSendReport(commandListener, reviewId, emailInputLayout.getEditText().getText().toString(), reportInputLayout.getEditText().getText().toString()).execute();
                }
            }
        }
    }

    /**
     * Receives state changes from CommandSendReport and exposes this fragment's lifecycle to
     * CommandHandlerWrapper. Every callback returns false.
     */
    private final ICommand commandListener = new CommandHandlerWrapper(new ILifecycleCommand() {
        @Override
        public boolean onCommandProgress(Command command, int progress) {
            return false;
        }

        @Override
        public boolean onCommandState(Command command, ICommand.CommandState state) {
            // The cast holds because onClick is the only place that hands this listener to a
            // command, and it always passes a CommandSendReport.
            final CommandSendReport paramList = (CommandSendReport) command;
            switch (state)
            {
                case FAILED:
                    Toast.makeText(getActivity(), paramList.getError(), Toast.LENGTH_SHORT).show();
                    break;
                // STARTED and FINISHED bracket the request. The loading panel shows child 1 while
                // busy and returns to child 0 afterwards, and the synchronizing flag blocks new
                // sends in between.
                case STARTED:
                    setSynchronizing(true);
                    loadingPanel.setDisplayedChild(1);
                    break;
                case FINISHED:
                    setSynchronizing(false);
                    loadingPanel.setDisplayedChild(0);
                    break;
                case SUCCESS:
                    Toast.makeText(getActivity(), getResources().getString(R.string.poll_thanks), Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
            }
            return false;
        }

        @Override
        public Lifecycle getLifecycle() {
            return ReportDialogFragment.this.getLifecycle();
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError protocolError) {
            return false;
        }
    }, false);

    @Override
    protected boolean isFullscreen() {
        return false;
    }

    @Override
    protected boolean isClosable() {
        return true;
    }

    @Override
    protected void onMessageComplete(int requestId, int buttonTypeId) {
    }
}
