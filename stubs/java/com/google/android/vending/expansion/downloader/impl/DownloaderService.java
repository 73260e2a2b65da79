// Stand-in for the APK expansion downloader library's DownloaderService
// (com.google.android.vending.expansion.downloader.impl), which no registry serves. The real service asks the
// store's licence server for the expansion files and downloads them. That server is not reachable from this
// build, so the licence check here always refuses: every download request ends in STATE_FAILED_UNLICENSED,
// broadcast to the app's BroadcastDownloaderClient, and nothing is downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public class DownloaderService extends Service {

    public static final int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    /** Returned by startDownloadServiceIfRequired: the service was started to check the licence. */
    private static final int LVL_CHECK_REQUIRED = 1;

    static final String ACTION_DOWNLOAD = "com.google.android.vending.expansion.downloader.DOWNLOAD";
    static final String ACTION_PAUSE = "com.google.android.vending.expansion.downloader.PAUSE";
    static final String ACTION_ABORT = "com.google.android.vending.expansion.downloader.ABORT";
    static final String ACTION_SET_FLAGS = "com.google.android.vending.expansion.downloader.SET_FLAGS";
    static final String EXTRA_FLAGS = "flags";

    /** Broadcast to the app's clients with the new state in EXTRA_STATE. */
    static final String ACTION_STATE_CHANGED = "com.google.android.vending.expansion.downloader.STATE_CHANGED";
    static final String EXTRA_STATE = "state";

    /**
     * Starts the service, which checks the licence before any download. The notification channel and intent
     * (for download progress) and the salt and public key (for the licence server's answer) are not used, as
     * the answer is always a refusal and nothing is downloaded. NameNotFoundException is declared because the
     * app handles a failed look-up of its own package.
     */
    public static int startDownloadServiceIfRequired(Context context, String notificationChannelId,
            PendingIntent notificationClient, byte[] salt, String publicKey) throws PackageManager.NameNotFoundException {
        context.startService(new Intent(context, DownloaderService.class).setAction(ACTION_DOWNLOAD));
        return LVL_CHECK_REQUIRED;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Pause, abort and new flags change nothing, as nothing is ever downloading.
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction()) && !isLicensed()) {
            sendBroadcast(new Intent(ACTION_STATE_CHANGED)
                    .setPackage(getPackageName())
                    .putExtra(EXTRA_STATE, IDownloaderClient.STATE_FAILED_UNLICENSED));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * The store's licence server is not reachable from here, so no licence is ever granted.
     */
    private boolean isLicensed() {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
