/*
 * Runs a non-cancelable dialog that brings the app's expansion data into place and shows its
 * progress. On setup it starts the download service when the expansion files are not yet
 * delivered; otherwise it runs the extract or patch task for whatever is not yet installed.
 * Download events arrive through the inner broadcast client, which is registered between onStart
 * and onStop. One download state starts validation, and the task listener then chains validate,
 * extract and patch, relaunching SplashActivity after a successful patch. Cancel and cellular
 * prompts go through the base dialog's message dialogs and return in onMessageComplete, keyed by
 * the two dialog ids.
 */
package restaurant.guru.fragment;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.impl.BroadcastDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderProxy;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import restaurant.guru.R;
import restaurant.guru.activity.SplashActivity;
import restaurant.guru.expansions.DatabaseExtractTask;
import restaurant.guru.expansions.ExpansionPatchTask;
import restaurant.guru.expansions.ExpansionValidationTask;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.util.DownloadInfo;
import restaurant.guru.util.TaskListener;
import restaurant.guru.util.Utils;

public class DownloadDialogFragment extends BaseDialogFragment implements TaskListener, View.OnClickListener {
    /**
     * Extra set on the relaunch intent that is handed to the download service.
     */
    public static final String SHOW_DIALOG = "SHOW_DIALOG";
    /**
     * Ids that tell the two prompts apart when onMessageComplete receives their result.
     */
    private final int CANCEL_DIALOG_ID = 1;
    private final int CELLULAR_DIALOG_ID = 2;
    @BindView(R.id.progressAsFraction)
    TextView progressFraction;
    @BindView(R.id.progressAsPercentage)
    TextView progressPercent;
    @BindView(R.id.progressAverageSpeed)
    TextView progressSpeed;
    @BindView(R.id.progressTimeRemaining)
    TextView progressTime;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.pause_button)
    TextView pauseButton;
    @BindView(R.id.cancel_button)
    TextView cancelButton;
    private DatabaseExtractTask extractTask;
    private DownloaderProxy downloaderProxy;
    private DownloaderClient downloaderClient;
    private int downloadState;
    private ExpansionValidationTask validationTask;
    private ExpansionPatchTask patchTask;
    /**
     * Local flag toggled by the pause button; it sets the label and chooses which request is sent
     * next.
     */
    private boolean paused;

    public static void showDialog(FragmentManager fragmentManager) {
        DownloadDialogFragment dialogFragment = new DownloadDialogFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", "Downloading...");
        dialogFragment.setArguments(args);
        // Not cancelable, so a back press or an outside touch does not dismiss it while work runs.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, "expansions_dialog");
    }

    @Override
    protected ViewGroup getContentView(LayoutInflater inflater, ViewGroup parentContainer) {
        return (ViewGroup) inflater.inflate(R.layout.download_dialog, parentContainer, false);
    }

    private void updateButtonsState(boolean visible) {
        pauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The cancel button copies the pause button's visibility, so both show or hide together.
        cancelButton.setVisibility(pauseButton.getVisibility());
    }

    private void setPausedState(boolean paused) {
        this.paused = paused;
        pauseButton.setText(paused ? "CONTINUE" : "PAUSE");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on initContentView having already created downloaderClient; the unregister in
        // onStop pairs with this call.
        downloaderClient.register(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        downloaderClient.unregister(getContext());
    }

    @Override
    public void onDestroy() {
        // Cancels whichever tasks were started; each field stays null unless its task was created.
        if (validationTask != null) {
            validationTask.cancel(true);
        }
        if (extractTask != null) {
            extractTask.cancel(true);
        }
        if (patchTask != null) {
            patchTask.cancel(true);
        }
        super.onDestroy();

    }

    @Override
    protected void initContentView(View rootView) {
        // The root lookup of cancel_button finds the prompt's button, so this dialog's own is looked up in its content.
        cancelButton = rootView.findViewById(R.id.cancel_button);
        pauseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        downloaderClient = new DownloaderClient();
        downloaderProxy = new DownloaderProxy(getContext());
        // Delivery decides the path. Files not delivered start a download. Delivered files run
        // extract if the main expansion is missing, else patch if the patch is missing, else
        // nothing.
        boolean startedDownloadingExpansions = !Expansions.isExpansionFilesDelivered(getContext());
        if (!startedDownloadingExpansions) {
            if (!Expansions.isMainExpansionInstalled(getContext())) {
                extractTask = new DatabaseExtractTask(this);
                extractTask.execute();
            } else if (!Expansions.isPatchExpansionInstalled(getContext())) {
                patchTask = new ExpansionPatchTask(this);
                patchTask.execute();
            }
        } else {
            startDownloadExpansion();
        }
        // Pause and cancel are shown only when a download was started here.
        updateButtonsState(startedDownloadingExpansions);
    }

    private boolean startDownloadExpansion() {
        try {
            // The service gets this as a pending intent that reopens SplashActivity with
            // SHOW_DIALOG set; FLAG_UPDATE_CURRENT replaces the extras of a matching pending
            // intent.
            Intent launchIntent = new Intent(getContext(), SplashActivity.class);
            launchIntent.putExtra(SHOW_DIALOG, true);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(getContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            int startResult = DownloaderService.startDownloadServiceIfRequired(getContext(), Utils.ensureDownloadExpansionNotificationChannel(getContext()), pendingIntent, downloaderClient.SALT, downloaderClient.BASE64_PUBLIC_KEY);
            // Returns true only when the service call returns 0 and no NameNotFoundException
            // occurs; otherwise the buttons are left as they were.
            if (startResult != 0) {
                return false;
            }
            updateButtonsState(true);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean isClosable() {
        return true;
    }

    @Override
    protected void onMessageComplete(int id, int result) {
        switch (id) {
            case CELLULAR_DIALOG_ID:
                // A positive result allows cellular downloads and resumes; any other result
                // finishes the host activity.
                if (result > 0) {
                    downloaderProxy.setDownloadFlags(DownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                    downloaderProxy.requestContinueDownload();
                } else {
                    getActivity().finish();
                }
                break;
            case CANCEL_DIALOG_ID:
                // Only a positive result aborts and closes; otherwise the download goes on.
                if (result > 0) {
                    downloaderProxy.requestAbortDownload();
                    getActivity().finish();
                }
                break;
        }
    }


    private void updateProgress (DownloadInfo info) {
        progressSpeed.setText(Helpers.getSpeedString(info.currentSpeed));
        progressTime.setText(Helpers.getTimeRemaining(info.timeRemaining));
        // Byte counts are scaled down so they fit the progress bar's int range.
        progressBar.setMax((int) (info.overallTotal >> 8));
        // A total of 1,000,000 bytes gives a max of 3906, and 250,000 done gives 976, which keeps
        // the same ratio.
        progressBar.setProgress((int) (info.overallProgress >> 8));
        // Integer percent, truncated, so 250,000 of 1,000,000 bytes shows "25%".
        progressPercent.setText(Long.toString(info.overallProgress * 100 / info.overallTotal) + "%");
        progressFraction.setText(Helpers.getDownloadProgressString(
                info.overallProgress, info.overallTotal));
        progressBar.setVisibility(View.VISIBLE);
        // A negative speed or time hides the matching text.
        progressSpeed.setVisibility(info.currentSpeed < 0 ? View.GONE : View.VISIBLE);
        progressTime.setVisibility(info.timeRemaining < 0 ? View.GONE: View.VISIBLE);
    }

    @Override
    public void OnTaskComplete(String name, boolean status) {
        // Validate leads to extract only on success, extract leads to patch whatever its status,
        // and a successful patch marks the patch installed and relaunches SplashActivity.
        switch (name) {
            case "validate":
                if (status) {
                extractTask = new DatabaseExtractTask(this);
                    extractTask.execute();
                }
                break;
            case "extract":
                patchTask = new ExpansionPatchTask(this);
                patchTask.execute();
                break;
            case "patch":
                if (status) {
                    Expansions.setPatchExpansionInstalled();
                    // getContext() is null once the fragment is detached, and the relaunch is then
                    // skipped.
                    if (getContext() != null) {
                        getContext().startActivity(new Intent(getContext(), SplashActivity.class));
                    }
                }
        }
    }

    @Override
    public void OnTaskProgress(String name, DownloadInfo info) {
        // Only validate and extract change the title; other names keep it, but every report
        // updates the progress views.
        switch (name) {
            case "validate":
                title.setText("Downloading data");
                break;
            case "extract":
                title.setText("Extracting data");
                break;
        }
        updateProgress(info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause_button:
                // The request follows the flag before it toggles, so a paused state sends continue
                // and the label then reads "PAUSE".
                if (paused) {
                    downloaderProxy.requestContinueDownload();
                } else {
                    downloaderProxy.requestPauseDownload();
                }
                setPausedState(!paused);
                break;
            case R.id.cancel_button:
                // The answer returns in onMessageComplete under CANCEL_DIALOG_ID.
                showMessageDialog(CANCEL_DIALOG_ID, "Cancel dialog prompt", false);
                break;
        }
    }

    /**
     * Inner class, so its callbacks update this fragment's views and fields directly.
     */
    class DownloaderClient extends BroadcastDownloaderClient {

        // Placeholder salt; replace with your own random bytes.
        public final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        };

        public final String BASE64_PUBLIC_KEY = "REPLACE THIS WITH YOUR PUBLIC KEY";

        @Override
        public void onDownloadStateChanged(int newState) {
            downloadState = newState;
            // missingWarning leaves the bar indeterminate for any state not listed below, and
            // cellularWarning triggers the cellular prompt.
            boolean missingWarning = true;
            boolean cellularWarning = false;
            switch (newState) {
                // Case 5 starts validation and then falls through into the next group, which also
                // clears missingWarning.
                case 5:
                    validationTask = new ExpansionValidationTask(DownloadDialogFragment.this);
                    validationTask.execute();
                    missingWarning = false;
                case 4:
                case 7:
                case 12:
                case 14:
                    missingWarning = false;
                    break;
                // The failed states (unlicensed, fetching URL, canceled, failed) also say so.
                case 15:
                case 16:
                case 18:
                case 19:
                    title.setText("Download failed");
                    missingWarning = false;
                    break;
                case 8:
                case 9:
                    missingWarning = false;
                    cellularWarning = true;
                    break;
            }
            // Reapplies the pause label from the local flag on each state change.
            setPausedState(paused);
            progressBar.setIndeterminate(missingWarning);
            if (cellularWarning) {
                showMessageDialog(CELLULAR_DIALOG_ID, "Need cellular permission", true);
            }
        }

        @Override
        public void onDownloadProgress(DownloadProgressInfo progress) {
            // Converts the library's progress into DownloadInfo, so download and task progress
            // share updateProgress.
            updateProgress(progress != null ?
                    new DownloadInfo(progress.mOverallTotal, progress.mOverallProgress,
                            progress.mTimeRemaining, progress.mCurrentSpeed) : null);
        }

    }

}
