/*
 * Lets the user write a question about one patient case and send it to the server. onCreate reads
 * the case id from the intent, wires the confirm and cancel buttons to this activity and puts the
 * stored token on the session before passing it to the loader. onClick then builds a "question"
 * request from the session, the case id and the typed text, and hands the reply to
 * PostQuestionCallback. Any other click closes the screen.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

public class PostQuestionActivity extends BaseActivity implements OnClickListener{
	/**
	 * Gets the login token in onCreate; the user id, user type and token sent with the question
	 * are all read from this object.
	 */
	UserSession userSession = new UserSession();//个人信息
	String patientCasesId;
	EditText contentEdit;
	View sureButton;
	View cancelButton;
	
	@Override
	public void onClick(View v) {
		// Only the confirm button posts. Cancel is the only other view given this listener, so it
		// falls through to finish().
		if(v.getId()==R.id.sure){
			Map<String, Object> params = new HashMap<String, Object>();
			LoginChecker.addBaseParams(params);
			params.put("cmdid", "question");
			params.put("userid", userSession.getUserId());
			params.put("patientcasesId", patientCasesId);
			params.put("c_usertype", userSession.getUserType());
			params.put("c_content", contentEdit.getText().toString());
			params.put("token", userSession.getToken());
			new MultipartRequest().request(this, params, 
					ResponseMap.class, new PostQuestionCallback(this));
		}
		
		else{
			finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		patientCasesId = intent.getStringExtra("patientcasesId");
		setContentView(R.layout.question_post);
		contentEdit = findViewById(R.id.content);
		sureButton = findViewById(R.id.sure);
		cancelButton = findViewById(R.id.cancel);
		
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		UserSessionLoader<UserSession> loader = new UserSessionLoader<UserSession>();
		// The token is set before load, so the loader receives a session that already carries it.
		userSession.setToken(SessionManager.getToken());
		loader.load(userSession); 
	}
}
