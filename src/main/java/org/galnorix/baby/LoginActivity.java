/*
 * Login screen for both account types. Each login button calls login with its role code; login
 * checks that phone and password are not empty and then posts the login command to LoginCallback.
 * The other three buttons open user registration, doctor registration and password reset without
 * closing this screen.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.ToastHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneInput;
    EditText passwordInput;

    View doctorLoginButton;
    View patientLoginButton;

    /**
     * Read from the newActivity extra, and true when the extra is absent. The screens in this
     * document that open login for a signed-out user pass false.
     */
    boolean newActivity;

    private void login(String accountType) {
        // Only exactly empty input is rejected. The first empty field gets the toast and focus,
        // and nothing is sent in that case.
        if ("".equals(phoneInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入手机号");
            phoneInput.requestFocus();
        } else if ("".equals(passwordInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入密码");
            passwordInput.requestFocus();
        } else {
            final Map<String, String> params = new HashMap<String, String>();
            LoginChecker.addBaseParams(params);
            params.put("cmdid", "login");
            params.put("c_telphone", phoneInput.getText().toString());
            params.put("c_pwd", passwordInput.getText().toString());
            // accountType is one of the two role codes, chosen by the button that was pressed.
            params.put("c_usertype", accountType);
            new MultipartRequest().request(this, params, ResponseMap.class, new LoginCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.action_first:
                // action_first is the patient button and action_second is the doctor button,
                // matching the fields assigned in onCreate.
                login(App.roleCodes[0]);
                break;
            case R.id.action_second:
                login(App.roleCodes[1]);
                break;
            case R.id.userreg:
                intent = new Intent(context, UserRegditActivity.class);
                startActivity(intent);
                break;
            case R.id.doctorreg:
                intent = new Intent(context, DoctorRegditActivity.class);
                startActivity(intent);
                break;
            case R.id.resetpass:
                intent = new Intent(context, ResetPassActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        newActivity = getIntent().getBooleanExtra("newActivity", true);

        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.login_password);

        doctorLoginButton = findViewById(R.id.action_second);
        patientLoginButton = findViewById(R.id.action_first);

        View userRegditButton = findViewById(R.id.userreg);
        View doctorRegditButton = findViewById(R.id.doctorreg);
        View resetPassButton = findViewById(R.id.resetpass);

        doctorLoginButton.setOnClickListener(this);
        patientLoginButton.setOnClickListener(this);
        userRegditButton.setOnClickListener(this);
        doctorRegditButton.setOnClickListener(this);
        resetPassButton.setOnClickListener(this);
    }

}
