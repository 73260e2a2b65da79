/*
 * Serves osmdroid map tiles from PNG files inside the expansion zip instead of the network. The
 * zoom limits and the level list are read once, at construction, from the expansion properties.
 * The loader builds each tile's path under the tiles folder and decodes the image, returning null
 * when the tile is absent or cannot be read.
 */
package restaurant.guru.expansions;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.MapTileIndex;

public class ExpansionTileModuleProvider extends MapTileModuleProviderBase {

    private final TileLoader tileLoader = new TileLoader();

    private final int minZoomLevel;
    private final int maxZoomLevel;
    private final int[] mapTileLevels;

    public ExpansionTileModuleProvider(int pThreadPoolSize, int pPendingQueueSize) {
        super(pThreadPoolSize, pPendingQueueSize);

        minZoomLevel = Expansions.getMinZoomLevel();
        maxZoomLevel = Expansions.getMaxZoomLevel();
        mapTileLevels = Expansions.getAvailableZoomLevel();
    }

    @Override
    public TileLoader getTileLoader() {
        return tileLoader;
    }

    @Override
    public int getMinimumZoomLevel() {
        return minZoomLevel;
    }

    @Override
    public int getMaximumZoomLevel() {
        return maxZoomLevel;
    }

    public int[] getMapTileLevels() {
        return mapTileLevels;
    }

    @Override
    public void setTileSource(ITileSource aTileSource) {
    }

    @Override
    protected String getName() {
        return "Expansion Tile Download Provider";
    }

    @Override
    protected String getThreadGroupName() {
        return "downloader";
    }

    @Override
    public boolean getUsesDataConnection() {
        // Reports no network use, since the tiles come from local storage.
        return false;
    }

    class TileLoader extends MapTileModuleProviderBase.TileLoader {

        @Override
        public Drawable loadTile(final long tileIndex) {
            Drawable drawable = null;
            // MapTileIndex.toString gives zoom/x/y, so a tile becomes, e.g., 12/2200/1343.png
            // under the tiles folder.
            String tileName = MapTileIndex.toString(tileIndex) + ".png";

            try {
                InputStream inputStream = Expansions.getSource().getInputStream(Expansions.getTilePath(tileName));

                if (inputStream != null) {
                    try {
                        drawable = BitmapDrawable.createFromStream(inputStream, null);
                    } finally {
                        inputStream.close();
                    }
                }
            } catch (IOException ignored) {
            }

            return drawable;
        }
    }
}
