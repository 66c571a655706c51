/*
 * Builds the parameter map for a follow-up or reply from the dialog text, the bound record and the
 * user session, then posts it as a multipart request whose result goes to SubmitReplyCallback.
 */
package org.galnorix.baby;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.widget.InputDialog;

/**
 * 提交追问、回复数据监听
 * 
 */
final class SubmitReplyListener implements View.OnClickListener {
    final ReplyClickListener parent;
    private final InputDialog dialog;
    private final Map item;

    SubmitReplyListener(ReplyClickListener parent, InputDialog dialog, Map item) {
        this.parent = parent;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        final Map params = new HashMap();
        // Base parameters go in first, so any key of the same name put below replaces them.
        LoginChecker.addBaseParams(params);

        // 判断用户类型
        if (App.roleCodes[0].equals(parent.adapter.activity.userSession.getUserType())) {// 提交追问
            // Same role test as the adapter: roleCodes[0] users send addquestion, all others send
            // answer.
            params.put("cmdid", "addquestion");// 留言接口，追问
        }
        else {// 提交回复
            params.put("cmdid", "answer");// 回复接口
        }

        params.put("userid", parent.adapter.activity.userSession.getUserId());// 登录用户ID
        params.put("c_usertype", parent.adapter.activity.userSession.getUserType());// 登录用户类型
        params.put("token", parent.adapter.activity.userSession.getToken());// token验证码

        // The input text is sent as is; nothing here rejects empty text. The record's pkid is sent
        // as both questionid and answerid.
        params.put("c_content", dialog.getInputText());// 回复内容
        params.put("questionid", item.get("pkid"));// 问题ID
        params.put("answerid", item.get("pkid"));// 答案ID
        params.put("patientcasesId", parent.adapter.activity.patientCasesId);// 病历ID

        new MultipartRequest().request(parent.adapter.activity.context, params, ResponseMap.class,
                new SubmitReplyCallback(this, dialog));
    }
}
