/*
 * Profile editing screen for hospital, department, position, email and QQ. onCreate loads the
 * session from the stored token and fills the header the same way as the diagnose screen, but
 * without a background change. It then asks the server for the current info with getuserinfo and
 * DoctorInfoLoadCallback. The submit button is the only view given this listener; it sends
 * updateuserinfo with the five inputs and the session identity to DoctorInfoSaveCallback.
 */
package org.galnorix.baby;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import com.app.data.model.UserSession;
import com.app.data.loader.UserSessionLoader;

public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {

    EditText hospitalInput;
    EditText departmentInput;
    EditText positionInput;
    EditText emailInput;
    EditText qqInput;
    View submitButton;

    private ImageView avatarView;
    private TextView roleText;
    private TextView nameText;

    UserSession userSession = new UserSession();

    @Override
    public void onClick(View v) {
        // No field is checked before sending, so empty inputs go to the server as empty strings.
        final Map<String, String> params = new HashMap<String, String>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "updateuserinfo");
        params.put("userid", userSession.getUserId());
        params.put("c_telphone", userSession.getPhone());
        params.put("c_usertype", userSession.getUserType());
        // The identity fields come from the session loaded in onCreate, not from the form.
        params.put("token", userSession.getToken());
        params.put("c_hispital", hospitalInput.getText().toString());
        params.put("c_keshi", departmentInput.getText().toString());
        params.put("c_zhiwu", positionInput.getText().toString());
        params.put("c_email", emailInput.getText().toString());
        params.put("c_qq", qqInput.getText().toString());
        new MultipartRequest().request(this, params, ResponseMap.class, new DoctorInfoSaveCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_info);

        hospitalInput = (EditText) findViewById(R.id.hospital);
        departmentInput = (EditText) findViewById(R.id.department);
        positionInput = (EditText) findViewById(R.id.position);
        emailInput = (EditText) findViewById(R.id.email);
        qqInput = (EditText) findViewById(R.id.qq);
        submitButton = findViewById(R.id.submit);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.phone);
        roleText = (TextView) findViewById(R.id.role);

        userSession.setToken(SessionManager.getToken());
        // The session must be loaded before the header code and the getuserinfo request below,
        // because both read it.
        userSession = new UserSessionLoader<UserSession>().load(userSession);

        // Role handling matches the diagnose screen. The second role with the first level shows
        // the doctor label, any other level shows the expert label, and an unknown type leaves the
        // defaults.
        if (App.roleCodes[0].equals(userSession.getUserType())) {
            avatarView.setImageResource(R.drawable.user_avatar);
            roleText.setText("患者用户");
        } else if (App.roleCodes[1].equals(userSession.getUserType())) {
            if (App.userLevels[0].equals(userSession.getUserLevel())) {
                avatarView.setImageResource(R.drawable.user_avatar);
                roleText.setText("医生用户");
            } else {
                avatarView.setImageResource(R.drawable.expert_avatar);
                roleText.setText("专家用户");
            }
        }

        nameText.setText(userSession.getPhone());

        submitButton.setOnClickListener(this);

        // The request is built after every view is looked up and the listener is set, so the view
        // fields are already assigned when it goes out.
        final Map<String, String> params = new HashMap<String, String>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "getuserinfo");
        params.put("userid", userSession.getUserId());
        params.put("c_usertype", userSession.getUserType());
        params.put("token", userSession.getToken());
        new MultipartRequest().request(this, params, ResponseMap.class, new DoctorInfoLoadCallback(this));
    }

}
