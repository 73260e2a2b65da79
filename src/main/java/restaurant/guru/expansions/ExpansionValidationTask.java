/*
 * Checks the downloaded expansion files on a background thread by recomputing the CRC32 of every
 * zip entry and comparing it with the CRC stored in the zip. Sources are checked in order. Each
 * present file with the expected size is read in chunks of up to 4096 bytes, and progress reports
 * the bytes done, a smoothed speed and an estimated time left. The listener gets false on a
 * mismatch, on a read error, or on a missing file for a source with a positive version.
 */
package restaurant.guru.expansions;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.DownloadInfo;
import restaurant.guru.util.TaskListener;

public class ExpansionValidationTask extends AsyncTask<Object, DownloadInfo, Boolean> {

    /**
     * Weight given to the newest chunk's speed in the running average; a small value keeps the
     * shown speed and time from jumping.
     */
    private final float SMOOTHING_FACTOR = 0.005f;

    public static final String TAG = "validate";

    private final TaskListener listener;

    public ExpansionValidationTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.OnTaskComplete(TAG, result != null && result);
        }
    }

    @Override
    protected void onProgressUpdate(DownloadInfo... values) {
        super.onProgressUpdate(values);

        if (listener != null && values != null) {
            listener.OnTaskProgress(TAG, values[0]);
        }
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        boolean result = false;
        Context context = RestaurantGuide.getContext();

        for (Expansions.Source source : Expansions.all) {
            String expansionApkFileName = Helpers.getExpansionAPKFileName(context, source.isMain, source.version);

            // The file must exist at the expected length in bytes; a size mismatch counts as
            // missing.
            if (Helpers.doesFileExist(context, expansionApkFileName, source.length, false)) {
                String fileName = Helpers.generateSaveFileName(context, expansionApkFileName);
                ZipResourceFile zipResourceFile;
                ZipResourceFile.ZipEntryRO[] entries;

                byte[] buffer = new byte[4096];
                long totalUncompressedLength = 0;

                try {
                    zipResourceFile = new ZipResourceFile(fileName);
                    entries = zipResourceFile.getAllEntries();

                    for (ZipResourceFile.ZipEntryRO entry : entries) {
                        // The sum of the entry lengths is the progress total.
                        totalUncompressedLength += entry.mCompressedLength;
                    }

                    long totalBytesRemaining = totalUncompressedLength;
                    float averageVerifySpeed = 0;

                    for (ZipResourceFile.ZipEntryRO entry : entries) {
                        // Entries whose CRC field is -1 are not checked.
                        if (-1 != entry.mCRC32) {
                            long entryFileSize = entry.mCompressedLength;
                            CRC32 crc32 = new CRC32();

                            DataInputStream inputStream = null;

                            try {
                                inputStream = new DataInputStream(zipResourceFile.getInputStream(entry.mFileName));

                                long startTime = SystemClock.uptimeMillis();

                                while (entryFileSize > 0) {
                                    // Reads at most one buffer at a time; e.g. a 10,000-byte entry
                                    // is read in chunks of 4096, 4096 and 1808.
                                    int bytesToProcess = (int) (entryFileSize > buffer.length ? buffer.length : entryFileSize);
                                    // readFully throws if the entry ends early, which ends the
                                    // check with false.
                                    inputStream.readFully(buffer, 0, bytesToProcess);
                                    crc32.update(buffer, 0, bytesToProcess);
                                    entryFileSize -= bytesToProcess;

                                    long currentTime = SystemClock.uptimeMillis();
                                    long timeDifference = currentTime - startTime;

                                    // Chunks that finish within the same millisecond skip the
                                    // speed update, which avoids a division by zero.
                                    if (timeDifference > 0) {
                                        float currentVerifySpeed = bytesToProcess / (float) timeDifference;
                                        if (0 != averageVerifySpeed) {
                                            // This is an exponential moving average: with 100
                                            // bytes/ms so far and 200 bytes/ms now, the average
                                            // becomes 0.005 × 200 + 0.995 × 100 = 100.5.
                                            averageVerifySpeed = SMOOTHING_FACTOR * currentVerifySpeed + (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
                                        } else {
                                            averageVerifySpeed = currentVerifySpeed;
                                        }

                                        totalBytesRemaining -= bytesToProcess;
                                        // Speed is in bytes per millisecond, so the estimate is in
                                        // milliseconds; 1,005,000 bytes left at 100.5 gives 10,000
                                        // ms.
                                        long timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
                                        publishProgress(new DownloadInfo(totalUncompressedLength, totalUncompressedLength - totalBytesRemaining, timeRemaining, averageVerifySpeed));
                                    }

                                    // A cancelled task stops at once and reports true.
                                    if (isCancelled()) {
                                        return true;
                                    }

                                    startTime = currentTime;
                                }

                                // Any single mismatching entry fails the whole check.
                                if (crc32.getValue() != entry.mCRC32) {
                                    return false;
                                }
                            } finally {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    return false;
                }
            } else if (source.version > 0) {
                // The first missing file ends the check without looking at later sources. Sources
                // with version 0 are skipped, as in Expansions.isExpansionFilesDelivered.
                return result;
            }
        }

        result = true;
        return result;
    }
}
