// Stand-in for the APK expansion zip library's ZipResourceFile (com.google.android.vending.expansion.zipfile),
// which no registry serves: one or more zips read through java.util.zip as a single set of entries, with
// streams and, for stored (uncompressed) entries, file descriptors into the zip.
package com.google.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private static final int END_SIGNATURE = 0x06054b50;
    private static final int END_LENGTH = 22;
    private static final int CENTRAL_HEADER_LENGTH = 46;
    private static final int LOCAL_HEADER_LENGTH = 30;

    public static final class ZipEntryRO {
        public final String mFileName;
        public final long mCompressedLength;
        public final long mCRC32;
        final File mFile;
        final ZipFile mZipFile;
        final ZipEntry mZipEntry;
        /** Where the entry's local header starts in mFile. */
        final long mLocalHeaderOffset;

        ZipEntryRO(File file, ZipFile zipFile, ZipEntry zipEntry, long localHeaderOffset) {
            mFileName = zipEntry.getName();
            mCompressedLength = zipEntry.getCompressedSize();
            mCRC32 = zipEntry.getCrc();
            mFile = file;
            mZipFile = zipFile;
            mZipEntry = zipEntry;
            mLocalHeaderOffset = localHeaderOffset;
        }

        /**
         * Where the entry's data starts in mFile: after the local header, its name and its extra field.
         */
        long getDataOffset() throws IOException {
            try (RandomAccessFile file = new RandomAccessFile(mFile, "r")) {
                byte[] header = new byte[LOCAL_HEADER_LENGTH];
                file.seek(mLocalHeaderOffset);
                file.readFully(header);
                ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                return mLocalHeaderOffset + LOCAL_HEADER_LENGTH + (buffer.getShort(26) & 0xFFFF) + (buffer.getShort(28) & 0xFFFF);
            }
        }
    }

    private final HashMap<String, ZipEntryRO> mEntries = new HashMap<>();

    ZipResourceFile() {
    }

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    /**
     * Adds the entries of another zip; they hide entries of the same name added before.
     */
    void addPatchFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        ZipFile zipFile = new ZipFile(file);
        Map<String, Long> localHeaderOffsets = readLocalHeaderOffsets(file);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            mEntries.put(entry.getName(), new ZipEntryRO(file, zipFile, entry, localHeaderOffsets.get(entry.getName())));
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries.values().toArray(new ZipEntryRO[0]);
    }

    /**
     * The entry's (uncompressed) content, or null when there is no such entry.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntryRO entry = mEntries.get(assetPath);
        return entry != null ? entry.mZipFile.getInputStream(entry.mZipEntry) : null;
    }

    /**
     * A descriptor of the entry's bytes inside the zip, or null when there is no such entry or it is
     * compressed (its bytes in the zip are not its content).
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) throws IOException {
        ZipEntryRO entry = mEntries.get(assetPath);
        if (entry == null || entry.mZipEntry.getMethod() != ZipEntry.STORED) {
            return null;
        }
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(entry.mFile, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(descriptor, entry.getDataOffset(), entry.mZipEntry.getSize());
    }

    /**
     * Reads the zip's central directory for where each entry's local header is, which java.util.zip does not
     * tell. Bytes in front of the zip (which java.util.zip accepts) are counted in.
     */
    private static Map<String, Long> readLocalHeaderOffsets(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            int tailLength = (int) Math.min(length, END_LENGTH + 0xFFFF);
            byte[] tail = new byte[tailLength];
            raf.seek(length - tailLength);
            raf.readFully(tail);
            ByteBuffer end = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int endPosition = tailLength - END_LENGTH;
            while (endPosition >= 0 && end.getInt(endPosition) != END_SIGNATURE) {
                endPosition--;
            }
            if (endPosition < 0) {
                throw new ZipException("No end of central directory in " + file);
            }
            long centralLength = end.getInt(endPosition + 12) & 0xFFFFFFFFL;
            long centralOffset = end.getInt(endPosition + 16) & 0xFFFFFFFFL;
            long prefix = length - tailLength + endPosition - centralLength - centralOffset;

            byte[] central = new byte[(int) centralLength];
            raf.seek(prefix + centralOffset);
            raf.readFully(central);
            ByteBuffer headers = ByteBuffer.wrap(central).order(ByteOrder.LITTLE_ENDIAN);
            Map<String, Long> offsets = new HashMap<>();
            int position = 0;
            while (position + CENTRAL_HEADER_LENGTH <= central.length) {
                int nameLength = headers.getShort(position + 28) & 0xFFFF;
                int extraLength = headers.getShort(position + 30) & 0xFFFF;
                int commentLength = headers.getShort(position + 32) & 0xFFFF;
                String name = new String(central, position + CENTRAL_HEADER_LENGTH, nameLength, StandardCharsets.UTF_8);
                offsets.put(name, prefix + (headers.getInt(position + 42) & 0xFFFFFFFFL));
                position += CENTRAL_HEADER_LENGTH + nameLength + extraLength + commentLength;
            }
            return offsets;
        }
    }
}
