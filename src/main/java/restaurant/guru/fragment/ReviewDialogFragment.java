/*
 * Shows a non-cancelable dialog where the user writes a restaurant review or, in photo-only mode,
 * only attaches photos, and then sends it. The static showDialog overloads put the restaurant id
 * and either a Review or a list of ReviewImage into the arguments. onCreateDialog restores the
 * UserReview draft and the mode, and initContentView fills the form, wires the listeners and sets
 * up the photo list. On send the form is validated, copied into the draft and posted with
 * CommandSendReview, while removing a photo that has an http(s) URI and a known image id posts
 * CommandRemovePhoto. Both commands report back through commandListener, which toggles the
 * synchronizing flag, the loading panel and the adapter's deleting marks, and informs the host
 * activity through onReviewSendListener.
 */
package restaurant.guru.fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import restaurant.guru.R;
import restaurant.guru.activity.RegisterableForResultActivity;
import restaurant.guru.adapter.BaseListRecyclerAdapter;
import restaurant.guru.adapter.EmailsAutocompleteAdapter;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandHandlerWrapper;
import restaurant.guru.command.CommandRemovePhoto;
import restaurant.guru.command.CommandSendReview;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ILifecycleCommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.protocol.Photo;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.ReviewImage;
import restaurant.guru.protocol.UserProfile;
import restaurant.guru.protocol.UserReview;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.PhotoPicker;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

/**
 * The host receives results only if it implements onReviewSendListener, and photo picking works
 * only when the host is a RegisterableForResultActivity.
 */
public class ReviewDialogFragment extends BaseDialogFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, PhotoPicker.OnPhotoSelected {

    /**
     * Bundle key for the UserReview draft. onSaveInstanceState writes it, and onCreateDialog reads
     * it back from the saved state or, when there is none, from the arguments.
     */
    private static final String EDITED_REVIEW = "EDITED_REVIEW";
    private static final String USER_PHOTOS = "USER_PHOTOS";
    private static final String USER_REVIEW = "USER_REVIEW";
    /**
     * Holds true when the photos overload built the dialog and false when the Review overload did.
     */
    private static final String ONLY_PHOTO = "ONLY_PHOTO";

    /**
     * Set only when the host activity implements the interface and null otherwise, in which case a
     * successful send does not dismiss the dialog.
     */
    private onReviewSendListener reviewListener;
    private boolean onlyPhoto = false;
    /**
     * Draft that holds what will be sent; onCreateDialog replaces it, using a fresh UserReview(0)
     * whenever nothing was stored.
     */
    private UserReview editedReview = new UserReview(0);

    @BindView(R.id.name_input_layout)
    protected TextInputLayout nameInputLayout;
    @BindView(R.id.email_input_layout)
    protected TextInputLayout emailInputLayout;
    @BindView(R.id.review_input_layout)
    protected TextInputLayout reviewInputLayout;
    @BindView(R.id.user_review)
    protected EditText reviewContent;
    @BindView(R.id.rating)
    protected RatingBar reviewRating;
    @BindView(R.id.loading_panel)
    protected ViewFlipper loadingPanel;
    @BindView(R.id.send_button)
    protected Button sendButton;
    @BindView(R.id.add_photo_btn)
    protected View addPhotoButton;
    @BindView(R.id.photos_list)
    protected RecyclerView photosList;
    @BindView(R.id.review_form)
    protected View reviewForm;

    /**
     * Stays null, like photoPicker, when the host is not a RegisterableForResultActivity, and
     * updatePhotos checks for that.
     */
    private PhotosAdapter photosAdapter;
    // Consumes the search and next IME actions
    private final TextView.OnEditorActionListener keyboardListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT;
        }
    };

    private PhotoPicker photoPicker;

    /**
     * Chooses the overload by mode: photo-only passes just the review's images, or null when there
     * is no review, so the review text is not carried over.
     */
    public static void showDialog(FragmentManager fragmentManager, long restaurantId, String restaurantName, Review review, boolean onlyPhoto) {
        if (onlyPhoto) {
            showDialog(fragmentManager, restaurantId, restaurantName, review != null ? review.images : null);
        } else {
            showDialog(fragmentManager, restaurantId, restaurantName, review);
        }
    }

    /**
     * The title is built from the restaurant name, and setCancelable(false) keeps back presses and
     * outside taps from closing the dialog.
     */
    public static void showDialog(FragmentManager fragmentManager, long restaurantId, String restaurantName, Review review) {
        Bundle args = new Bundle();
        args.putLong("RESTAURANT_ID", restaurantId);
        args.putParcelable(USER_REVIEW, review);
        args.putBoolean(ONLY_PHOTO, false);

        ReviewDialogFragment fragment = new ReviewDialogFragment();
        fragment.setArguments(args, Utils.getString(R.string.write_review_restaurant_name, restaurantName));
        fragment.setCancelable(false);
        fragment.show(fragmentManager, "review_dialog");
    }

    /**
     * Photo-only variant; the list may be null and is handed unchanged to
     * UserReview.setUserPhotos.
     */
    public static void showDialog(FragmentManager fragmentManager, long restaurantId, String restaurantName, ArrayList<ReviewImage> photos) {
        Bundle args = new Bundle();
        args.putLong("RESTAURANT_ID", restaurantId);
        args.putParcelableArrayList(USER_PHOTOS, photos);
        args.putBoolean(ONLY_PHOTO, true);

        ReviewDialogFragment fragment = new ReviewDialogFragment();
        fragment.setArguments(args, Utils.getString(R.string.add_photo_rest, restaurantName));
        fragment.setCancelable(false);
        fragment.show(fragmentManager, "review_dialog");
    }

    /**
     * The listener, the draft and onlyPhoto are all set here, before super.onCreateDialog builds
     * the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() instanceof onReviewSendListener) {
            reviewListener = (onReviewSendListener) getActivity();
        }

        // Saved state is preferred; the arguments are consulted only when there is no saved state,
        // and a null result from either falls through to the check below.
        editedReview = savedInstanceState != null
            ? savedInstanceState.getParcelable(EDITED_REVIEW)
            : getArguments() != null
                ? getArguments().getParcelable(EDITED_REVIEW)
                : null;

        if (editedReview == null) {
            editedReview = new UserReview(0);
        }

        if (getArguments() != null) {
            onlyPhoto = getArguments().getBoolean(ONLY_PHOTO);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Loads the passed review, the restaurant id (0 without arguments) and the stored profile into
     * the draft, then shows the draft's values in the form. Name and email are asked for when no
     * profile exists or when the review belongs to another user: with profile id 7, a review
     * userId of 3 shows the fields, while 7 or 0 hides them.
     */
    private void setUserReview() {
        Review userReview = getArguments() != null ? getArguments().<Review>getParcelable(USER_REVIEW) : null;
        long restaurantId = getArguments() != null ? getArguments().getLong("RESTAURANT_ID") : 0;
        UserProfile profile = StoredData.get(getContext()).getUserProfile();
        boolean needEnterNameAndEmail = profile == null;

        if (userReview != null && profile != null) {
            needEnterNameAndEmail = userReview.userId > 0 && userReview.userId != profile.id;
        }
        editedReview.setUserReview(restaurantId, userReview, profile);

        nameInputLayout.setVisibility(needEnterNameAndEmail ? View.VISIBLE : View.GONE);
        emailInputLayout.setVisibility(needEnterNameAndEmail ? View.VISIBLE : View.GONE);

        if (editedReview != null) {
            nameInputLayout.getEditText().setText(editedReview.getName());
            emailInputLayout.getEditText().setText(editedReview.getEmail());
            reviewContent.setText(editedReview.getReview());
            reviewRating.setRating(editedReview.getRating());
        } else {
            reviewRating.setRating(1);
        }
    }

    /**
     * Photo-only counterpart of setUserReview, which relies on the arguments set by showDialog.
     */
    private void setUserPhotos() {
        long restaurantId = getArguments().getLong("RESTAURANT_ID", 0);
        ArrayList<ReviewImage> photos = getArguments().getParcelableArrayList(USER_PHOTOS);
        editedReview.setUserPhotos(restaurantId, photos);
    }

    @Override
    protected ViewGroup getContentView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.review_panel, container, false);
    }

    @Override
    protected boolean isClosable() {
        return true;
    }

    @Override
    protected void onMessageComplete(int messageType, int commandId) {

    }

    /**
     * Photo features exist only with a RegisterableForResultActivity host, which PhotoPicker
     * needs; otherwise the add button is hidden and photoPicker and photosAdapter stay null.
     */
    @Override
    protected void initContentView(View content) {
        if (getActivity() != null && getActivity() instanceof RegisterableForResultActivity) {
            addPhotoButton.setVisibility(View.VISIBLE);
            addPhotoButton.setOnClickListener(this);
            photoPicker = new PhotoPicker(((RegisterableForResultActivity) getActivity()), this);
            photosAdapter = new PhotosAdapter(getActivity());
            photosList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            photosList.requestDisallowInterceptTouchEvent(false);
            photosList.setAdapter(photosAdapter);
        } else {
            addPhotoButton.setVisibility(View.GONE);
        }

        // In photo-only mode the text form is hidden, leaving only the photo list and the add
        // button.
        reviewForm.setVisibility(onlyPhoto ? View.GONE : View.VISIBLE);

        if (!onlyPhoto)
            setUserReview();
        else
            setUserPhotos();

        // Runs after the draft is filled, so the list and add button reflect the photos the draft
        // already holds.
        updatePhotos();

        // Name and email each get a watcher built around their own check, so the error on that
        // field can follow the user's edits.
        nameInputLayout.getEditText().addTextChangedListener(getTextWatcher(new Callable() {
            @Override
            public Object call() throws Exception {
                return checkUserName();
            }
        }));

        emailInputLayout.getEditText().addTextChangedListener(getTextWatcher(new Callable() {
            @Override
            public Object call() throws Exception {
                return checkEmail();
            }
        }));

        // The layout must place an AutoCompleteTextView inside the email layout or this cast
        // fails; picking a suggestion writes it into the field and drops focus.
        final AutoCompleteTextView emailEditField = (AutoCompleteTextView) emailInputLayout.getEditText();
        emailEditField.setAdapter(new EmailsAutocompleteAdapter(getContext()));
        emailEditField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View clickedView, int position, long id) {
                String selectedValue = (String) adapter.getItemAtPosition(position);
                emailEditField.setText(selectedValue);
                emailEditField.clearFocus();
            }
        });
        // Focus is cleared from every field and given to the send button last, so no input field
        // holds focus when the dialog opens.
        emailEditField.clearFocus();

        nameInputLayout.getEditText().clearFocus();
        reviewInputLayout.getEditText().clearFocus();

        reviewContent.setOnEditorActionListener(keyboardListener);

        reviewRating.setOnRatingBarChangeListener(this);
        // Whole-star steps keep the rating integral, so the int cast in onClick loses nothing.
        reviewRating.setStepSize(1);
        sendButton.setOnClickListener(this);
        sendButton.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(EDITED_REVIEW, editedReview);
    }

    /**
     * In photo-only mode the draft alone decides validity; the hidden text fields are not checked.
     */
    private boolean validateReview() {
        if (onlyPhoto) {
            return editedReview.isValid(true);
        } else {
            boolean ratingNotSet = reviewRating.getRating() > 0;
            if (!ratingNotSet)
                Toast.makeText(getContext(), R.string.review_set_rating, Toast.LENGTH_SHORT).show();
            // The non-short-circuit & makes every check run, so all invalid fields show their
            // errors at once instead of only the first one.
            return checkUserName() & ratingNotSet & checkEmail() & checkReview();
        }
    }

    /**
     * Only a visible, empty name field fails; it gets an error text and a hint with a red asterisk
     * after the label. A hidden field always passes, and setError with an empty string clears any
     * earlier error.
     */
    private boolean checkUserName() {
        String error = "";
        if (nameInputLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameInputLayout.getEditText().getText())) {
            error = getResources().getString(R.string.review_username_too_short);
            String before = getResources().getString(R.string.write_review_form_name_field);
            SpannableString hint = new SpannableString(before + "*");
            // The span covers only the asterisk, from before.length() to one past it; for a
            // four-character label that is index 4 to 5.
            hint.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_red)),
                before.length(),
                before.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameInputLayout.getEditText().setHint(hint);
        }
        nameInputLayout.setError(error);

        return TextUtils.isEmpty(error);
    }

    /**
     * Checks only while the email field is visible: an empty field gets one message, and text that
     * does not match Patterns.EMAIL_ADDRESS gets another.
     */
    private boolean checkEmail() {
        Editable emailText = emailInputLayout.getEditText().getText();
        String isEmailOk = "";

        if (emailInputLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(emailText)) {
                isEmailOk = getResources().getString(R.string.enter_your_email);
            } else {
                if(!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                    isEmailOk = getResources().getString(R.string.feedback_email_notvalid);
                }
            }
        }

        emailInputLayout.setError(isEmailOk);

        return TextUtils.isEmpty(isEmailOk);
    }

    /**
     * An empty review gets a single space as its error, which marks the field without showing
     * text; because isEmpty(" ") is false, the check returns false.
     */
    private boolean checkReview() {
        String error = "";
        if (TextUtils.isEmpty(reviewInputLayout.getEditText().getText())) {
            error = " ";
        }
        reviewInputLayout.setError(error);

        return TextUtils.isEmpty(error);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the activity listener and the rating callback are dropped, so neither keeps a
        // reference after destruction.
        reviewListener = null;
        reviewRating.setOnRatingBarChangeListener(null);
    }

    @Override
    public void onClick(View v) {
        hideKeyboard(false);

        switch (v.getId()) {
            case R.id.send_button:
                // Validation runs before the synchronizing check, so errors show even while a
                // command runs, and a new send is refused until the running command reports
                // FINISHED.
                if (!validateReview())
                    return;
                if (isSynchronizing())
                    return;

                // Form values are copied into the draft only now, just before sending; in
                // photo-only mode the hidden fields are copied as well.
                editedReview.setRating((int)reviewRating.getRating());
                editedReview.setName(nameInputLayout.getEditText().getText().toString());
                editedReview.setEmail(emailInputLayout.getEditText().getText().toString());
                editedReview.setReview(reviewContent.getText().toString());

                // A non-empty email is stored through StoredData.addUserEmail before sending,
                // whether or not the send later succeeds.
                if (editedReview.getEmail() != null && editedReview.getEmail().length() > 0) {
                    StoredData.addUserEmail(getContext(), editedReview.getEmail());
                }

                // onlyPhoto is passed to CommandSendReview, and its results come back through
                // commandListener.
                new CommandSendReview(editedReview, onlyPhoto, commandListener).execute();
                break;

            case R.id.add_photo_btn:
                if (photoPicker != null) {
                    photoPicker.pick();
                }
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

    }

    @Override
    public void onPhotoSelected(Uri uri) {
        Utils.log("Image picked: " + uri);
        // When addPhoto returns false the draft is unchanged, so the list is refreshed only when a
        // photo was actually added.
        if (editedReview.addPhoto(uri)) {
            updatePhotos();
        }
    }

    /**
     * A photo with an http or https scheme and a known image id is removed remotely through
     * CommandRemovePhoto and only marked as deleting until the command succeeds. Every other
     * photo, and any photo picked while a command is running, is dropped from the draft at once.
     */
    private void removePhoto(Uri photo) {
        Utils.log("Image removed: " + photo);
        if (photo.getScheme().startsWith("http") && !isSynchronizing()) {
            String imageId = editedReview.getImageId(photo);
            if (imageId != null) {
                new CommandRemovePhoto(photo, editedReview.restaurantId, imageId, commandListener).execute();
                photosAdapter.notifyBeingDeleted(photo);
            } else {
                editedReview.removePhoto(photo);
                updatePhotos();
            }
        } else {
            editedReview.removePhoto(photo);
            updatePhotos();
        }
    }

    private void updatePhotos() {
        // The add button is hidden whenever hasPhotos(5) holds or no picker exists.
        addPhotoButton.setVisibility(photoPicker == null || editedReview.hasPhotos(5) ? View.GONE : View.VISIBLE);
        if (editedReview.hasPhotos() && photosAdapter != null) {
            photosList.setVisibility(View.VISIBLE);
            photosAdapter.setData(editedReview.getPhotoUri());
        } else {
            photosList.setVisibility(View.GONE);
        }
    }

    /**
     * STARTED sets the synchronizing flag and, for a send, switches the loading panel to child 1.
     * SUCCESS either reports the added photos and closes the dialog, or removes the deleted photo
     * and informs the listener. FAILED shows a toast, and FINISHED clears the flag and the
     * deleting mark and switches the panel back to child 0.
     */
    private final ICommand commandListener = new CommandHandlerWrapper(new ILifecycleCommand() {

        @Override
        public Lifecycle getLifecycle() {
            return ReviewDialogFragment.this.getLifecycle();
        }

        @Override
        public boolean onCommandState(Command command, ICommand.CommandState commandState) {
            switch (commandState) {
                case STARTED:
                    setSynchronizing(true);
                    if (command instanceof CommandSendReview) {
                        loadingPanel.setDisplayedChild(1);
                    }
                    break;

                case SUCCESS:
                    if (command instanceof CommandSendReview) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.thanks_for_review, Toast.LENGTH_SHORT).show();
                        }
                        CommandSendReview reviewCommand = (CommandSendReview) command;
                        // Without a listener the thank-you toast still shows, but the dialog stays
                        // open.
                        if (reviewListener != null) {
                            Photo[] photos = reviewCommand.getAddedPhotos();
                            reviewListener.reviewSend(photos);
                            dismiss();
                        }
                    }
                    if (command instanceof CommandRemovePhoto) {
                        CommandRemovePhoto removePhotoCommand = (CommandRemovePhoto) command;
                        // The photo leaves the draft only once the remove command has succeeded;
                        // until then the adapter only marks it as deleting.
                        editedReview.removePhoto(removePhotoCommand.getUri());
                        if (reviewListener != null) {
                            reviewListener.photoDeleted(removePhotoCommand.getImageId());
                        }
                        updatePhotos();
                    }
                    break;

                case FAILED:
                    if (getActivity() != null) {
                        if (command instanceof CommandRemovePhoto) {
                            Toast.makeText(getActivity(), R.string.remove_photo_error, Toast.LENGTH_SHORT).show();
                        }
                        if (command instanceof CommandSendReview) {
                            Toast.makeText(getActivity(), R.string.review_not_sent, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case FINISHED:
                    // Clears the flag set at STARTED, so sending and remote removal are accepted
                    // again.
                    setSynchronizing(false);
                    if (command instanceof CommandRemovePhoto) {
                        // notifyDeleteFinished ignores a URI that was never marked.
                        photosAdapter.notifyDeleteFinished(((CommandRemovePhoto) command).getUri());
                    }
                    if (command instanceof CommandSendReview) {
                        loadingPanel.setDisplayedChild(0);
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean onCommandProgress(Command command, int i) {
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError protocolError) {
            return false;
        }
    }, true);

    /**
     * Implemented by the host activity: reviewSend receives the photos added by a successful send,
     * and photoDeleted receives the image id of a photo removed remotely.
     */
    public interface onReviewSendListener {
        void reviewSend(Photo[] images);
        void photoDeleted(String imageId);
    }

    /**
     * Shows the draft's photo URIs in a horizontal list and puts a progress state on those whose
     * removal is pending.
     */
    private class PhotosAdapter extends BaseListRecyclerAdapter<Uri> {

        /**
         * URIs with a pending CommandRemovePhoto; because it is a set, marking the same URI twice
         * keeps a single entry.
         */
        private final Set<Uri> photosBeingDeleted = new HashSet<>();

        public PhotosAdapter(Context context) {
            super(context, (CommonViewHolder.ReloadListener) null, null);
        }

        /**
         * Redraws only if the URI was marked, so finishing an unknown removal does nothing.
         */
        public void notifyDeleteFinished(Uri uri) {
            if (photosBeingDeleted.contains(uri)) {
                photosBeingDeleted.remove(uri);
                notifyDataSetChanged();
            }
        }

        public void notifyBeingDeleted (Uri uri) {
            photosBeingDeleted.add(uri);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int listItemViewType) {
            View view = inflater.inflate(R.layout.review_photos_list_item, parent, false);
            return new ReviewPhotoHolder(view);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder viewHolder, int dataPosition, boolean selected) {
            // An item is drawn in its deleting state when its URI is in photosBeingDeleted.
            Uri uri = (Uri) ((List) data).get(dataPosition);
            ((ReviewPhotoHolder) viewHolder).fill(uri, photosBeingDeleted.contains(uri));
        }

        @Override
        public int getListItemViewType(int i) {
            // A single constant view type, so every item uses the same layout.
            return 1;
        }

        /**
         * Taps on items do nothing; removal goes through each holder's remove button.
         */
        @Override
        public void itemClick(View view, int position, boolean longPress) {

        }
    }

    /**
     * Holds one photo item, whose view fields ButterKnife.bind fills through
     * ReviewDialogFragment$ReviewPhotoHolder_ViewBinding.
     */
    public class ReviewPhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        protected ImageView image;
        @BindView(R.id.remove)
        protected View removeBtn;
        @BindView(R.id.progress)
        protected View progress;
        @BindView(R.id.progress_dim)
        protected View progressDim;

        private Uri uri;

        ReviewPhotoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The lambda reads uri at click time, so a recycled holder removes the photo it
            // currently shows rather than the first one it displayed.
            removeBtn.setOnClickListener(v -> removePhoto(uri));
        }

        /**
         * A photo being deleted shows the progress and dim views and hides its remove button, so
         * it cannot be removed again from the list.
         */
        void fill(Uri uri, boolean deleting) {
            this.uri = uri;

            progress.setVisibility(deleting ? View.VISIBLE : View.GONE);
            progressDim.setVisibility(deleting ? View.VISIBLE : View.GONE);
            removeBtn.setVisibility(deleting ? View.GONE : View.VISIBLE);

            // When no Glide request is available for the item view, the image is not loaded.
            GlideAppProxy request = GlideAppModule.getRequest(itemView);
            if (request != null) {
                request.load(uri)
                    .centerCrop()
                    .into(image);
            }
        }
    }
}
