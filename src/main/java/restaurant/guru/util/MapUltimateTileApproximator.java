/*
 * Builds approximate tiles for a requested tile index from the tiles that the added providers hold
 * at other zoom levels. Each addProvider call recomputes the sorted union of the providers' zoom
 * levels, and the loader from getTileLoader tries those levels nearest first. A coarser level is
 * handled by cropping one parent tile and scaling it up. A finer level is handled by stitching a
 * grid of child tiles onto a gray background. Providers are asked in the order they were added,
 * and the first bitmap produced is returned.
 */
package restaurant.guru.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.BitmapPool;
import org.osmdroid.tileprovider.ExpirableBitmapDrawable;
import org.osmdroid.tileprovider.ReusableBitmapDrawable;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.util.TileSystem;

import restaurant.guru.expansions.ExpansionTileModuleProvider;

class MapUltimateTileApproximator extends MapTileModuleProviderBase {

    /**
     * Providers whose tiles are borrowed. A copy-on-write list lets loader threads iterate while
     * addProvider or detach change it, and its order decides which provider wins.
     */
    private final List<MapTileModuleProviderBase> mProviders = new CopyOnWriteArrayList<>();
    /**
     * Sorted, duplicate-free zoom levels offered by the providers. The whole array is replaced at
     * once and each lookup reads it into a local, so a lookup never sees a half-built array.
     */
    private volatile int[] availableZoomLevels;

    MapUltimateTileApproximator(int pThreadPoolSize, int pPendingQueueSize) {
        super(pThreadPoolSize, pPendingQueueSize);
    }

    /**
     * Thread count and queue size come from the osmdroid global configuration for file-system
     * tiles.
     */
    MapUltimateTileApproximator() {
        this(Configuration.getInstance().getTileFileSystemThreads(), Configuration.getInstance()
                .getTileFileSystemMaxQueueSize());
    }

    void addProvider(MapTileModuleProviderBase provider) {
        mProviders.add(provider);

        // Levels are rebuilt after every add, so a provider's levels count as soon as it is
        // registered.
        computeZoomLevels();
    }

    private void computeZoomLevels() {
        Set<Integer> set = new HashSet<>();
        for (MapTileModuleProviderBase provider : mProviders) {
            // Expansion providers report an explicit list of levels, which may have gaps. Any
            // other provider is taken to cover every level from its minimum to its maximum
            // inclusive.
            if (provider instanceof ExpansionTileModuleProvider) {
                int []mapTileLevels = ((ExpansionTileModuleProvider) provider).getMapTileLevels();
                for (int zoomLevel : mapTileLevels) {
                    set.add(zoomLevel);
                }
            } else {
                for (int zoomLevel = provider.getMinimumZoomLevel(); zoomLevel <= provider.getMaximumZoomLevel(); ++zoomLevel) {
                    set.add(zoomLevel);
                }
            }
        }

        int[] zoomLevels = new int[set.size()];
        int index = 0;
        for (int zoomLevel : set) {
            zoomLevels[index] = zoomLevel;
            index++;
        }

        // A HashSet has no order, so sorting is what lets the grouping in
        // approximateTileFromAnotherZoomLevel put the higher of two equally distant levels first.
        Arrays.sort(zoomLevels);
        availableZoomLevels = zoomLevels;
    }

    @Override
    public MapUltimateTileApproximator.TileLoader getTileLoader() {
        return new MapUltimateTileApproximator.TileLoader();
    }

    @Override
    public boolean getUsesDataConnection() {
        // Tiles are built only from what the added providers return, so no network use is
        // reported.
        return false;
    }

    @Override
    public int getMinimumZoomLevel() {
        // Claims the full zoom range so any requested level reaches the loader; whether a tile
        // results depends on the added providers.
        return 0;
    }

    @Override
    public int getMaximumZoomLevel() {
        return TileSystem.getMaximumZoomLevel();
    }

    @Override
    @Deprecated
    public void setTileSource(final ITileSource pTileSource) {
        // the tile source is not used by this provider
    }

    @Override
    public void detach() {
        super.detach();
        // After clearing, the per-provider loops have nothing to visit, so every later load
        // returns null.
        mProviders.clear();
    }

    @Override
    protected String getName() {
        return "Offline Tile Approximation Provider";
    }

    @Override
    protected String getThreadGroupName() {
        return "approximater";
    }

    /**
     * Returns the first bitmap built from an available level, nearest to the requested zoom first,
     * or null when none works. Example: a request at zoom 12 with levels 10, 13 and 14 gives
     * distances 2, 1 and 2, so 13 is tried first, then 14, then 10.
     */
    private Bitmap approximateTileFromAnotherZoomLevel(final long tileIndex) {
        final int currZoomLevel = MapTileIndex.getZoom(tileIndex);
        final int[] zoomLevels = availableZoomLevels;
        Map<Integer, List<Integer>> diffToZoomLevels = new HashMap<>();
        for (int i = 0; i < zoomLevels.length; ++i) {
            // Two levels at the same distance share a key and are both kept. Because the array
            // is sorted, the higher level is tried first: for zoom 10 with levels 9 and 11, 11 then 9.
            final int absDiffKey = Math.abs(zoomLevels[i] - currZoomLevel);
            if (!diffToZoomLevels.containsKey(absDiffKey)) {
                diffToZoomLevels.put(absDiffKey, new ArrayList<Integer>());
            }
            diffToZoomLevels.get(absDiffKey).add(0, zoomLevels[i]);
        }

        List<Integer> absDiffs = new ArrayList<>();
        absDiffs.addAll(diffToZoomLevels.keySet());
        // Sorted ascending so nearer levels are tried before farther ones.
        Collections.sort(absDiffs);

        Iterator<Integer> absDiffIterator = absDiffs.iterator();
        while (absDiffIterator.hasNext() && absDiffIterator.next() < -1 && absDiffIterator.hasNext()) {
            absDiffIterator.remove();
        }

        for (Integer absDiff : absDiffs) {
            for (int zoomLevel : diffToZoomLevels.get(absDiff)) {
                // A positive diff means the level is coarser than the request. Zero or negative
                // goes to the finer-level path, which returns null at once for zero, so the
                // requested level itself never yields a tile here.
                int diff = currZoomLevel - zoomLevel;

                Bitmap approx;
                if (diff > 0) {
                    approx = approximateTileFromLowerZoomLevel(tileIndex, diff);
                } else {
                    approx = approximateTileFromUpperZoomLevel(tileIndex, diff);
                }

                if (approx != null) {
                    return approx;
                }
            }
        }

        return null;
    }

    /**
     * Asks each provider in order for a crop from the coarser level and returns the first success.
     */
    private Bitmap approximateTileFromLowerZoomLevel(final long tileIndex, int zoomDiff) {
        for (final MapTileModuleProviderBase provider : mProviders) {
            Bitmap approx = approximateTileFromLowerZoomLevel(provider, tileIndex, zoomDiff);
            if (approx != null)
                return approx;
        }

        return null;
    }

    /**
     * Asks each provider in order for a stitched tile from the finer level and returns the first
     * success.
     */
    private Bitmap approximateTileFromUpperZoomLevel(final long tileIndex, int zoomDiff) {
        for (final MapTileModuleProviderBase provider : mProviders) {
            Bitmap approx = approximateTileFromUpperZoomLevel(provider, tileIndex, zoomDiff);
            if (approx != null)
                return approx;
        }

        return null;
    }

    /**
     * Loads the single parent tile covering the request zoomDiff levels lower and crops it. The
     * parent index shifts x and y right by zoomDiff: zoom 12, x 1003, y 500 with zoomDiff 2
     * becomes zoom 10, x 250, y 125.
     */
    private static Bitmap approximateTileFromLowerZoomLevel(MapTileModuleProviderBase provider, long tileIndex, int zoomDiff) {
        if (zoomDiff <= 0) {
            return null;
        }
        final int newZoomLevel = MapTileIndex.getZoom(tileIndex) - zoomDiff;
        if (newZoomLevel < provider.getMinimumZoomLevel()) {
            // levels elsewhere might have more, but not here
            return null;
        }
        if (newZoomLevel > provider.getMaximumZoomLevel()) {
            // not this level, but one later might
            return null;
        }
        final long lowerTileIndex = MapTileIndex.getTileIndex(newZoomLevel, MapTileIndex.getX(tileIndex) >> zoomDiff,
                MapTileIndex.getY(tileIndex) >> zoomDiff);
        try {
            Drawable drawable = provider.getTileLoader().loadTile(lowerTileIndex);

            if (!(drawable instanceof BitmapDrawable)) {
                return null;
            }
            return approximateTileFromLowerZoomLevel((BitmapDrawable) drawable, tileIndex, zoomDiff);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the tile from the 2^-zoomDiff by 2^-zoomDiff children at the finer level. For
     * zoomDiff -1 at zoom 10, x 5, y 7, this asks zoom 11 for x 10 to 11 and y 14 to 15.
     */
    private static Bitmap approximateTileFromUpperZoomLevel(MapTileModuleProviderBase provider, long tileIndex, int zoomDiff) {
        if (zoomDiff >= 0) {
            return null;
        }
        final int newZoomLevel = MapTileIndex.getZoom(tileIndex) - zoomDiff;
        if (newZoomLevel < provider.getMinimumZoomLevel()) {
            // levels elsewhere might have more, but not here
            return null;
        }
        if (newZoomLevel > provider.getMaximumZoomLevel()) {
            // not this level, but one later might
            return null;
        }
        final int parts = 1 << -zoomDiff;
        // The output width defaults to 256 pixels and is replaced by the width of each valid child
        // found, so the last valid child decides the size.
        int scale = 256;
        boolean atLeastOneFound = false;
        // Indexed [i][j] as column offset i along x and row offset j along y, matching where each
        // child is drawn later.
        final BitmapDrawable[][] drawables = new BitmapDrawable[parts][parts];
        for (int i = 0; i < drawables.length; i++) {
            for (int j = 0; j < drawables[i].length; j++) {
                final long subTileIndex = MapTileIndex
                        .getTileIndex(newZoomLevel, (MapTileIndex.getX(tileIndex) << -zoomDiff) + i,
                                (MapTileIndex.getY(tileIndex) << -zoomDiff) + j);
                BitmapDrawable drawable = null;
                try {
                    Drawable localDrawable = provider.getTileLoader().loadTile(subTileIndex);
                    if (localDrawable instanceof BitmapDrawable)
                        drawable = (BitmapDrawable) localDrawable;
                } catch (Exception e) {
                    // a failed sub tile is treated as missing
                }
                if (drawable != null) {
                    if (drawable instanceof ReusableBitmapDrawable) {
                        ReusableBitmapDrawable reusableBitmapDrawable = (ReusableBitmapDrawable) drawable;
                        if (!reusableBitmapDrawable.isBitmapValid()) {
                            // invalid bitmap, treat as none found
                            reusableBitmapDrawable.finishUsingDrawable();
                            drawable = null;
                        } else {
                            atLeastOneFound = true;
                            scale = drawable.getBitmap().getWidth();
                        }
                    } else {
                        atLeastOneFound = true;
                        scale = drawable.getBitmap().getWidth();
                    }
                }
                drawables[i][j] = drawable;
            }
        }

        if (!atLeastOneFound) {
            // nothing to work with, give up
            return null;
        }

        final Bitmap bitmap = getTileBitmap(scale);
        final Canvas canvas = new Canvas(bitmap);

        // gray background for the parts that are missing
        final Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);

        // Each child gets an equal square cell. For example, 256 pixels over a 2 by 2 grid gives
        // 128-pixel cells, and child (1,0) is drawn at x 128, y 0.
        final int size = scale / drawables.length;
        boolean allInvalid = true;
        for (int i = 0; i < drawables.length; i++) {
            for (int j = 0; j < drawables[i].length; j++) {
                final BitmapDrawable drawable = drawables[i][j];
                if (drawable == null) {
                    continue;
                }

                try {
                    // Validity is checked again at draw time; an invalid child is skipped and its
                    // cell stays gray.
                    if ((drawable instanceof ReusableBitmapDrawable) && !((ReusableBitmapDrawable) drawable).isBitmapValid()) {
                        continue;
                    }

                    final Bitmap subBitmap = drawable.getBitmap();
                    final Rect src = new Rect(0, 0, subBitmap.getWidth() - 1, subBitmap.getHeight() - 1);
                    final int x = i * size;
                    final int y = j * size;
                    final Rect dst = new Rect(x, y, x + size, y + size);
                    canvas.drawBitmap(subBitmap, src, dst, null);
                    allInvalid = false;
                } catch (Exception e) {
                    // too risky to do anything here
                } finally {
                    // Every reusable child that reached the grid is released here, whether it was
                    // drawn, skipped or threw.
                    if (drawable instanceof ReusableBitmapDrawable) {
                        final ReusableBitmapDrawable reusableBitmapDrawable = (ReusableBitmapDrawable) drawable;
                        reusableBitmapDrawable.finishUsingDrawable();
                    }
                }
            }
        }

        // Reached when no child was actually drawn, because each one turned invalid or threw; the
        // plain gray bitmap is not returned.
        if (allInvalid) {
            // couldn't create even a part, give up
            return null;
        }

        return bitmap;
    }

    /**
     * Crops the part of the parent tile that the request covers and scales it to full size. With
     * scale 256 and zoomDiff 2, size is 64; x 1003 gives 1003 % 4 = 3, so the source square starts
     * at x 192 and its 64 pixels are stretched to 256.
     */
    private static Bitmap approximateTileFromLowerZoomLevel(BitmapDrawable drawable, long tileIndex, int zoomDiff) {
        if (zoomDiff <= 0) {
            return null;
        }
        final int scale = drawable.getBitmap().getWidth();
        final Bitmap bitmap = getTileBitmap(scale);
        final Canvas canvas = new Canvas(bitmap);
        ReusableBitmapDrawable reusableBitmapDrawable = null;
        boolean containsValidBitmap = true;
        if (drawable instanceof ReusableBitmapDrawable) {
            reusableBitmapDrawable = (ReusableBitmapDrawable) drawable;
            // Marks the reusable drawable as in use for the crop; the finally block releases it on
            // every path, including the early returns.
            reusableBitmapDrawable.beginUsingDrawable();
            containsValidBitmap = reusableBitmapDrawable.isBitmapValid();
        }
        boolean success = false;
        try {
                if (!containsValidBitmap) {
                    return null;
                }

                final int size = scale >> zoomDiff;
                // The shift reaches zero once 2^zoomDiff exceeds the width, e.g. 256 >> 9, leaving
                // nothing to crop.
                if (size == 0) {
                    return null;
                }

                final int srcX = ( MapTileIndex.getX(tileIndex) % (1 << zoomDiff)) * size;
                final int srcY = ( MapTileIndex.getY(tileIndex) % (1 << zoomDiff)) * size;
                final Rect src = new Rect(srcX, srcY, srcX + size, srcY + size);
                final Rect dst = new Rect(0, 0, scale, scale);
                canvas.drawBitmap(drawable.getBitmap(), src, dst, null);
                success = true;
        } finally {
            if (reusableBitmapDrawable != null) {
                reusableBitmapDrawable.finishUsingDrawable();
            }
        }

        if (!success) {
            return null;
        }

        return bitmap;
    }

    /**
     * Takes a scale-by-scale bitmap from the shared osmdroid pool when one is available, otherwise
     * allocates a new ARGB_8888 bitmap.
     */
    private static Bitmap getTileBitmap(int scale) {
        final Bitmap bitmap = BitmapPool.getInstance().obtainSizedBitmapFromPool(scale, scale);
        if (bitmap != null) {
            return bitmap;
        }
        return Bitmap.createBitmap(scale, scale, Bitmap.Config.ARGB_8888);
    }

    /**
     * Loader handed to the tile framework; each call builds a fresh approximation, with nothing
     * cached here.
     */
    protected class TileLoader extends MapTileModuleProviderBase.TileLoader {

        @Override
        public Drawable loadTile(final long pMapTileIndex) {
            Bitmap bitmap = approximateTileFromAnotherZoomLevel(pMapTileIndex);

            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                // Tags the drawable through ExpirableBitmapDrawable with state -3 before returning
                // it.
                ExpirableBitmapDrawable.setState(drawable, -3);
                return drawable;
            }

            // Null when no level and provider produced a bitmap.
            return null;
        }

    }
}
