/*
 * Handles the server reply to a submitted follow-up or reply, reaching QuestionActivity through
 * the chain SubmitReplyListener, ReplyClickListener, AnswerListAdapter.
 */
package org.galnorix.baby;

import android.content.Intent;

import org.galnorix.data.ResponseMap;
import org.galnorix.data.TokenHolder;
import org.galnorix.http.b.DefaultCallback;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.util.ToastHelper;
import org.galnorix.widget.InputDialog;

/**
 * 提交追问、回复回调
 * 
 */
final class SubmitReplyCallback extends DefaultCallback {
	final SubmitReplyListener parent;
	private final InputDialog dialog;

	SubmitReplyCallback(SubmitReplyListener parent,
			InputDialog dialog) {
		super();
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(Object data) {
		ResponseMap resp = (ResponseMap) data;
		// On success the dialog is closed and the list is reloaded through onRefresh so the new
		// entry appears.
		if("000".equals(resp.getErrCode())){
			dialog.dismiss();
			parent.parent.adapter.activity.onRefresh();
		}else if("445".equals(resp.getErrCode())){//清除token，返回首页
            // The token is cleared in memory and in stored preferences before MainActivity starts;
            // the dialog is not dismissed on this path.
            ToastHelper.showToast(parent.parent.adapter.activity.context, resp.getErrMsg());
            TokenHolder.token = null;
            PreferencesHelper.putString("token", TokenHolder.token);
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }else{
			// Any other code only shows the message and leaves the dialog open with its text, so
			// the user can submit again.
			ToastHelper.showToast(parent.parent.adapter.activity.context, resp.getErrMsg());
		}

		super.onSuccess(data);
	}

}
