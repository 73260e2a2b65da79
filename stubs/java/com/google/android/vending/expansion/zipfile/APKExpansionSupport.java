// Stand-in for the APK expansion zip library's APKExpansionSupport (com.google.android.vending.expansion.zipfile),
// which no registry serves: opens this app's expansion files where the store puts them.
package com.google.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.IOException;

public class APKExpansionSupport {

    /**
     * The main and patch expansion files as one zip; a version of 0 or less leaves that file out, and entries
     * of the patch hide main entries of the same name. A named file that is missing or not a zip throws.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        ZipResourceFile zipFile = new ZipResourceFile();
        if (mainVersion > 0) {
            zipFile.addPatchFile(Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, true, mainVersion)));
        }
        if (patchVersion > 0) {
            zipFile.addPatchFile(Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, false, patchVersion)));
        }
        return zipFile;
    }
}
