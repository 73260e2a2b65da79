/*
 * Plain value holder for a download's overall total, amount downloaded, remaining time and current
 * speed, filled once by the constructor.
 */
package restaurant.guru.util;

public class DownloadInfo
{
    public long overallTotal;
    public long overallProgress;
    public long timeRemaining;
    public float currentSpeed;

    public DownloadInfo(long total, long downloaded, long timeRemaining, float currentDownload)
    {
        this.overallTotal = total;
        this.overallProgress = downloaded;
        this.timeRemaining = timeRemaining;
        this.currentSpeed = currentDownload;
    }
}
