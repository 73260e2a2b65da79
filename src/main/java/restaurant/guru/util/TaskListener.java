/*
 * Callback for named tasks reporting completion results and download progress.
 */
package restaurant.guru.util;

public interface TaskListener {

    public void OnTaskComplete(String taskName, boolean result);

    public void OnTaskProgress(String taskName, DownloadInfo progressInfo);
}
