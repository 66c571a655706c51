/*
 * Applies a page of case history to UserHistoryActivity's adapter and moves the activity's page
 * counter forward. Page 1 replaces the list and later pages append, so the activity's currentPage
 * decides both the request and how the reply is merged. Code 445 clears the saved token and opens
 * MainActivity; any other code clears the list only when on page 1.
 */
package org.galnorix.baby;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.galnorix.data.ResponseMap;
import org.galnorix.data.TokenHolder;
import org.galnorix.http.b.DefaultCallback;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.util.ToastHelper;

final class HistoryListCallback extends DefaultCallback {

    final UserHistoryActivity activity;

    HistoryListCallback(UserHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showError(int errCode) {
        super.showError(errCode);
        // Stops the pull-to-refresh indicator when the request fails, as onSuccess does after a
        // reply.
        activity.refreshLayout.reset();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object obj) {
        ResponseMap response = (ResponseMap) obj;
        if ("000".equals(response.getErrCode())) {
            List<Map<String, Object>> data = (List<Map<String, Object>>) response.get("data");
            if (activity.currentPage == 1) {
                activity.adapter.setItems(data);
            } else {
                activity.adapter.addItems(data);
            }
            // An empty page leaves currentPage as it is, so the next load-more asks for that page
            // again. For example, page 1 with 20 items moves it to 2, and an empty page 2 keeps it
            // at 2.
            if(data.size() != 0)
            	++activity.currentPage;
        } else if ("445".equals(response.getErrCode())) {
            ToastHelper.showToast(activity.activity, response.getErrMsg());
            TokenHolder.token = null;
            PreferencesHelper.putString("token", TokenHolder.token);
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        } else {
            if (activity.currentPage == 1) {
                activity.adapter.clear();
            }
            ToastHelper.showToast(activity.activity, response.getErrMsg());
        }
        super.onSuccess(obj);
        activity.refreshLayout.reset();
    }
}
