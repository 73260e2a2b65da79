// Stand-in for the APK expansion downloader library's IDownloaderClient
// (com.google.android.vending.expansion.downloader), which no registry serves: the callbacks a download
// service reports to. DownloadDialogFragment switches on the state numbers.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {

    /**
     * The store's licence server did not grant this app its expansion files.
     */
    int STATE_FAILED_UNLICENSED = 15;

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
