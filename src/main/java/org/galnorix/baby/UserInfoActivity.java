/*
 * Lets the signed-in user view and edit their profile. onCreate loads the session, fills the role
 * header, wires the save button and sends getuserinfo with UserInfoLoadCallback. A tap on save
 * sends updateuserinfo with the five edit fields, answered by UserInfoSaveCallback. Both requests
 * take the user id, user type and token from the loaded session.
 */
package org.galnorix.baby;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import com.app.data.model.UserSession;
import com.app.data.loader.UserSessionLoader;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Reassigned in onCreate to the loader's result, and requests must use that loaded object.
	 */
	UserSession userSession = new UserSession();
	
    EditText nameEdit;
    EditText ageEdit;
    Spinner sexSpinner;
    EditText linkEdit;
    EditText addressEdit;
    
    View saveButton;
    private ImageView avatarView;
    private TextView phoneView;
    private TextView roleView;
    
    /**
     * Registered only on the save button, so the clicked view is not checked. Fields are sent as
     * typed, with no validation, and sex is sent as the spinner's selected text.
     */
    @Override
    public void onClick(View arg0) {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "updateuserinfo");
        params.put("userid", userSession.getUserId());
        // The phone comes from the session, not from an editable field, so it cannot be changed on
        // this screen.
        params.put("c_telphone", userSession.getPhone());
        params.put("c_usertype", userSession.getUserType());
        params.put("token", userSession.getToken());
        params.put("c_name", nameEdit.getText().toString());
        params.put("c_age", ageEdit.getText().toString());
        params.put("c_sex", sexSpinner.getSelectedItem().toString());
        params.put("c_link", linkEdit.getText().toString());
        params.put("c_address", addressEdit.getText().toString());
        new MultipartRequest().request(this, params, ResponseMap.class, new UserInfoSaveCallback(this));
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo);
        
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        ageEdit = (EditText) findViewById(R.id.ageEdit);
        sexSpinner = (Spinner) findViewById(R.id.sexSpinner);
        linkEdit = (EditText) findViewById(R.id.linkEdit);
        addressEdit = (EditText) findViewById(R.id.addressEdit);
        
        saveButton = findViewById(R.id.confirmB);
        
    	avatarView = (ImageView) findViewById(R.id.L_avatarView);
        phoneView = (TextView) findViewById(R.id.L_phoneView);
        roleView = (TextView) findViewById(R.id.roleView);
        userSession.setToken(SessionManager.getToken());
        // The session must be loaded before the header and the getuserinfo request read it.
        userSession = new UserSessionLoader<UserSession>().load(userSession);
        // The header is set by role as on the history screen, but without a badge background. A
        // type matching neither code leaves the avatar and label unset.
        if(App.roleCodes[0].equals(userSession.getUserType())) {
             avatarView.setImageResource(R.drawable.icon_user_default);
            roleView.setText("患者用户");
        } else if(App.roleCodes[1].equals(userSession.getUserType())) {
            if(App.userLevels[0].equals(userSession.getUserLevel())) {
                 avatarView.setImageResource(R.drawable.icon_user_default);
                roleView.setText("医生用户");
            } else {
                 avatarView.setImageResource(R.drawable.icon_user_expert);
                roleView.setText("专家用户");
            }
        }
        phoneView.setText(userSession.getPhone());

        // The save button is live before the getuserinfo reply arrives, so a save sent early
        // carries whatever the fields hold at that moment.
        saveButton.setOnClickListener(this);
        
        Map<String, Object> params = new HashMap<String, Object>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "getuserinfo");
        params.put("userid", userSession.getUserId());
        params.put("c_usertype", userSession.getUserType());
        params.put("token", userSession.getToken());
        new MultipartRequest().request(this, params, ResponseMap.class, new UserInfoLoadCallback(this));
    }
    
}
