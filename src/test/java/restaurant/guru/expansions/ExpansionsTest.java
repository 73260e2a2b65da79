/*
 * Checks how store expansions are handled. A main expansion is written through ExpansionCreator
 * and can be padded to the length that Expansions.main expects. It is then read back for zoom
 * levels, tiles and the copied database. A file of any other length must not count as delivered.
 * The splash screen's download attempt must end in the unlicensed state. setUp and tearDown clear
 * the static instance that Expansions keeps, so each test opens the file afresh. All tests share
 * the mainExpansion path, whose directory setUp creates.
 */
package restaurant.guru.expansions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.MapTileIndex;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.R;
import restaurant.guru.activity.SplashActivity;
import restaurant.guru.fragment.DownloadDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class ExpansionsTest {

    private Application context;
    /** Where the store puts the main expansion of this app. */
    private File mainExpansion;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // placeMainExpansion reads this same file after ExpansionCreator.zip, so the path built
        // here must be the one the app writes and looks for.
        mainExpansion = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/restaurant.guru/main.25269062.restaurant.guru.obb");
        // The obb directory may not exist on the emulated storage, and both the writer and the
        // RandomAccessFile need it.
        mainExpansion.getParentFile().mkdirs();
        forgetOpenedExpansion();
    }

    @After
    public void tearDown() throws Exception {
        forgetOpenedExpansion();
    }

    /** Expansions keeps the expansion it opened in a static field; each test starts without one. */
    private static void forgetOpenedExpansion() throws Exception {
        // The private static field is found by name, so renaming it in Expansions makes this throw
        // NoSuchFieldException.
        Field instance = Expansions.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes the main expansion through the app's ExpansionCreator. With padded set, the zip is moved to the end
     * of a sparse file of the length the store delivers (Expansions.main.length); java.util.zip finds a zip
     * behind leading bytes.
     */
    private void placeMainExpansion(boolean padded) throws IOException {
        File content = new File(context.getCacheDir(), "expansion");
        File tile = new File(content, "tiles/14/8800/5373.png");
        tile.getParentFile().mkdirs();
        // A 4x4 PNG at zoom 14, x 8800, y 5373 is the only tile. The loader can then return it for
        // that index and null for its neighbour at y 5374.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", tile);
        File properties = new File(content, "properties");
        // tile_levels mixes valid, null and negative entries. The first test expects min 12, max
        // 14 and levels {12, 14}, so null and -1 must be skipped.
        Files.write(properties.toPath(), "{\"tiles\": \"/tiles\", \"tile_levels\": [12, null, -1, 14]}".getBytes(StandardCharsets.UTF_8));
        File database = new File(content, "main.db");
        // 10000 zero bytes give the database a known size, which the extract step must reproduce
        // exactly.
        Files.write(database.toPath(), new byte[10000]);

        // The zip is written straight to mainExpansion. With padded false it keeps its own length,
        // and expansionOfAnotherLengthIsNotDelivered relies on that.
        assertTrue(ExpansionCreator.zip(context, true, Expansions.main.version, properties, database, new File(content, "tiles")));
        if (padded) {
            byte[] zip = Files.readAllBytes(mainExpansion.toPath());
            mainExpansion.delete();
            // setLength fixes the file at the expected size. Seeking to that size minus the zip
            // size puts the zip's last byte at the file's end, where zip readers look for the
            // central directory.
            try (RandomAccessFile file = new RandomAccessFile(mainExpansion, "rw")) {
                file.setLength(Expansions.main.length);
                file.seek(Expansions.main.length - zip.length);
                file.write(zip);
            }
        }
    }

    @Test
    public void expansionFromTheStoreGivesPropertiesTilesAndDatabase() throws Exception {
        placeMainExpansion(true);

        assertTrue(Expansions.isExpansionFilesDelivered(context));
        assertEquals(12, Expansions.getMinZoomLevel());
        assertEquals(14, Expansions.getMaxZoomLevel());

        ExpansionTileModuleProvider provider = new ExpansionTileModuleProvider(1, 1);
        assertArrayEquals(new int[] {12, 14}, provider.getMapTileLevels());
        assertNotNull(provider.getTileLoader().loadTile(MapTileIndex.getTileIndex(14, 8800, 5373)));
        // No file exists for y 5374, so the loader must give null rather than a blank tile.
        assertNull(provider.getTileLoader().loadTile(MapTileIndex.getTileIndex(14, 8800, 5374)));
        provider.detach();

        // The database is installed once it is copied out with the length of its entry in the expansion.
        assertFalse(Expansions.isMainExpansionInstalled(context));
        // doInBackground is called directly on the test thread with a null argument, so no
        // executor is involved.
        assertTrue(new DatabaseExtractTask(null).doInBackground());
        assertEquals(10000, new File(context.getFilesDir(), "main.db").length());
        assertTrue(Expansions.isMainExpansionInstalled(context));
    }

    @Test
    public void expansionOfAnotherLengthIsNotDelivered() throws Exception {
        placeMainExpansion(false);

        assertFalse(Expansions.isExpansionFilesDelivered(context));
        assertTrue(mainExpansion.exists());
    }

    @Test
    public void downloadIsRefusedByTheLicenceCheck() throws Exception {
        // setup takes the splash screen to resumed, where it has added the dialog under the tag
        // looked up next.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DownloadDialogFragment dialog = (DownloadDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("expansions_dialog");
        ProgressBar progressBar = dialog.getView().findViewById(R.id.progress_bar);

        // The system runs the service the dialog started.
        Intent request = shadowOf(context).getNextStartedService();
        assertEquals(DownloaderService.class.getName(), request.getComponent().getClassName());
        DownloaderService service = Robolectric.buildService(DownloaderService.class, request).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        // downloadState is private, so reflection reads the last state the dialog received.
        Field downloadState = DownloadDialogFragment.class.getDeclaredField("downloadState");
        downloadState.setAccessible(true);
        // The refusal must reach the dialog as STATE_FAILED_UNLICENSED and end the indeterminate
        // progress. The service must stop itself without writing the expansion file.
        assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, downloadState.getInt(dialog));
        assertFalse(progressBar.isIndeterminate());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(mainExpansion.exists());
    }
}
