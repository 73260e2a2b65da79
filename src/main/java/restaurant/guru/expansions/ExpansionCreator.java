/*
 * Packs files and folders into an expansion zip in the downloader's save folder, named from the
 * main flag and version. Each folder is walked recursively into a flat list of files. Every file
 * is written as an uncompressed (stored) entry: its CRC32 is computed in a first pass over the
 * file, and its bytes are copied in a second pass.
 */
package restaurant.guru.expansions;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExpansionCreator {
    public static boolean zip(Context context, boolean isMain, int version, File... files) throws IOException {
        // Null or empty input writes nothing and returns false.
        if (files == null || files.length <= 0) {
            return false;
        }

        File savePath = new File(Helpers.getSaveFilePath(context));
        savePath.mkdirs();
        String fileName = Helpers.getExpansionAPKFileName(context, isMain, version);

        File destination = new File(savePath.getAbsolutePath() + "/" + fileName);
        FileOutputStream outputStream = new FileOutputStream(destination);
        ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
        // Stored entries keep their bytes uncompressed inside the zip. ZipOutputStream needs each
        // stored entry's size, compressed size and CRC before putNextEntry, and these are set
        // below.
        zipOutputStream.setMethod(ZipOutputStream.STORED);
        zipOutputStream.setLevel(Deflater.NO_COMPRESSION);

        byte[] buffer = new byte[2048];

        for (File file : files) {
            int pathLength = file.getParent().length();

            for (File zipFile : getFilesToZip(file)) {
                // A single file is stored under its bare name, while files from a folder keep
                // their path from the folder's parent onward; e.g. folder /sd/tiles with file
                // /sd/tiles/5/1/2.png gives /tiles/5/1/2.png.
                String zipPath = file.isFile() ? file.getName() : zipFile.getAbsolutePath().substring(pathLength);
                FileInputStream inputStream = new FileInputStream(zipFile);
                ZipEntry zipEntry = new ZipEntry(zipPath);
                zipEntry.setMethod(ZipEntry.STORED);
                zipEntry.setSize(zipFile.length());
                zipEntry.setCompressedSize(zipFile.length());
                // The shared buffer is used first for the CRC pass and then again for the copy
                // loop.
                zipEntry.setCrc(getCrc32(zipFile, buffer));

                zipOutputStream.putNextEntry(zipEntry);
                int size;

                while ((size = inputStream.read(buffer)) >= 0) {
                    zipOutputStream.write(buffer, 0, size);
                }
                inputStream.close();
            }
        }

        zipOutputStream.close();
        outputStream.close();

        return true;
    }

    private static List<File> getFilesToZip(File file) {
        List<File> filesToZip = new ArrayList<>();

        // A missing path contributes no files, and folders contribute only their files, never
        // folder entries.
        if (file.exists()) {
            if (file.isFile()) {
                filesToZip.add(file);
            } else {
                for (File fileToZip : file.listFiles()) {
                    if (fileToZip.isDirectory()) {
                        filesToZip.addAll(getFilesToZip(fileToZip));
                    } else {
                        filesToZip.add(fileToZip);
                    }
                }
            }
        }

        return filesToZip;
    }

    private static long getCrc32(File file, byte buffer[]) throws IOException {
        CRC32 crc32 = new CRC32();
        FileInputStream fileInputStream = new FileInputStream(file);

        try {
            int size;
            while ((size = fileInputStream.read(buffer)) != -1) {
                crc32.update(buffer, 0, size);
            }
        } finally {
            fileInputStream.close();
        }

        return crc32.getValue();
    }
}
