/*
 * Application subclass that sets up process-wide services once at startup and keeps a registry of
 * live activities keyed by their toString value. The constructor publishes the instance through a
 * static field, so any code that calls getInstance, such as PreferencesHelper and AppConstants,
 * works only after the framework has created the App. onCreate turns on WebView debugging for
 * debuggable builds, then initialises SessionManager, the push agent, the image loader and finally
 * AppConstants. The registry holds only activities passed to registerActivity, and
 * finishAllActivities finishes whatever is still in it. The static code arrays are shared lookup
 * tables, and LogoHandler routes users by roleCodes.
 */
package org.galnorix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.message.PushAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.galnorix.data.AppConstants;
import org.galnorix.http.SessionManager;

/*
* 应用入口，继承自Application类
* 同时记录并管理运行中的Activity
* */
public class App extends Application {
    /**
     * volatile so a thread other than the one that ran the constructor sees the assigned instance.
     */
    private static volatile App instance = null;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public App() {
        // Set in the constructor rather than in onCreate, so the instance is already available
        // when onCreate runs AppConstants.init, whose static fields read it.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Removes by the activity's toString key and returns the removed activity, or null if nothing
     * was registered under that key.
     */
    public final Activity unregisterActivity(Activity activity) {
        synchronized (runningActivities) {
            return runningActivities.remove(activity.toString());
        }
    }

    /**
     * Registering the same activity again replaces the entry under the same key and returns the
     * earlier value.
     */
    public final Activity registerActivity(Activity activity) {
        synchronized (runningActivities) {
            return runningActivities.put(activity.toString(), activity);
        }
    }

    /**
     * Holds the map's lock while iterating. finish only asks each activity to close, and this loop
     * does not remove entries from the map.
     */
    public final void finishAllActivities() {
        synchronized (runningActivities) {
            for (Map.Entry<String, Activity> entry : runningActivities.entrySet()) {
                entry.getValue().finish();
            }
        }
    }

    /**
     * The register, unregister and finish methods all synchronize on this map, so those three
     * operations never overlap.
     */
    private ConcurrentHashMap<String, Activity> runningActivities = new ConcurrentHashMap<String, Activity>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(getClass().toString(), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    // 应用程序启动
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate() {
        Log.i(getClass().toString(), "onCreate");
        // 发布版禁用调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationInfo info = getApplicationInfo();
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // Remote inspection of WebView contents is enabled only when the manifest marks
                // the app debuggable and the device runs KITKAT or later.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        super.onCreate();

        // 初始化会话管理器；服务器地址可由系统属性server.address指定
        SessionManager.init(this, System.getProperty("server.address", "http://203.0.113.10"));
        PushAgent.getInstance(this);// 初始化 push service

        // 初始化Image Loader
        L.disableLogging();
        // Loader threads run at priority 3, memory keeps one size per image, disk cache files are
        // named by MD5, and the LIFO queue loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

        // Runs last. AppConstants reads App.getInstance() and the storage paths while its class
        // loads, and init creates the three storage directories.
        AppConstants.init();
    }

    public static int[] sequence = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
    public static String[] templateTypes = new String[]{"2001", "2002"};
    /**
     * LogoHandler sends index 0 to MainActivity and index 1 to UserCenterActivity. Any other user
     * type goes to LoginActivity.
     */
    public static String[] roleCodes = new String[]{"1001", "1002"};
    public static String[] userLevels = new String[]{"4001", "4002"};
    public static String[] statusCodes = new String[]{"6001", "6002"};
    public static String[] sexCodes = new String[]{"1", "2"};

    public static String[] gestationCodes = new String[]{"7001", "7002"};
    public static final String[] redirectTypes = new String[]{"9000",
            "9001", "9002", "9003", "9004"};
    public static final String[] recordTypes = new String[]{"3001", "3002"};

    // 应用终止时
    @Override
    public void onTerminate() {
        Log.i(getClass().toString(), "onTerminate");
        super.onTerminate();
    }

    // 系统低资源
    @Override
    public void onLowMemory() {
        Log.i(getClass().toString(), "onLowMemory");
        super.onLowMemory();
    }
}
