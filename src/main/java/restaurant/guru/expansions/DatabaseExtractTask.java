/*
 * Copies the main.db entry out of the main expansion zip into the app's files folder on a
 * background thread, unless a main.db is already there. Progress goes to the listener as one
 * DownloadInfo per chunk of up to 4096 bytes, and the final result is reported under the tag
 * "extract". A failure deletes the partial copy so that a later run starts over.
 */
package restaurant.guru.expansions;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.DownloadInfo;
import restaurant.guru.util.TaskListener;

public class DatabaseExtractTask extends AsyncTask<Void, DownloadInfo, Boolean> {

    public static final String TAG = "extract";

    private final TaskListener listener;

    public DatabaseExtractTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            // A null result is reported as failure.
            listener.OnTaskComplete(TAG, result != null && result);
        }
    }

    @Override
    protected void onProgressUpdate(DownloadInfo... values) {
        super.onProgressUpdate(values);

        if (listener != null) {
            listener.OnTaskProgress(TAG, values[0]);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String path = RestaurantGuide.getContext().getFilesDir().getAbsolutePath();
        // Builds the main expansion's file name from its main flag and version, then resolves the
        // path where the downloader saves that file.
        String expansionDatabaseFilePath = Helpers.getExpansionAPKFileName(RestaurantGuide.getContext(), Expansions.main.isMain, Expansions.main.version);
        String expansionSavePath = Helpers.generateSaveFileName(RestaurantGuide.getContext(), expansionDatabaseFilePath);

        File dbFile = new File(path + "/main.db");
        File expansionDatabaseFile = new File(expansionSavePath);

        // An existing main.db is never overwritten, so a partial copy must not be left behind.
        if (!dbFile.exists()) {
            // When there is no expansion file, nothing is copied and the task still reports
            // success.
            if (expansionDatabaseFile.exists()) {
                DataInputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    byte[] buffer = new byte[4096];
                    ZipResourceFile expansionFile = new ZipResourceFile(expansionDatabaseFile.getAbsolutePath());
                    inputStream = new DataInputStream(expansionFile.getInputStream("main.db"));
                    outputStream = new FileOutputStream(dbFile);
                    AssetFileDescriptor assetFileDescriptor = expansionFile.getAssetFileDescriptor("main.db");
                    // The entry length from the asset descriptor becomes the progress total. The
                    // descriptor is closed at once because the bytes are read through the separate
                    // stream.
                    long overallDownloadLength = assetFileDescriptor.getLength();
                    assetFileDescriptor.close();
                    long totalBytes = 0;

                    int read;
                    while ((read = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);

                        totalBytes += read;
                        // Example: a 10,000-byte entry gives progress of 4096, 8192 and 10,000 out
                        // of 10,000; the two -1 values fill the time and speed slots.
                        publishProgress(new DownloadInfo(overallDownloadLength, totalBytes, -1, -1));
                    }

                    inputStream.close();
                    outputStream.close();
                } catch (IOException e) {
                    closeQuietly(inputStream);
                    closeQuietly(outputStream);
                    // Removing the partial file lets the next run retry, since the exists check
                    // above would otherwise skip it.
                    dbFile.delete();
                    return false;
                }
            }
        }

        return true;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
