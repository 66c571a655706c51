/*
 * Opens UserDetailActivity for the uploader of the loaded question, passing uploaderID as the uid
 * extra; the response is captured when the detail loads, so a click uses that snapshot.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.view.View;

import org.galnorix.data.ResponseMap;

/**
 * 上传者点击监听
 * 
 */
final class UploaderClickListener implements View.OnClickListener {
    final QuestionDetailCallback parent;
    private final ResponseMap data;

    UploaderClickListener(QuestionDetailCallback parent, ResponseMap data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(parent.activity.context, UserDetailActivity.class);
        intent.putExtra("uid", (String) data.get("uploaderID"));//上传者ID
        parent.activity.startActivity(intent);
    }
}
