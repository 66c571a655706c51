/*
 * Finishes the reset-password screen when the reply code is 000 and toasts the server message
 * otherwise. The base class's onSuccess runs first here, before either branch.
 */
package org.galnorix.baby;

import org.galnorix.data.ResponseMap;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.util.ToastHelper;

final class ResetPassCallback extends DialogCallback {

    final ResetPassClickListener parent;

    ResetPassCallback(ResetPassClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object obj) {
        ResponseMap response = (ResponseMap) obj;

        super.onSuccess(obj);

        if ("000".equals(response.getErrCode())) {
        	parent.activity.finish();
        } else {
            ToastHelper.showToast(parent.activity.activity, response.getErrMsg());
        }

    }

}
