// Stand-in for the APK expansion downloader library's Helpers (com.google.android.vending.expansion.downloader),
// which no registry serves. Written from the app's callers: expansion file names and paths on this device and
// the text of the download dialog.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Helpers {

    /**
     * "main.<version>.<package>.obb" or "patch.<version>.<package>.obb", the name the store gives an
     * expansion file.
     */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /**
     * The store's folder for this app's expansion files: Android/obb/<package> on the external storage.
     */
    public static String getSaveFilePath(Context c) {
        File root = Environment.getExternalStorageDirectory();
        return root.toString() + File.separator + "Android" + File.separator + "obb" + File.separator + c.getPackageName();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    /**
     * True when the expansion file is in the save folder with exactly fileSize bytes. A file of another size
     * is deleted when deleteFileOnMismatch is set.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    /**
     * "12.34MB / 300.00MB".
     */
    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        if (overallTotal == 0) {
            return "";
        }
        return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / (1024f * 1024f), overallTotal / (1024f * 1024f));
    }

    /**
     * The speed comes in bytes per millisecond and is shown in KB/s.
     */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /**
     * Milliseconds left as "h:mm" from an hour up, otherwise "m:ss".
     */
    public static String getTimeRemaining(long durationInMilliseconds) {
        long seconds = durationInMilliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d", seconds / 3600, seconds / 60 % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
