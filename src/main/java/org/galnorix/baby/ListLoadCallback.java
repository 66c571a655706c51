/*
 * Handles the response to a page load of QuestionActivity's answer list, feeding records into its
 * adapter and ending the refresh state on both success and error.
 */
package org.galnorix.baby;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.galnorix.data.ResponseMap;
import org.galnorix.http.b.DefaultCallback;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.util.ToastHelper;
import org.galnorix.data.TokenHolder;

/**
 * 加载回调
 * 
 */
final class ListLoadCallback extends DefaultCallback {
    final QuestionActivity activity;

    ListLoadCallback(QuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void showError(int errorCode) {
        super.showError(errorCode);
        activity.refreshLayout.reset();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object data) {
        ResponseMap resp = (ResponseMap) data;
        // Page 1 replaces the list and later pages append; currentPage advances only for a
        // non-empty batch. E.g. currentPage 1 with 10 records replaces the list and moves to 2,
        // then an empty reply leaves it at 2, so the next load asks for page 2 again.
        if ("000".equals(resp.getErrCode())) {
            List<Map<String, Object>> dataList = (List) resp.get("data");
            if (activity.currentPage == 1) {
                activity.adapter.replaceItems(dataList);
            }
            else {
                activity.adapter.addItems(dataList);
            }
            if (dataList.size() != 0) {
                activity.currentPage++;
            }
        }
        else if ("445".equals(resp.getErrCode())) {// 清除token，返回首页
            ToastHelper.showToast(activity.context, resp.getErrMsg());
            TokenHolder.token = null;
            PreferencesHelper.putString("token", TokenHolder.token);
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
        else {
            // Any code other than 000 and 445 only shows the server message, leaving list and page
            // unchanged.
            ToastHelper.showToast(activity.context, resp.getErrMsg());
        }

        super.onSuccess(data);
        // Runs after every response, whatever its code, so the refresh indicator ends.
        activity.refreshLayout.reset();
    }
}
