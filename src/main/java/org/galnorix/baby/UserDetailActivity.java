/*
 * Shows another user's profile under the viewer's own header. onCreate fills the header from the
 * stored session using the same role and level rules as the user centre, without the background
 * image. It then requests the user whose id arrives in the "uid" extra and passes the reply to
 * UserDetailCallback along with this activity.
 */
package org.galnorix.baby;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

public class UserDetailActivity extends BaseActivity {
	TextView nameText;
	TextView reportSexText;
	TextView sexText;
	TextView hospitalText;
	TextView familyPhoneText;
	UserSession userSession = new UserSession();//个人信息
	private ImageView headImage;
	private TextView headNameText;
	private TextView headTypeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail);
		nameText = findViewById(R.id.report_name);
		reportSexText = findViewById(R.id.report_sex);
		sexText = findViewById(R.id.sex);
		hospitalText = findViewById(R.id.report_hospital);
		familyPhoneText = findViewById(R.id.report_family_phone);
		
		headImage = findViewById(R.id.user_center_head);
		headNameText = findViewById(R.id.phone);
		headTypeText = findViewById(R.id.role);
		
		userSession.setToken(SessionManager.getToken());
		UserSessionLoader<UserSession> loader = new UserSessionLoader<UserSession>();
		// The loader's result replaces the field, so both the header and the token sent below come
		// from it.
		userSession = loader.load(userSession);
		
		if(App.roleCodes[0].equals(userSession.getUserType())){
			headImage.setImageResource(R.drawable.patient_icon);
			headTypeText.setText("患者用户");
		}
		else if(App.roleCodes[1].equals(userSession.getUserType())){
			if(App.userLevels[0].equals(userSession.getUserLevel())){
				headImage.setImageResource(R.drawable.patient_icon);
				headTypeText.setText("医生用户");
			}
			else{
				headImage.setImageResource(R.drawable.doctor_icon);
				headTypeText.setText("专家用户");
			}
		}
		headNameText.setText(userSession.getPhone());
		
		Map<String, Object> params = new HashMap<String, Object>();
		LoginChecker.addBaseParams(params);
		params.put("cmdid", "getuserinfo");
		params.put("userid",getIntent().getStringExtra("uid"));
		// The user type sent is always the first role code, whatever the viewer's own role.
		params.put("c_usertype", App.roleCodes[0]);
		params.put("token", userSession.getToken());
		new MultipartRequest().request(this, params, ResponseMap.class, 
				new UserDetailCallback(this));
	}	
}
