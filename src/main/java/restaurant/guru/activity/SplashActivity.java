package restaurant.guru.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.command.Command;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.fragment.DownloadDialogFragment;

/**
 * The launcher. Opens MainActivity once the expansion files are delivered and installed and the
 * heavy singletons are loaded; otherwise shows DownloadDialogFragment, which downloads, extracts
 * and patches the expansion and then reopens this activity.
 */
public class SplashActivity extends AppCompatActivity implements ICommand {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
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
