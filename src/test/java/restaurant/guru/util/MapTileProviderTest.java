/*
 * Builds an expansion zip that holds one 4x4 PNG tile at zoom 14 and a properties JSON naming tile
 * levels 12 and 14. It then checks that MapTileProvider, with no data connection, serves that tile
 * and derives a zoom-13 tile from zoom 14. Expansions keeps its opened instance in a static field,
 * so the field is cleared before and after the test to make the freshly zipped file the one that
 * is opened. waitForTile polls the provider's cache because tiles load off the calling thread.
 */
package restaurant.guru.util;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.MapTileIndex;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.expansions.ExpansionCreator;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.fragment.map.RestaurantOSMFragment;

@RunWith(RobolectricTestRunner.class)
public class MapTileProviderTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Expansions keeps the expansion it opened in a static field. */
    @After
    public void forgetOpenedExpansion() throws Exception {
        Field instance = Expansions.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private Drawable waitForTile(MapTileProvider provider, long tile) throws InterruptedException {
        // The first call starts the load and may return before the tile exists.
        provider.getMapTile(tile);
        // Tries up to 100 times with 50 ms between tries, about 5 s in all. If the tile never
        // arrives the method returns null, and the assertNotNull reports it.
        for (int i = 0; i < 100 && provider.getTileCache().getMapTile(tile) == null; i++)
            Thread.sleep(50);
        return provider.getTileCache().getMapTile(tile);
    }

    @Test
    public void mapGetsTilesFromTheExpansionOrScaledFromItsOtherLevel() throws Exception {
        // Cleared first as well, in case an earlier test in this process left an expansion open.
        forgetOpenedExpansion();
        File content = new File(context.getCacheDir(), "expansion");
        // Tiles are laid out as tiles/zoom/x/y.png.
        File tile = new File(content, "tiles/14/8800/5373.png");
        tile.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", tile);
        File properties = new File(content, "properties");
        Files.write(properties.toPath(), "{\"tiles\": \"/tiles\", \"tile_levels\": [12, 14]}".getBytes(StandardCharsets.UTF_8));
        // The store's folder for the expansion files.
        new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName()).mkdirs();
        // Packs the properties file and the tiles folder into an expansion under the version that
        // Expansions.main holds.
        ExpansionCreator.zip(context, true, Expansions.main.version, properties, new File(content, "tiles"));

        MapTileProvider provider = new MapTileProvider(context, new RestaurantOSMFragment.SoftDeluxeMapSource(7, 20));
        // As in offline mode: the online source is not asked.
        provider.setUseDataConnection(false);

        assertNotNull(waitForTile(provider, MapTileIndex.getTileIndex(14, 8800, 5373)));
        // Zoom 13 is not in the expansion: the tile is scaled down from its four tiles at zoom 14.
        assertNotNull(waitForTile(provider, MapTileIndex.getTileIndex(13, 4400, 2686)));
        provider.detach();
    }
}
