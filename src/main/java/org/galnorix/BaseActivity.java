/*
 * Base activity that registers itself with App in onCreate and unregisters in onDestroy before the
 * platform teardown, and shows toasts through ToastHelper. Its three public fields all refer to
 * the activity itself.
 */
package org.galnorix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.galnorix.util.ToastHelper;

/*
* 所有页面的基类
* 创建时向App登记，销毁时注销
* */
public class BaseActivity extends Activity {
    public Activity activity = this;
    public Activity activityContext = this;
    public Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        App.getInstance().unregisterActivity(this);
        super.onDestroy();
    }

    public void showMessage(String message) {
        ToastHelper.showToast(this, message);
    }
}
