/*
 * Builds the app's storage paths: a dna folder on external storage when it is mounted, otherwise
 * under the system data directory, with img and temp subfolders. The mount state is checked on
 * every call, so results can differ between calls.
 */
package org.galnorix.util;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
    public static String imageDirName = "img";
    public static String tempDirName = "temp";

    public static String getStorageRoot() {
        String storagePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory().toString() :
                Environment.getDataDirectory().toString();
        return storagePath + File.separator + "dna";
    }

    public static void ensureDirectory(final String dirName) {
        // mkdirs also creates missing parents. Its result is ignored, so an existing directory and
        // one that could not be created both pass silently.
        new File(dirName).mkdirs();
    }

    public static String getImageDir() {
        return getStorageRoot() + File.separator + imageDirName;
    }

    public static String getTempDir() {
        return getStorageRoot() + File.separator + tempDirName;
    }
}
