/*
 * Shows one shared progress dialog while a request runs and turns a respcode of "445" into a
 * SessionExpiredException. The context and the dialog are static, so all instances share them, and
 * init swaps the context and drops the dialog whenever the context changes. Pressing back cancels
 * the dialog, and onCancel then calls the runner's cancel. Error code -4 clears the stored token,
 * writes a preference flag and starts MainActivity before the toast.
 */
package org.galnorix.http.b;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.galnorix.App;
import org.galnorix.baby.MainActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.data.TokenHolder;
import org.galnorix.http.RequestCallback;
import org.galnorix.http.RequestRunner;
import org.galnorix.http.a.SessionExpiredException;
import org.galnorix.http.d.Parser;
import org.galnorix.util.PreferencesHelper;

/**
 * 带进度条的回调类,必须传入Activity对象
 */
public class DialogCallback implements DialogInterface.OnCancelListener,
		RequestCallback {

	/**
	 * The last init call decides which Context every instance uses for dialogs, toasts and
	 * activity launches.
	 */
	public static volatile Context context = null;

	public RequestRunner request = null;

	public static volatile ProgressDialog progressDialog = null;

	public Parser parser = null;

	@Override
	public final Object parse(String js) throws SessionExpiredException {
		// Only ResponseMap results are checked, and other parsed types are returned unchanged.
		Object re = parser.parse(js);
		if(re instanceof ResponseMap){
			ResponseMap respMap = (ResponseMap) re;
			// Because the comparison starts from the literal, a missing respcode (null) skips the
			// throw.
			if("445".equals(respMap.get("respcode"))){
				throw new SessionExpiredException();
			}
		}
		return re;
	}

	String loadingMessage = "玩命加载中..";
	boolean cancelable = true;
	@Override
	public final void showProgress() {
		// The dialog is built lazily against the current static context. init nulls it when the
		// context changes, so a new one is built here.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(loadingMessage);
		progressDialog.setCancelable(true);
		// 点击对话框外部时不取消
		progressDialog.setCanceledOnTouchOutside(false);
		// 监听回退按钮点击事件
		progressDialog.setOnCancelListener(this);
		// show runs only when the dialog is not already visible, so overlapping requests reuse the
		// dialog that is on screen.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onSuccess(Object result) {
		// A subclass that overrides this without calling super leaves the dialog on screen.
		progressDialog.dismiss();
	}

	@Override
	public final void showError(int errorCode) {

		String msg = null;
		switch (errorCode) {
		case -1:
			msg = "网络异常";
			break;
		case -2:
			msg = "网络异常";
			break;
		case -3:
			msg = "数据异常";
			break;
		case -4:
			TokenHolder.token = null;
			PreferencesHelper.putString("token", TokenHolder.token);
			// At this point context still means the static field, because the local context is
			// declared only on the next line.
			Intent intent = new Intent(context, MainActivity.class);
			// From here to the end of the switch, context means the application instance, so the
			// flag goes to the app-wide preferences file named after the package.
			Context context = App.getInstance();
		    SharedPreferences shared = context.getSharedPreferences(context.getPackageName(),
		            Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = shared.edit();
		    editor.putBoolean("newActivity", false);
			// commit writes synchronously, so the flag is stored before the activity starts.
			editor.commit();
			this.context.startActivity(intent);
			msg = "您的账号本次会话结束，请重新登录！";
		}
		progressDialog.dismiss();
		Toast.makeText(context, msg, 2000).show();
	}

	@Override
	public final void init(Context context, RequestRunner request,
			Parser parser) {
		
		this.request = request;
		this.parser = parser;

		// A new Context closes and drops the old dialog so the next showProgress builds one for the
		// new Context.
		if (DialogCallback.context != context) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;
		}
		DialogCallback.context = context;
	}
	
	@Override
	public final void onProgress(Integer value) {

	}

	@Override
	public void onCancel(DialogInterface di) {
		// request is set in init, and cancel passes on to the task's cancelRequest.
		this.request.cancel();
	}

	@Override
	public final void dismissProgress() {
		progressDialog.dismiss();

	}

}
