package org.galnorix.baby;

import org.galnorix.data.ResponseMap;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.util.ToastHelper;

/**
 * Fills the detail views from the reply. The keys map onto views by position, so c_link goes to
 * hospitalText and c_address to familyPhoneText.
 */
final class UserDetailCallback extends DialogCallback {

	final UserDetailActivity activity;

	UserDetailCallback(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMap response = (ResponseMap) obj;
		if ("000".equals(response.getErrCode())) {
			// Each value is cast to String, so a non-string value for any of these keys throws.
			activity.nameText.setText((String) response.get("c_name"));
			activity.reportSexText.setText((String) response.get("c_age"));
			activity.sexText.setText((String) response.get("c_sex"));
			activity.hospitalText.setText((String) response.get("c_link"));
			activity.familyPhoneText.setText((String) response.get("c_address"));
		} else {
			ToastHelper.showToast(activity.activity, response.getErrMsg());
		}
		super.onSuccess(obj);
	}

}
