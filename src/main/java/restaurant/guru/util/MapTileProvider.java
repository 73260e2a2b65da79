package restaurant.guru.util;

import android.content.Context;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

import restaurant.guru.expansions.ExpansionTileModuleProvider;

/**
 * Map tiles for osmdroid, asked in this order: the expansion zip, the tile source over the network
 * (only while the map's data connection is allowed, see MapTileProviderBase.setUseDataConnection),
 * and last a tile scaled from another zoom level of the expansion.
 */
public class MapTileProvider extends MapTileProviderArray {

    public MapTileProvider(Context context, ITileSource tileSource) {
        super(tileSource, new SimpleRegisterReceiver(context));

        ExpansionTileModuleProvider expansionProvider = new ExpansionTileModuleProvider(
                Configuration.getInstance().getTileFileSystemThreads(),
                Configuration.getInstance().getTileFileSystemMaxQueueSize());
        MapUltimateTileApproximator approximator = new MapUltimateTileApproximator();
        approximator.addProvider(expansionProvider);

        mTileProviderList.add(expansionProvider);
        mTileProviderList.add(new MapTileDownloader(tileSource, null, new NetworkAvailabliltyCheck(context)));
        mTileProviderList.add(approximator);
    }
}
