/*
 * Handles the delete-case reply for UserHistoryActivity. On code 000 it sets paging back to page 1
 * and reloads through onLoadMore; otherwise it toasts the server message. The base class's
 * onSuccess runs last in both cases.
 */
package org.galnorix.baby;

import org.galnorix.data.ResponseMap;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.util.ToastHelper;

final class DeleteCaseCallback extends DialogCallback {

	final UserHistoryActivity activity;

    DeleteCaseCallback(UserHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        ResponseMap response = (ResponseMap) obj;
        if ("000".equals(response.getErrCode())) {
        	// Reloads from the first page, with the case counts.
        	activity.currentPage = 1;
        	activity.onLoadMore();
        } else {
        	ToastHelper.showToast(activity.activity, response.getErrMsg());
        }
        super.onSuccess(obj);
    }	

}
