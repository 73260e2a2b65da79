// Stand-in for the APK expansion downloader library's DownloaderProxy
// (com.google.android.vending.expansion.downloader.impl), which no registry serves: passes the app's requests
// on to DownloaderService.
package com.google.android.vending.expansion.downloader.impl;

import android.content.Context;
import android.content.Intent;

public class DownloaderProxy {

    private final Context mContext;

    public DownloaderProxy(Context context) {
        mContext = context;
    }

    public void requestAbortDownload() {
        send(new Intent(mContext, DownloaderService.class).setAction(DownloaderService.ACTION_ABORT));
    }

    public void requestPauseDownload() {
        send(new Intent(mContext, DownloaderService.class).setAction(DownloaderService.ACTION_PAUSE));
    }

    /**
     * Continuing asks for the files again, so the service checks the licence again.
     */
    public void requestContinueDownload() {
        send(new Intent(mContext, DownloaderService.class).setAction(DownloaderService.ACTION_DOWNLOAD));
    }

    public void setDownloadFlags(int flags) {
        send(new Intent(mContext, DownloaderService.class).setAction(DownloaderService.ACTION_SET_FLAGS)
                .putExtra(DownloaderService.EXTRA_FLAGS, flags));
    }

    private void send(Intent intent) {
        mContext.startService(intent);
    }
}
