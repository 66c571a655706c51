/*
 * Account header screen. It loads the session from the stored token and sets the avatar, role
 * label, header background and phone number by user type and level. Two buttons open
 * UserHistoryActivity with searchconn 1 or 2.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.http.SessionManager;
import com.app.data.model.UserSession;
import com.app.data.loader.UserSessionLoader;

public class DoctorDiagnoseActivity extends BaseActivity implements View.OnClickListener {

    View headerView;
    ImageView avatarView;
    TextView roleText;
    TextView nameText;
    View patientButton;
    View doctorButton;

    UserSession userSession = new UserSession();

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.patient:
                intent = new Intent(context, UserHistoryActivity.class);
                // searchconn is passed as a string, not as a number.
                intent.putExtra("searchconn", "1");
                startActivity(intent);
                break;
            case R.id.doctor:
                intent = new Intent(context, UserHistoryActivity.class);
                intent.putExtra("searchconn", "2");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_diagnose);

        userSession.setToken(SessionManager.getToken());
        // The loader's return value replaces the field, so everything below reads the loaded
        // session rather than the object that holds only the token.
        userSession = new UserSessionLoader<UserSession>().load(userSession);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.phone);
        roleText = (TextView) findViewById(R.id.role);
        patientButton = findViewById(R.id.patient);
        doctorButton = findViewById(R.id.doctor);

        patientButton.setOnClickListener(this);
        doctorButton.setOnClickListener(this);

        headerView = findViewById(R.id.header);

        // equals is called on the role code, so a null user type falls through. A type that
        // matches neither code leaves the views with their layout defaults.
        if (App.roleCodes[0].equals(userSession.getUserType())) {
            avatarView.setImageResource(R.drawable.user_avatar);
            roleText.setText("患者用户");
            headerView.setBackgroundResource(R.drawable.usercenter_header);
        } else if (App.roleCodes[1].equals(userSession.getUserType())) {
            headerView.setBackgroundResource(R.drawable.usercenter_headerv);
            // For the second role, only the first user level gets the doctor label and standard
            // avatar. Any other level, including null, gets the expert avatar and label.
            if (App.userLevels[0].equals(userSession.getUserLevel())) {
                avatarView.setImageResource(R.drawable.user_avatar);
                roleText.setText("医生用户");
            } else {
                avatarView.setImageResource(R.drawable.expert_avatar);
                roleText.setText("专家用户");
            }
        }

        nameText.setText(userSession.getPhone());
    }

}
