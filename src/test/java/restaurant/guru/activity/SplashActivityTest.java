/*
 * Exercises SplashActivity's start-up under Robolectric in three cases: the main expansion already
 * placed on disk, placed while the splash is open, and absent. Each test builds the activity and
 * steers it with broadcasts, service intents or clicks on the DownloadDialogFragment's view. It
 * then reads the results from that view, from the files directory and from the next started
 * activity or service. AppStart.followToNext carries a step on to the next activity it opens, and
 * the shared downloader prefix builds each action name sent or checked.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.fragment.DownloadDialogFragment;

/** The start: SplashActivity with the main expansion delivered, and without it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Files and started intents are checked through this application context, the one the
     * activities write and send through.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The tests append STATE_CHANGED, PAUSE, DOWNLOAD and ABORT to this prefix.
     */
    private static final String DOWNLOADER = "com.google.android.vending.expansion.downloader.";

    @Test
    public void deliveredExpansionIsExtractedAndPatchedThenMainActivityShowsTheCollections() throws Exception {
        // The file and the local server are in place before the activity is built, so the splash
        // sees the expansion at start and the dialog's pause button stays hidden, unlike in the
        // test without it.
        AppStart.placeSampleExpansion();
        AppStart.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View dialog = ((DownloadDialogFragment) splash.getSupportFragmentManager().findFragmentByTag("expansions_dialog")).getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.pause_button).getVisibility());

        // main.db is extracted, the patch step runs, and SplashActivity is opened again
        Intent reopened = AppStart.followToNext(splash, SplashActivity.class);
        assertEquals("Extracting data", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(new File(context.getFilesDir(), "main.db").exists());
        assertTrue(Expansions.isMainExpansionInstalled(context));
        assertTrue(Expansions.isPatchExpansionInstalled(context));

        // The reopened splash finds both expansions installed, so it shows no dialog, goes on to
        // MainActivity and finishes itself.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, reopened).setup().get();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("expansions_dialog"));
        Intent open = AppStart.followToNext(second, MainActivity.class);
        assertTrue(second.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().visible().get();
        // Collections load asynchronously, so the test polls until one title appears and then
        // checks the whole set.
        AppStart.waitFor(() -> AppStart.shownTexts(main.getWindow().getDecorView(), R.id.title).contains("Popular"));
        assertTrue(AppStart.shownTexts(main.getWindow().getDecorView(), R.id.title)
                .containsAll(Arrays.asList("Amsterdam", "Popular", "Canal-side dining", "Late-night bites")));
    }

    @Test
    public void aFinishedDownloadIsCheckedThenExtractedAndTheStartGoesOn() throws Exception {
        // The activity starts without the file; placing it and broadcasting only afterward checks
        // the path taken when a download finishes while the splash is waiting.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the store's downloader has put the file in place and reports the download complete
        AppStart.placeSampleExpansion();
        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent(DOWNLOADER + "STATE_CHANGED").setPackage(context.getPackageName()).putExtra("state", 5));

        // Reaching the next SplashActivity means the delivered file was checked and extracted, and
        // the assertion below confirms it now counts as installed.
        AppStart.followToNext(splash, SplashActivity.class);
        assertTrue(Expansions.isMainExpansionInstalled(context));
    }

    @Test
    public void withoutExpansionTheStoreRefusesTheDownloadAndTheDialogSaysSo() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View dialog = ((DownloadDialogFragment) splash.getSupportFragmentManager().findFragmentByTag("expansions_dialog")).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pause_button).getVisibility());

        // The system runs the downloader service that the dialog started; its licence check refuses.
        Intent request = shadowOf(context).getNextStartedService();
        // Robolectric only records started services, so the test builds DownloaderService from the
        // recorded intent and delivers one start command; idling the main looper then lets the
        // refused state reach the dialog.
        Robolectric.buildService(DownloaderService.class, request).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Download failed", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // After the failure the progress bar is no longer indeterminate, no activity is started,
        // and the splash stays open with its dialog.
        assertFalse(((ProgressBar) dialog.findViewById(R.id.progress_bar)).isIndeterminate());
        assertNull(shadowOf(context).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("expansions_dialog"));

        // PAUSE asks the downloader to pause and offers to continue, which asks for the files again
        TextView pause = dialog.findViewById(R.id.pause_button);
        pause.performClick();
        // Each click starts one service, so getNextStartedService returns exactly that click's
        // intent while the label swaps between PAUSE and CONTINUE.
        assertEquals(DOWNLOADER + "PAUSE", shadowOf(context).getNextStartedService().getAction());
        assertEquals("CONTINUE", pause.getText().toString());
        pause.performClick();
        assertEquals(DOWNLOADER + "DOWNLOAD", shadowOf(context).getNextStartedService().getAction());
        assertEquals("PAUSE", pause.getText().toString());

        // the downloader's "needs cellular permission" state asks; allowed, the download goes on over it
        View prompt = dialog.findViewById(R.id.prompt_container);
        context.sendBroadcast(new Intent(DOWNLOADER + "STATE_CHANGED").setPackage(context.getPackageName()).putExtra("state", 8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("Need cellular permission", ((TextView) dialog.findViewById(R.id.prompt_message)).getText().toString());
        prompt.findViewById(R.id.ok_button).performClick();
        // Accepting starts two services in order, first the one carrying the cellular flag and
        // then the DOWNLOAD action, and the two calls read them in that order.
        assertEquals(DownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR, shadowOf(context).getNextStartedService().getIntExtra("flags", 0));
        assertEquals(DOWNLOADER + "DOWNLOAD", shadowOf(context).getNextStartedService().getAction());
        assertEquals(View.GONE, prompt.getVisibility());

        // CANCEL, the dialog's own, asks first; confirmed, the download is aborted and the start ends
        View cancel = dialog.findViewById(R.id.dialog_container).findViewById(R.id.cancel_button);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // The first click only brings back the prompt, so nothing is aborted yet; only OK sends
        // ABORT and finishes the splash.
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertFalse(splash.isFinishing());
        prompt.findViewById(R.id.ok_button).performClick();
        assertEquals(DOWNLOADER + "ABORT", shadowOf(context).getNextStartedService().getAction());
        assertTrue(splash.isFinishing());
    }
}
