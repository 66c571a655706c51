/*
 * Runs the user centre screen: a header built from the stored session, a profile entry, a menu
 * entry whose target varies, and a logout button. onCreate loads the session and picks the header
 * image, role label and menu label from the user's type, level and status. onClick uses the same
 * codes to choose where each entry leads. One status opens a BottomDialog through showDialog and
 * onCreateDialog. Photos returned from the camera or gallery are saved to photoPath and, after the
 * user confirms in a MessageDialog, passed to the upload listeners. uploadFile posts a file path
 * as a "commondoctorfile" request.
 */
package org.galnorix.baby;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.FileUtils;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.ToastHelper;
import org.galnorix.widget.ActivityTitle;
import org.galnorix.widget.BottomDialog;
import org.galnorix.widget.MessageDialog;
import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

public class UserCenterActivity extends BaseActivity implements OnClickListener {
    ImageView headImage;
    TextView headNameText;
    TextView headTypeText;
    ImageView menuIcon;
    TextView menuText;
    /**
     * Replaced in onCreate by the loader's result. Every branch below reads type, level and status
     * from it.
     */
    UserSession userSession = new UserSession();
    View headBackground;

    View userInfoView;
    View menuView;
    View logoutButton;
    ActivityTitle titleView;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Logging out stores an empty token rather than removing it, then replaces this screen
            // with MainActivity.
            case R.id.sure:
                SessionManager.setToken("");
                startActivity(new Intent(activity, MainActivity.class));
                finish();
                break;
            case R.id.user_info:   //个人信息
                // Users whose type matches neither role code get no screen. The break skips
                // startActivity, so it is never called with a null intent.
                if (App.roleCodes[0].equals(userSession.getUserType())) {
                    intent = new Intent(activity, UserInfoActivity.class);
                } else if (App.roleCodes[1].equals(userSession.getUserType())) {
                    intent = new Intent(activity, DoctorInfoActivity.class);
                } else {
                    break;
                }
                startActivity(intent);
                break;

            case R.id.user_center_menu:   //跳转菜单
                // Status picks the target: index 0 is home, 1 reopens this screen, 2 is the
                // profile for the user's role, 3 is the case history (patients get search
                // condition "2"), and 4 is the photo dialog. Unlike the profile entry, statuses 2
                // and 3 send every non-patient type to the doctor screens.
                if (App.redirectTypes[0].equals(userSession.getUserStatus())) {
                    intent = new Intent(activity, MainActivity.class);
                } else if (App.redirectTypes[1].equals(userSession.getUserStatus())) {
                    intent = new Intent(activity, UserCenterActivity.class);
                } else if (App.redirectTypes[2].equals(userSession.getUserStatus())) {
                    if (App.roleCodes[0].equals(userSession.getUserType())) {
                        intent = new Intent(activity, UserInfoActivity.class);
                    } else {
                        intent = new Intent(activity, DoctorInfoActivity.class);
                    }
                } else if (App.redirectTypes[3].equals(userSession.getUserStatus())) {
                    if (App.roleCodes[0].equals(userSession.getUserType())) {
                        intent = new Intent(activity, UserHistoryActivity.class);
                        intent.putExtra("searchconn", "2");
                    } else {
                        intent = new Intent(activity, DoctorDiagnoseActivity.class);
                    }
                } else if (App.redirectTypes[4].equals(userSession.getUserStatus())) {
                    // Status 4 opens a dialog instead of a screen. It breaks out before the null
                    // check, so no error message is shown.
                    showDialog(R.id.user_center_menu);
                    break;
                }
                // A status matching none of the five codes leaves intent null, and the
                // account-error message is shown instead.
                if (intent == null) {
                    showMessage("账号数据异常，请联系管理员");
                } else {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        userSession.setToken(SessionManager.getToken());
        UserSessionLoader<UserSession> loader = new UserSessionLoader<UserSession>();
        userSession = loader.load(userSession);
        headImage = findViewById(R.id.user_center_head);
        headNameText = findViewById(R.id.phone);
        headTypeText = findViewById(R.id.role);
        menuIcon = findViewById(R.id.user_center_menu_icon);
        menuText = findViewById(R.id.user_center_menu_text);
        userInfoView = findViewById(R.id.user_info);
        menuView = findViewById(R.id.user_center_menu);
        logoutButton = findViewById(R.id.sure); //退出按钮
        titleView = (ActivityTitle)findViewById(R.id.view_title);

        titleView.setLeftClickListener(new UserCenterHomeListener(this));

        userInfoView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        headBackground = findViewById(R.id.user_center_head_background);
        // Same role rules as onClick. The first role code is a patient. The second is a doctor at
        // the first level and an expert at any other level. Other types keep the layout's
        // defaults.
        if (App.roleCodes[0].equals(userSession.getUserType())) {   //患者用户
            headImage.setImageResource(R.drawable.patient_icon);
            headTypeText.setText("患者用户");
            headBackground.setBackgroundResource(R.drawable.user_head_patient);
        } else if (App.roleCodes[1].equals(userSession.getUserType())) {     //医生用户
            headBackground.setBackgroundResource(R.drawable.user_head_doctor);
            if (App.userLevels[0].equals(userSession.getUserLevel())) {
                headImage.setImageResource(R.drawable.patient_icon);
                headTypeText.setText("医生用户");
            } else {
                headImage.setImageResource(R.drawable.doctor_icon);   //专家图标
                headTypeText.setText("专家用户");
            }
        }
        headNameText.setText(userSession.getPhone());  // 设置姓名
        // The menu label follows the same five status codes that onClick uses for navigation. An
        // unknown status keeps the layout's text.
        if (App.redirectTypes[0].equals(userSession.getUserStatus())) {      //首页
            menuText.setText("首页");
        } else if (App.redirectTypes[1].equals(userSession.getUserStatus())) {
            menuText.setText("用户中心");
        } else if (App.redirectTypes[2].equals(userSession.getUserStatus())) {
            if (App.roleCodes[0].equals(userSession.getUserType())) {
                menuText.setText("用户信息");
            } else {
                menuText.setText("医生信息");
            }
        } else if (App.redirectTypes[3].equals(userSession.getUserStatus())) {

            if (App.roleCodes[0].equals(userSession.getUserType())) {
                menuText.setText("病案中心");
            } else {
                menuText.setText("病案中心");
            }
        } else if (App.redirectTypes[4].equals(userSession.getUserStatus())) {
            menuText.setText("照片上传");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        BottomDialog dialog;
        switch (id) {
            case R.id.user_center_menu:
                dialog = new BottomDialog(activity);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    ///////////////////////////////////文件操作//////////////////////////////////////////////////////////////////


    String gifPath = FileUtils.newTempFilePath() + ".gif";
    /**
     * Each activity instance gets its own temporary path when the object is built. Photos from
     * either source are saved there.
     */
    String photoPath = FileUtils.newTempFilePath();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("resultCode", resultCode + "");
        // A cancelled result is ignored. Any other result code is handled by request code.
        if (resultCode == RESULT_CANCELED) {
        } else {
            if (requestCode == BottomDialog.TYPE_CAMERA) {

                // saveIntentTo gets the result data, the dialog's temp path and photoPath. True
                // leads to the confirm dialog; false leads to a toast.
                if (FileUtils.saveIntentTo(data, BottomDialog.tempFilePath, photoPath)) {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.setTitle("照片上传");
                    dialog.setContent("您确认要上传刚才操作的照片吗？");
                    dialog.setConfirmListener(new UserCenterCameraUploadListener(this, dialog));
                    dialog.show();
                } else {
                    ToastHelper.showToast(activity, "照片保存失败");
                }
            }

            // Gallery results go through the same save and confirm steps as camera results; only
            // the confirm listener class differs.
            if (requestCode == BottomDialog.TYPE_GALLERY) {
                if (FileUtils.saveIntentTo(data, BottomDialog.tempFilePath, photoPath)) {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.setTitle("照片上传");
                    dialog.setContent("您确认要上传刚才操作的照片吗？");
                    dialog.setConfirmListener(new UserCenterGalleryUploadListener(this, dialog));
                    dialog.show();
                } else {
                    ToastHelper.showToast(activity, "照片保存失败");
                }
            }
        }
    }

    /**
     * Sends the file at path as c_enclosure, together with the session's id and token. The reply
     * goes to PhotoUploadCallback.
     */
    public final void uploadFile(String path) {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "commondoctorfile");
        params.put("userid", userSession.getUserId());
        params.put("token", userSession.getToken());

        Map<String, Object> uploadFiles = new HashMap<String, Object>();
        uploadFiles.put("c_enclosure", path);

        new MultipartRequest().upload(activity, params, uploadFiles, ResponseMap.class,
                new PhotoUploadCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
