package restaurant.guru.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import io.branch.referral.Branch;

import org.json.JSONObject;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.command.Command;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.fragment.DownloadDialogFragment;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.social.BranchShareHelper;

/**
 * The launcher. Opens MainActivity once the expansion files are delivered and installed and the
 * heavy singletons are loaded; otherwise shows DownloadDialogFragment, which downloads, extracts
 * and patches the expansion and then reopens this activity. It starts the Branch session; opened
 * from a shared list's link, it opens that list instead of MainActivity.
 */
public class SplashActivity extends AppCompatActivity implements ICommand {

    /** Opened from a link, until Branch's session start has given the link's data. */
    private boolean waitingForLink;
    private JSONObject linkData;
    private boolean dataReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitingForLink = getIntent().getData() != null;
        // The database must not be opened before it is extracted from the expansion, so nothing
        // touches it until the expansion is installed.
        if (Expansions.isExpansionFilesDelivered(this) && Expansions.isMainExpansionInstalled(this)
                && Expansions.isPatchExpansionInstalled(this)) {
            if (RestaurantGuide.initHeavySingletons(this))
                openMainActivity();
        } else if (getSupportFragmentManager().findFragmentByTag("expansions_dialog") == null) {
            DownloadDialogFragment.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A link starts a new session even while the app's last one runs, so that its data is read.
        if (waitingForLink)
            getIntent().putExtra("branch_force_new_session", true);
        Branch.sessionBuilder(this).withCallback((referringParams, error) -> {
            linkData = referringParams;
            waitingForLink = false;
            if (dataReady && !isFinishing())
                openMainActivity();
        }).withData(getIntent().getData()).init();
    }

    private void openMainActivity() {
        dataReady = true;
        if (waitingForLink)
            return;
        Intent next = new Intent(this, MainActivity.class);
        // A shared list opens as the home screen opens a list, with the link's location and filters.
        if (linkData != null && linkData.has("list_filter")) {
            RestaurantFilterData filter = (RestaurantFilterData) BranchShareHelper.fromBase64String(linkData.optString("list_filter"));
            StoredData.clearFilterData(this);
            StoredData.appendFilterData(this, filter);
            next = new Intent(this, ListActivity.class)
                    .putExtra("RECOMMENDATION", (Parcelable) BranchShareHelper.fromBase64String(linkData.optString("list_recommendation")))
                    .putExtra("CITY", (Parcelable) BranchShareHelper.fromBase64String(linkData.optString("list_location")))
                    .putExtra("SEARCH_REQUEST", filter != null ? filter.searchRequest : null);
        }
        startActivity(next);
        finish();
    }

    @Override
    public boolean onCommandState(Command command, CommandState state) {
        if (state == CommandState.FINISHED && !isFinishing())
            openMainActivity();
        return true;
    }

    @Override
    public boolean onCommandProgress(Command command, int id) {
        return false;
    }

    @Override
    public boolean onCommandError(Command command, ProtocolError error) {
        return false;
    }
}
