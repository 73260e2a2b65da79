/*
 * Runs a dialog that the user cannot dismiss while a restaurant's images download, and shows the
 * download's progress. showDialog puts the restaurant id and title into the arguments,
 * onCreateDialog reads the id, and initContentView starts a RestaurantImageDownloadTask with that
 * id, using this dialog as its listener. Progress callbacks update the bar and percentage. On
 * completion, the hosting activity is asked to reload if it implements ReloadListener, and the
 * dialog closes. Destroying the dialog cancels the task.
 */
package restaurant.guru.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import restaurant.guru.R;
import restaurant.guru.util.DownloadInfo;
import restaurant.guru.util.RestaurantImageDownloadTask;
import restaurant.guru.util.TaskListener;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class ImageDownloadDialog extends BaseDialogFragment implements TaskListener {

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

    RestaurantImageDownloadTask task;
    long restaurantId;

    public static void showDialog(FragmentManager fragmentManager, long restaurantId) {
        ImageDownloadDialog dialog = new ImageDownloadDialog();

        Bundle args = new Bundle();
        args.putLong("ID", restaurantId);
        args.putString("TITLE", Utils.getString(R.string.state_downloading));
        dialog.setArguments(args);

        dialog.setCancelable(false);
        dialog.show(fragmentManager, "download_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments the id is 0.
        restaurantId = getArguments() != null ? getArguments().getLong("ID", 0) : 0;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected ViewGroup getContentView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.download_dialog, container, false);
    }

    /**
     * Only the bar and the percentage are used: the pause, cancel, fraction, speed and time views
     * are hidden, and the bar stays indeterminate until the first progress report.
     */
    @Override
    protected void initContentView(View view) {
        pauseButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        progressFraction.setVisibility(View.GONE);
        progressSpeed.setVisibility(View.GONE);
        progressTime.setVisibility(View.GONE);
        progressBar.setIndeterminate(true);

        task = new RestaurantImageDownloadTask(this);
        task.execute(restaurantId);
    }

    @Override
    protected boolean isClosable() {
        return true;
    }

    @Override
    protected void onMessageComplete(int type, int tag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (task != null)
            task.cancel(true);
    }

    @Override
    public void OnTaskComplete(String requestUrl, boolean result) {
        if (getActivity() instanceof CommonViewHolder.ReloadListener)
            ((CommonViewHolder.ReloadListener) getActivity()).reload();

        dismiss();
    }

    @Override
    public void OnTaskProgress(String requestUrl, DownloadInfo info) {
        progressBar.setMax((int) info.overallTotal);
        progressBar.setProgress((int) info.overallProgress);
        progressPercent.setText(Long.toString((info.overallProgress * 100) / info.overallTotal) + "%");
        progressBar.setIndeterminate(false);
    }
}
