/*
 * Static helpers for whether a login token is stored, for the installed version code and name read
 * from PackageManager, and for adding version fields to request parameters.
 */
package org.galnorix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Map;

import org.galnorix.App;
import org.galnorix.data.AppConstants;

public final class LoginChecker {
    // 登录状态：偏好设置中保存的token不为空
    public static boolean isLoggedIn() {
        Context context = App.getInstance();
        // Reads the preferences file named after the package. The default "" makes a missing token
        // count as logged out, the same as an empty one.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        return token != null && !"".equals(token);
    }

    /**
     * Looks up the app's own package. If the lookup fails, the stack trace is printed and 0 is
     * returned; getVersionName returns "" in the same case.
     */
    public static int getVersionCode(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 每个请求都带上的参数：应用版本
    @SuppressWarnings("unchecked")
    public static void addBaseParams(final Map params) {
        // Takes the version from AppConstants rather than calling getVersionCode, and stores it as
        // text, so code 12 becomes "12". Existing keys of the same names are replaced.
        params.put("versioncode", String.valueOf(AppConstants.versionCode));
        params.put("versionname", AppConstants.versionName);
    }
}
