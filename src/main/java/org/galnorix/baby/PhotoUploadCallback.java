/*
 * Reports the outcome of the user-center photo upload as a toast: a fixed success text on code
 * 000, otherwise the server's message. The reply is then passed to the base class.
 */
package org.galnorix.baby;

import org.galnorix.data.ResponseMap;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.util.ToastHelper;

final class PhotoUploadCallback extends DialogCallback {

	final UserCenterActivity activity;

	PhotoUploadCallback(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMap response = (ResponseMap) obj;
		if ("000".equals(response.getErrCode())) {
			ToastHelper.showToast(activity.activity, "照片上传成功");
		} else {
			ToastHelper.showToast(activity.activity, response.getErrMsg());
		}
		super.onSuccess(obj);
	}

}
