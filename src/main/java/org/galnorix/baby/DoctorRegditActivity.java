/*
 * Doctor registration form. A tap on register checks the inputs in a fixed order, shows a toast
 * and focuses the first failing field. Only when all checks pass does it send the regedit command,
 * with the second role code and the form values, to DoctorRegditSuccessCallback. Actions on the
 * phone field go to DoctorRegditSmsListener and taps on the agreement line go to
 * DoctorRegditAgreeClickListener. The DoctorRegditCountdownHandler is cleared in onDestroy.
 */
package org.galnorix.baby;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.ToastHelper;
import org.galnorix.widget.InputEdit;

public class DoctorRegditActivity extends BaseActivity implements View.OnClickListener {

    InputEdit phoneInput;
    EditText codeInput;
    EditText passwordInput;
    EditText confirmPasswordInput;

    EditText nameInput;
    EditText hospitalInput;
    EditText departmentInput;
    EditText emailInput;
    EditText qqInput;

    TextView agreementText;
    View registerButton;

    Handler handler = new DoctorRegditCountdownHandler(this);

    @Override
    public void onClick(View v) {
        // Each check uses exact equality with the empty string, so input of only spaces passes.
        // The QQ field is never checked and may be empty.
        if ("".equals(phoneInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入手机号");
            phoneInput.requestFocus();
        } else if ("".equals(codeInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入验证码");
            codeInput.requestFocus();
        } else if ("".equals(passwordInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入密码");
            passwordInput.requestFocus();
        } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            ToastHelper.showToast(context, "两次输入的密码不一致");
            passwordInput.requestFocus();
        } else if ("".equals(nameInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入姓名");
            nameInput.requestFocus();
        } else if ("".equals(hospitalInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入所在医院");
            hospitalInput.requestFocus();
        } else if ("".equals(departmentInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入科室");
            departmentInput.requestFocus();
        } else if ("".equals(emailInput.getText().toString())) {
            ToastHelper.showToast(context, "请输入邮箱");
            emailInput.requestFocus();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            LoginChecker.addBaseParams(params);
            params.put("cmdid", "regedit");
            params.put("c_telphone", phoneInput.getText().toString());
            params.put("c_pwd", passwordInput.getText().toString());
            // The role is always the second role code, so this form only creates accounts of that
            // type. Login uses the same code for its doctor button.
            params.put("c_usertype", App.roleCodes[1]);
            // validcode carries the text of the smscode field.
            params.put("validcode", codeInput.getText().toString());
            params.put("c_realname", nameInput.getText().toString());

            params.put("c_hispital", hospitalInput.getText().toString());
            params.put("c_keshi", departmentInput.getText().toString());
            params.put("c_zhiwu", departmentInput.getText().toString());
            params.put("c_email", emailInput.getText().toString());
            params.put("c_qq", qqInput.getText().toString());
            new MultipartRequest().request(this, params, ResponseMap.class,
                    new DoctorRegditSuccessCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_regedit);

        phoneInput = (InputEdit) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.smscode);
        passwordInput = (EditText) findViewById(R.id.password);
        confirmPasswordInput = (EditText) findViewById(R.id.repassword);

        nameInput = (EditText) findViewById(R.id.name);
        hospitalInput = (EditText) findViewById(R.id.hospital);
        departmentInput = (EditText) findViewById(R.id.department);
        emailInput = (EditText) findViewById(R.id.email);
        qqInput = (EditText) findViewById(R.id.qq);

        agreementText = (TextView) findViewById(R.id.agreement);
        registerButton = findViewById(R.id.submit);

        registerButton.setOnClickListener(this);
        // Html.fromHtml renders the font tag, which colours the agreement title red.
        agreementText.setText(Html.fromHtml("点击注册即表示同意 " + "<font color='red'>《大便探色服务条款及协议》</font>"));
        agreementText.setOnClickListener(new DoctorRegditAgreeClickListener(this));

        phoneInput.setActionListener(new DoctorRegditSmsListener(this));
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so no message updates it after it is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
