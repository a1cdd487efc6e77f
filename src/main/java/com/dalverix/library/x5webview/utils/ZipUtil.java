/*
 * Unpacks a zip file entry by entry into outDir, creating that directory and any missing parent
 * folders on the way. Each entry's path is resolved against outDir and rejected unless it stays
 * inside it. Directory entries become folders, and file entries are streamed out through one
 * shared buffer by copy. An existing file is left in place unless overwrite is set.
 */
package com.dalverix.library.x5webview.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the offline H5 packages.
 */
public class ZipUtil {

    /**
     * Unpacks every entry of the zip into outDir, keeping the entry paths.
     *
     * @param overwrite whether a file already there is replaced; when false it is kept
     */
    public static void unZip(String zipPath, String outDir, boolean overwrite) throws IOException {
        File out = new File(outDir);
        if (!out.exists() && !out.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        // One 8 KB buffer is reused for every entry, so no new array is made per file.
        byte[] buffer = new byte[8192];
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(out, entry.getName());
                String outPath = out.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve "..", so an entry named "../x.js" lands beside outDir,
                // fails this check and aborts the whole unpack; files already written stay on
                // disk.
                if (!targetPath.equals(outPath) && !targetPath.startsWith(outPath + File.separator)) {
                    throw new IOException("entry outside " + outDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Skipping here is enough, because the next getNextEntry moves past the unread
                // data of this entry.
                if (target.exists() && !overwrite) {
                    continue;
                }
                // The inner try closes each output file before the next entry, while zis stays
                // open for the rest.
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(target))) {
                    copy(zis, os, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        // ZipInputStream.read returns -1 at the end of the current entry, so the loop copies only
        // this entry's bytes.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
    }
}
