/*
 * Gives the app one lazily opened view of its expansion zip files and of the properties JSON
 * inside them. It also checks whether the expansion files are downloaded and installed. The main
 * source takes its version and size from the build settings, while the patch source is declared
 * with version and size 0. The path and zoom helpers go through getProperties, which yields null
 * when the zip cannot be opened.
 */
package restaurant.guru.expansions;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.zipfile.APKExpansionSupport;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import restaurant.guru.BuildConfig;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.PreferenceController;

public class Expansions {

    private static final String USE_LOCATION = "USE_LOCATION";
    private static final String DOWNLOAD_IMAGES = "DOWNLOAD_IMAGES";

    /**
     * Preference key holding the patch version last marked as installed.
     */
    private static final String INSTALLED_PATCH_VERSION = "EXPANSION_PATCH_VERSION";

    public static final String expansionScheme = "expansion";

    private final ZipResourceFile source;
    private final ExpansionProperties properties;

    private static Expansions instance;

    public static final Source main = new Source(true, BuildConfig.expVersion, BuildConfig.expSize);
    public static final Source patch = new Source(false, 0, 0);
    public static final Source[] all = new Source[] {main, patch};

    private Expansions(Context context) throws IOException {
        // Opens the main and patch files as one zip view, then parses the "properties" entry with
        // Gson.
        source = APKExpansionSupport.getAPKExpansionZipFile(context, main.version, patch.version);
        InputStream inputStream = source.getInputStream("properties");
        JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream));

        try {
            properties = new Gson().fromJson(jsonReader, ExpansionProperties.class);
        } finally {
            jsonReader.close();
        }
    }

    public static Expansions getInstance() throws IOException {
        // The instance is stored only after a successful open, so after a failure each later call
        // tries again.
        if (instance == null) {
            instance = new Expansions(RestaurantGuide.getContext());
        }

        return instance;
    }

    public static ZipResourceFile getSource() throws IOException {
        return getInstance().source;
    }

    public static ExpansionProperties getProperties() {
        try {
            return getInstance().properties;
        } catch (IOException e) {
            // Callers get null instead of an exception when the expansion cannot be opened.
            return null;
        }
    }

    public static void setPatchExpansionInstalled() {
        // Version 0 means no patch, so nothing is stored.
        if (patch.version > 0) {
            PreferenceController.putInt(RestaurantGuide.getContext(), INSTALLED_PATCH_VERSION, patch.version);
        }
    }

    public static Place getCurrentCity() {
        return getProperties() != null ? getProperties().city : null;
    }

    public static String getImagePath(String imageName) {
        return getProperties() != null && imageName != null ? new File(getProperties().imagesDir, imageName).getPath() : null;
    }

    public static String getTilePath(String tileName) {
        return getProperties() != null && tileName != null ? new File(getProperties().tilesDir, tileName).getPath() : null;
    }

    public static int getMinZoomLevel() {
        int[] levels = getAvailableZoomLevel();
        // The first kept level is the minimum and the last is the maximum, so the levels are
        // expected in ascending order; with no levels, both are 0.
        if (levels.length > 0) {
            return levels[0];
        }

        return 0;
    }

    public static int getMaxZoomLevel() {
        int[] levels = getAvailableZoomLevel();
        if (levels.length > 0) {
            return levels[levels.length - 1];
        }

        return 0;
    }

    public static int[] getAvailableZoomLevel() {
        if (getProperties() != null && getProperties().mapTileLevels != null && getProperties().mapTileLevels.length > 0) {
            List<Integer> tileLevel = new ArrayList<>();

            for (Integer level : getProperties().mapTileLevels) {
                // Null and negative levels are dropped; e.g. [12, null, 14, -1, 16] gives [12, 14,
                // 16], so the minimum is 12 and the maximum is 16.
                if (level != null && level >= 0) {
                    tileLevel.add(level);
                }
            }

            int[] result = new int[tileLevel.size()];

            for (int i = 0; i < result.length; i++) {
                result[i] = tileLevel.get(i);
            }

            return result;
        }

        return new int[] {};
    }

    public static boolean isExpansionFilesDelivered(Context context) {
        for (Source pack : all) {
            String apkFileName = Helpers.getExpansionAPKFileName(context, pack.isMain, pack.version);

            // Sources with version 0 are not required, and a present source must match its
            // expected size.
            if (pack.version > 0 && !Helpers.doesFileExist(context, apkFileName, pack.length, false)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isPatchExpansionInstalled(Context context) {
        // The stored value defaults to 0, so with patch version 0 this returns true even when
        // nothing was stored.
        return PreferenceController.getInt(context, INSTALLED_PATCH_VERSION, 0) == patch.version;
    }

    public static boolean isMainExpansionInstalled(Context context) {
        try {
            File dbFile = new File(context.getFilesDir() + "/main.db");
            // Passing 0 as the patch version opens the main file alone.
            ZipResourceFile source = APKExpansionSupport.getAPKExpansionZipFile(context, main.version, 0);
            AssetFileDescriptor descriptor = source.getAssetFileDescriptor("main.db");
            long dbOriginLength;
            try {
                dbOriginLength = descriptor.getLength();
            } finally {
                descriptor.close();
            }

            // The copy counts as installed only when its length equals the zip entry's length,
            // e.g. 52,428,800 bytes on both sides; any IOException reports false.
            return dbFile.exists() && dbFile.length() == dbOriginLength;
        } catch (IOException ignored) {
        }

        return false;
    }

    public static class Source {

        public final boolean isMain;
        public final int version;
        /**
         * Expected file size in bytes, checked when testing whether the file was delivered.
         */
        public final int length;

        Source(boolean isMain, int version, int length) {
            this.isMain = isMain;
            this.version = version;
            this.length = length;
        }
    }
}
