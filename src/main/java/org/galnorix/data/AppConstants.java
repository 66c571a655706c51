/*
 * Holds app-wide values computed once when the class first loads: the version code and name, read
 * through App.getInstance(), plus the storage root and its image and temp subdirectories. Because
 * loading reads the App instance, the class must be first used after App is constructed.
 * App.onCreate calls init, which creates the three directories.
 */
package org.galnorix.data;

import org.galnorix.App;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.StoragePaths;

public final class AppConstants {
    public static final int versionCode = LoginChecker.getVersionCode(App.getInstance());
    public static final String versionName = LoginChecker.getVersionName(App.getInstance());
    /**
     * volatile so a host written by one thread is seen by readers on other threads.
     */
    public volatile static String httpHost = "http://203.0.113.10";
    public static final String AppStore = StoragePaths.getStorageRoot();
    public static final String imageStore = StoragePaths.getImageDir();
    public static final String tempStore = StoragePaths.getTempDir();

    public static void init() {
        StoragePaths.ensureDirectory(AppStore);
        StoragePaths.ensureDirectory(imageStore);
        StoragePaths.ensureDirectory(tempStore);
    }
}
