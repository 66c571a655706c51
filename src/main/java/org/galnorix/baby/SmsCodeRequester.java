/*
 * Requests an SMS verification code for the reset-password screen whenever its edit action fires,
 * and hands the reply to SmsCodeCallback.
 */
package org.galnorix.baby;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.widget.OnEditActionListener;

final class SmsCodeRequester implements OnEditActionListener {
	final ResetPassActivity activity;

	SmsCodeRequester(ResetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginChecker.addBaseParams(params);
		params.put("cmdid", "sms");
		// The phone text is sent as typed, with no empty check here, unlike the reset form's
		// submit path.
		params.put("c_telphone", activity.phoneEdit.getText().toString());
		// Sends roleCodes[1] only when the spinner's selected text is exactly 医生; any other
		// selection sends roleCodes[0].
		params.put("c_usertype", activity.roleSpinner.getSelectedItem().toString().equals("医生")?App.roleCodes[1]:App.roleCodes[0]);
		// templateTypes[1] selects the message template sent to the server.
		params.put("templetetype", App.templateTypes[1]);
		new MultipartRequest().request(activity.activity, params, ResponseMap.class, new SmsCodeCallback(this));
	}
}
