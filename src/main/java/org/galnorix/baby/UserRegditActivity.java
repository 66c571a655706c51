/*
 * Registers a new account from a phone number, an SMS code and a password entered twice. onClick
 * checks the fields in order and sends a regedit request answered by UserRegditSuccessCallback, or
 * opens AgreeActivity from the agreement text. The phone field's action goes to
 * UserRegditSmsListener, and a UserRegditCountdownHandler lives as long as the screen.
 */
package org.galnorix.baby;

import android.content.Intent;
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

public class UserRegditActivity extends BaseActivity implements View.OnClickListener {

	InputEdit phoneEdit = null;
	EditText codeEdit = null;
	EditText passwordEdit = null;
	EditText confirmPasswordEdit = null;
	
	TextView agreementView;

	Handler countdownHandler;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirmB:
			// Each failed check toasts, focuses the field and breaks out of the switch, so nothing
			// is sent until all four checks pass. On a password mismatch, focus goes to the first
			// password field.
			if ("".equals(phoneEdit.getText().toString())) {
				ToastHelper.showToast(activity, "请输入手机号");
				phoneEdit.requestFocus();
				break;
			}
			if ("".equals(codeEdit.getText().toString())) {
				ToastHelper.showToast(activity, "请输入验证码");
				codeEdit.requestFocus();
				break;
			}
			if ("".equals(passwordEdit.getText().toString())) {
				ToastHelper.showToast(activity, "请输入密码");
				passwordEdit.requestFocus();
				break;
			}
			if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
				ToastHelper.showToast(activity, "两次输入的密码不一致");
				passwordEdit.requestFocus();
				break;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			LoginChecker.addBaseParams(params);
			params.put("cmdid", "regedit");
			params.put("c_telphone", phoneEdit.getText().toString());
			params.put("c_pwd", passwordEdit.getText().toString());
			// Registration always uses roleCodes[0]; this screen offers no role choice.
			params.put("c_usertype", App.roleCodes[0]);
            params.put("validcode", codeEdit.getText().toString());
			new MultipartRequest().request(this, params, ResponseMap.class, new UserRegditSuccessCallback(this));
			break;
        case R.id.agreementTv:
            startActivity(new Intent(this, AgreeActivity.class));
            break;
		}
		
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userreg);
		phoneEdit = (InputEdit) findViewById(R.id.L_phoneView);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirmPasswordEdit);
		
		agreementView = (TextView) findViewById(R.id.agreementTv);
		// HTML lets the agreement title show in red, and the whole text view is the click target
		// that opens AgreeActivity.
		agreementView.setText(Html.fromHtml("点击注册即表示同意 <font color='red'>《大便探色服务条款及协议》</font>"));
		
		findViewById(R.id.confirmB).setOnClickListener(this);

		agreementView.setOnClickListener(this);
		
		phoneEdit.setActionListener(new UserRegditSmsListener(this));
		
		// Must exist before onDestroy runs, since onDestroy calls it without a null check.
		countdownHandler = new UserRegditCountdownHandler(this);
	}

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen, so no message updates it after it is gone.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	
}
