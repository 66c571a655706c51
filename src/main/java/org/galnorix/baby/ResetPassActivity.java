/*
 * Sets up the password-reset form: role, phone, SMS code and the new password typed twice. The
 * save button, the SMS code field's action and a countdown Handler each get a helper class built
 * with this activity. onDestroy clears the handler's queue.
 */
package org.galnorix.baby;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.galnorix.BaseActivity;
import org.galnorix.widget.InputEdit;

public class ResetPassActivity extends BaseActivity{
	Spinner roleSpinner;
	EditText phoneEdit;
	InputEdit smsCodeEdit;
	EditText newPasswordEdit;
	EditText newPasswordCheckEdit;
	
	View saveButton;
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass);
		roleSpinner = findViewById(R.id.role);
		phoneEdit = findViewById(R.id.phone);
		smsCodeEdit = findViewById(R.id.sms_code);
		newPasswordEdit = findViewById(R.id.new_password);
		newPasswordCheckEdit = findViewById(R.id.new_password_check);
		saveButton = findViewById(R.id.sure);
		
		saveButton.setOnClickListener(new ResetPassClickListener(this));
		
		smsCodeEdit.setActionListener(new SmsCodeRequester(this));
		
		// The handler is created last in onCreate, and onDestroy relies on it being set.
		handler = new CountdownHandler(this);
	}

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen, so no message updates it after it is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
