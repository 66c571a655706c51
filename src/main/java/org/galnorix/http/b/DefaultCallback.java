/*
 * GetRequest and MultipartRequest substitute this callback when they are given none. It stores
 * what init passes, parses through that parser with no session check, logs progress values and
 * shows a toast for known error codes. The show and dismiss hooks do nothing.
 */
package org.galnorix.http.b;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.galnorix.http.RequestCallback;
import org.galnorix.http.RequestRunner;
import org.galnorix.http.d.Parser;

/**
 * 缺省的请求回调处理
 * 
 */
public class DefaultCallback implements RequestCallback {

	public Context context = null;

	public RequestRunner request = null;

	Parser parser = null;

	@Override
	public final Object parse(String js) {
		// parser stays null until init runs, and RequestRunner's constructor calls init before
		// start.
		return parser.parse(js);
	}

	@Override
	public void onSuccess(Object result) {

	}

	@Override
	public final void showProgress() {
	}

	@Override
	public void showError(int errorCode) {
		String msg = null;
		// Codes -1 and -2 give the same network message. Any other code leaves msg null.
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
			msg = "请先登录";
			break;
		}
		Toast.makeText(context, msg, 2000).show();
	}

	@Override
	public final void init(Context context, RequestRunner request,
			Parser parser) {
		this.request = request;
		this.context = context;
		this.parser = parser;
	}

	@Override
	public final void dismissProgress() {

	}

	@Override
	public final void onProgress(Integer value) {
		// Appending "" turns a null Integer into the text null rather than throwing.
		Log.i(this.getClass().toString(), value + "");
	}

}
