/*
 * Runs a cache-manager action over every map tile covering a bounding box, spread across a fixed
 * pool of worker threads. The constructor clamps the zoom range, possibly raises it, and builds
 * the tile set. onPreExecute reports the tile count to callbacks. doInBackground records which
 * tiles are not yet cached, submits one TileDlRunnable per tile, and blocks on tileLock until all
 * tiles finish or the task is cancelled. Each worker calls downloadTile, which updates atomic
 * counters, publishes progress in two shapes, and wakes the waiting thread.
 */
package org.osmdroid.tileprovider.cachemanager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.IterableWithSize;
import org.osmdroid.util.MapTileIndex;

public class TileDownloadTask extends CacheManager.CacheManagerTask {
    private IterableWithSize<Long> mTiles;
    private int mZoomMin;
    private int mZoomMax;
    private final CacheManager.CacheManagerAction mAction;
    private final CacheManager mManager;
    private final RealProgressListener realProgressListener;
    private final ThreadPoolExecutor executor;
    /**
     * Filled completely before any runnable is submitted, so worker threads only read it; it
     * decides which finished tiles count toward the not-cached progress.
     */
    private final Set<Long> notCachedTiles = new HashSet<Long>();
    private final Object tileLock = new Object();
    private final ArrayList<CacheManager.CacheManagerCallback> mCallbacks = new ArrayList<>();
    /**
     * tileCounter counts finished tiles of any kind, realTileCounter counts only those in
     * notCachedTiles, and errors counts those whose action reported failure.
     */
    private volatile AtomicInteger tileCounter = new AtomicInteger(0);
    private volatile AtomicInteger realTileCounter = new AtomicInteger(0);
    private volatile AtomicInteger errors = new AtomicInteger(0);


    public TileDownloadTask(CacheManager manager, CacheManager.CacheManagerAction action, BoundingBox bb, int zoomMin, int zoomMax, int minTiles,
    int threadCount, RealProgressListener realProgressListener) {
        super(manager, action, bb, zoomMin, zoomMax);
        this.mAction = action;
        this.mManager = manager;
        this.realProgressListener = realProgressListener;

        evalZoomLevels(manager, bb, zoomMin, zoomMax, minTiles);

        // A fixed pool of threadCount threads with an unbounded queue, so every tile is queued at
        // once; a threadCount below one makes this constructor throw IllegalArgumentException.
        executor = new ThreadPoolExecutor(threadCount, threadCount, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    }

    // When only a low amount of tiles would be downloaded at we increase the
    // zoom levels
    private void evalZoomLevels(CacheManager manager, BoundingBox bb, int zoomMin, int zoomMax, int minTiles){
        mZoomMin = Math.max(zoomMin, manager.mMinZoomLevel);
        mZoomMax = Math.min(zoomMax, manager.mMaxZoomLevel);

        mTiles = CacheManager.getTilesCoverageIterable(bb, mZoomMin, mZoomMax);

        // Example with minTiles 100: if the clamped range yields 30 tiles and the next zoom alone
        // yields 120, the range becomes that one zoom, and the loop ends because 120 is not below
        // 100. Had the next zoom yielded 250, which is above 200, the 30 tiles would stay. The 2L
        // keeps the doubling from overflowing int.
        while (mTiles.size() < minTiles && mZoomMax < manager.mMaxZoomLevel){
            int higherZoom = mZoomMax + 1;
            IterableWithSize<Long> t = CacheManager.getTilesCoverageIterable(bb, higherZoom, higherZoom);

            if (t.size() > minTiles * 2L) {
                break;
            }

            // Increase everything
            mZoomMin = higherZoom;
            mZoomMax = higherZoom;
            mTiles = t;
        }
    }

    @Override
    public void addCallback(CacheManager.CacheManagerCallback callback) {
        if (callback != null){
            mCallbacks.add(callback);
        }
        super.addCallback(callback);
    }

    @Override
    protected void onPreExecute() {
        final int count = mTiles.size();
        // Exceptions from a callback are swallowed, so one failing callback does not stop the
        // others from being told the count.
        for (final CacheManager.CacheManagerCallback callback: mCallbacks) {
            try {
                callback.setPossibleTilesInArea(count);
                callback.downloadStarted();
                callback.updateProgress(0, mZoomMin, mZoomMin, mZoomMax);
            } catch (final Throwable t) {
            }
        }
    }

    @Override
    protected Integer doInBackground(final Object... params) {
        if (!mAction.preCheck()) {
            return 0;
        }

        // Progress status stuff
        notCachedTiles.clear();
        for (long index : mTiles) {
            if (!mManager.checkTile(index)) {
                notCachedTiles.add(index);
            }
        }

        // Reset counters
        tileCounter.set(0);
        realTileCounter.set(0);
        errors.set(0);

        int tileCount = 0;
        // Only tiles inside the zoom range are submitted and counted, so tileCount equals the
        // number of runnables that will call downloadTile.
        for (long index : mTiles) {
            int zoom = MapTileIndex.getZoom(index);
            if (zoom < mZoomMin || zoom > mZoomMax) {
                continue;
            }
            tileCount += 1;
            executor.submit(new TileDlRunnable(this, index));
        }
        // wait for downloads to finish
        try {
            // The count is checked again while holding tileLock, and downloadTile notifies under
            // the same lock, so a tile that finishes just before wait cannot leave this thread
            // asleep.
            while (tileCount > tileCounter.get() && !isCancelled()) {
                synchronized (tileLock) {
                    if (tileCount > tileCounter.get() && !isCancelled()) {
                        tileLock.wait();
                    }
                }
            }
        }catch(final InterruptedException ignore){

        }
        // shutdown refuses new work but lets tiles already queued run; the error count becomes the
        // task result.
        executor.shutdown();
        return errors.get();
    }

    @Override
    protected void onProgressUpdate(Integer... p) {
        // Five values mark the not-cached progress from downloadTile, so (7, 40, 0, 0, 0) calls
        // onProgress(7, 40); the two-value form goes to the base class.
        if (p.length == 5) {
            if (realProgressListener != null) {
                realProgressListener.onProgress(p[0], p[1]);
            }
        } else {
            super.onProgressUpdate(p);
        }
    }

    private void downloadTile(final long index) {
        if (mAction.tileAction(index)) {
            errors.incrementAndGet();
        }

        if (notCachedTiles.contains(index)) {
            realTileCounter.incrementAndGet();
        }
        int totalTiles = tileCounter.incrementAndGet();
        // With a modulo of 10, progress is published at 10, 20 and 30 finished tiles; a final
        // count that is not a multiple of 10 is not published here.
        if (totalTiles % mAction.getProgressModulo() == 0 && !isCancelled()) {
            publishProgress(realTileCounter.get(), notCachedTiles.size(), 0, 0, 0);
            publishProgress(tileCounter.get(), MapTileIndex.getZoom(index));
        }

        synchronized (tileLock){
            tileLock.notify();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        executor.shutdownNow();
    }

    /**
     * Receives progress for the tiles that were not cached before the download started.
     */
    public interface RealProgressListener {
        /**
         * increasedProgress is how many not-cached tiles have finished so far; neededTiles is the
         * size of notCachedTiles.
         */
        void onProgress(int increasedProgress, int neededTiles);
    }

    private static class TileDlRunnable implements Runnable {
        private final TileDownloadTask task;
        private final long tile;

        TileDlRunnable(final TileDownloadTask task, final long tile) {
            this.task = task;
            this.tile = tile;
        }

        @Override
        public void run() {
            task.downloadTile(tile);
        }
    }
}
