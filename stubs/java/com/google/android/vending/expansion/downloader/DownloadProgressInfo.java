// Stand-in for the APK expansion downloader library's DownloadProgressInfo
// (com.google.android.vending.expansion.downloader), which no registry serves: the progress a download
// service reports to its client, with the fields the app reads.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining; // ms
    public float mCurrentSpeed; // bytes per ms
}
