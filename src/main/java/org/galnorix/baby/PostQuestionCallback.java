/*
 * After a question is posted with code "000", opens the user history list and finishes the
 * question screen so that back skips it. Other codes toast the server message.
 */
package org.galnorix.baby;

import android.content.Intent;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class PostQuestionCallback extends DialogCallback {

    final PostQuestionActivity activity;

    PostQuestionCallback(PostQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;
        if ("000".equals(data.getErrCode())) {
            Intent intent = new Intent(activity.activityContext, UserHistoryActivity.class);
            // This is the same extra value LoginCallback uses when it sends a user to the history
            // list.
            intent.putExtra("searchconn", "2");
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }
        super.onSuccess(result);
    }
}
