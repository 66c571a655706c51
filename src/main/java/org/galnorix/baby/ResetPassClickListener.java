/*
 * Validates the reset-password form and sends a resetpwd request whose reply goes to
 * ResetPassCallback. The checks run in order: phone, SMS code, new password, then matching
 * confirmation. The first failure toasts a prompt, moves focus and sends nothing.
 */
package org.galnorix.baby;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.ToastHelper;

final class ResetPassClickListener implements View.OnClickListener {

    final ResetPassActivity activity;

    ResetPassClickListener(ResetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View btn) {
    	if ("".equals(activity.phoneEdit.getText().toString())) {
    		ToastHelper.showToast(activity.activity, "请输入手机号");
    		activity.phoneEdit.requestFocus();
		} else if ("".equals(activity.smsCodeEdit.getText().toString())) {
			ToastHelper.showToast(activity.activity, "请输入验证码");
			activity.smsCodeEdit.requestFocus();
		} else if ("".equals(activity.newPasswordEdit.getText().toString())) {
			ToastHelper.showToast(activity.activity, "请输入密码");
			activity.newPasswordEdit.requestFocus();
		} else if (!activity.newPasswordEdit.getText().toString().equals(activity.newPasswordCheckEdit.getText().toString())) {
			ToastHelper.showToast(activity.activity, "两次输入的密码不一致");
			activity.newPasswordEdit.requestFocus();
		}else{
    		Map<String, Object> params = new HashMap<String, Object>();
    		LoginChecker.addBaseParams(params);
    		params.put("cmdid", "resetpwd");
    		params.put("c_telphone", activity.phoneEdit.getText().toString());
    		params.put("c_pwd", activity.newPasswordEdit.getText().toString());
    		params.put("validcode", activity.smsCodeEdit.getText().toString());
    		// The role code is roleCodes[1] only when the spinner's selected text is exactly 医生;
    		// any other selection sends roleCodes[0].
    		params.put("c_usertype", activity.roleSpinner.getSelectedItem().toString().equals("医生") ? App.roleCodes[1] : App.roleCodes[0]);
    		// The callback holds this listener so that it can reach the activity it finishes or
    		// toasts on.
    		new MultipartRequest().request(activity.activity, params, ResponseMap.class, new ResetPassCallback(this));
		}
    }

}
