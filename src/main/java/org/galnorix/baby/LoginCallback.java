/*
 * Handles the login reply. On code "000" it sets the token on SessionManager, saves the returned
 * fields as a UserSession and picks the next screen from the redirect code and user type; other
 * codes toast the server message. App.redirectTypes and App.roleCodes supply the codes compared
 * here, so their order decides the routing. The base DialogCallback handling runs last in every
 * branch.
 */
package org.galnorix.baby;

import android.content.Intent;

import com.app.data.model.UserSession;
import com.app.data.loader.UserSessionLoader;

import org.galnorix.App;
import org.galnorix.http.SessionManager;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class LoginCallback extends DialogCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;

        if ("000".equals(data.getErrCode())) {
            
            SessionManager.setToken((String) data.get("token"));
            Intent intent = null;
            UserSession entity = new UserSession();
            entity.setUserId((String) data.get("userid"));
            entity.setUserLevel((String) data.get("c_userlevel"));
            entity.setUserStatus((String) data.get("c_userstatus"));
            entity.setUserType((String) data.get("c_usertype"));
            entity.setToken((String) data.get("token"));
            entity.setPhone((String) data.get("c_telphone"));
            entity.setRedirect((String) data.get("c_redirect"));
            entity.setPermission((String) data.get("c_ucpermission"));
            // The session is saved before any screen starts, whether or not a redirect code
            // matches.
            new UserSessionLoader<UserSession>().save(entity);

            // Choose the next screen from the redirect code and the user type
            if (App.redirectTypes[0].equals(entity.getRedirect())) {
                // Index 0 opens MainActivity, and indices 1 and 4 both open UserCenterActivity.
                // For indices 2 and 3 the screen depends on the user type: a type equal to
                // roleCodes[0] gets the user screens, and any other type gets the doctor screens.
                intent = new Intent(activity.activityContext, MainActivity.class);
            } else if (App.redirectTypes[1].equals(entity.getRedirect())) {
                intent = new Intent(activity.activityContext, UserCenterActivity.class);
            } else if (App.redirectTypes[2].equals(entity.getRedirect())) {
                // A null user type falls to the doctor branch, because equals on the code returns
                // false.
                if (App.roleCodes[0].equals(entity.getUserType())) {
                    intent = new Intent(activity.activityContext, UserInfoActivity.class);
                } else {
                    intent = new Intent(activity.activityContext, DoctorInfoActivity.class);
                }
            } else if (App.redirectTypes[3].equals(entity.getRedirect())) {
                if (App.roleCodes[0].equals(entity.getUserType())) {
                    intent = new Intent(activity.activityContext, UserHistoryActivity.class);
                    // searchconn "2" is the same extra that PostQuestionCallback sends when it
                    // opens the history list.
                    intent.putExtra("searchconn", "2");
                } else {
                    intent = new Intent(activity.activityContext, DoctorDiagnoseActivity.class);
                }
            } else if (App.redirectTypes[4].equals(entity.getRedirect())) {
                intent = new Intent(activity.activityContext, UserCenterActivity.class);
            }

            // If no redirect code matches, intent is still null and the login screen stays.
            if (intent != null) {
                ((App) activity.activityContext.getApplication()).finishAllActivities();
                activity.startActivity(intent);
            }
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }
}
