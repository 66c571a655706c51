/*
 * Shows the result of a photo analysis passed in through the file, h, s and v extras. The
 * saturation is printed and compared with two stored thresholds so that exactly one of three
 * result views stays visible. The reminder button opens a confirm dialog handled by
 * CasePhotoAnalyzeClickListener. Every other registered button either forwards the file and HSV
 * values to PostReportActivity or, when not logged in, opens LoginActivity, and then closes this
 * screen. pushNextDayTask sends the pushnextdaytask command with the session's user id, type and
 * token.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.widget.MessageDialog;
import com.app.data.model.UserSession;
import com.app.data.loader.UserSessionLoader;

public class CasePhotoAnalyzeResultActivity extends BaseActivity implements View.OnClickListener {

    View homeButton;
    View continueButton;
    View reminderButton;

    View highResultView;
    View mediumResultView;
    View lowResultView;

    TextView saturationText;
    float saturation;

    String filePath;
    float hue;
    float value;

    UserSession userSession = new UserSession();

    /**
     * Builds the request from the base parameters plus the session fields, so it relies on
     * onCreate having filled userSession. The reply goes to CasePhotoAnalyzeResultCallback.
     */
    public final void pushNextDayTask() {
        Map<String, String> params = new HashMap<String, String>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "pushnextdaytask");
        params.put("userid", userSession.getUserId());
        params.put("c_usertype", userSession.getUserType());
        params.put("token", userSession.getToken());
        new MultipartRequest().request(this, params, ResponseMap.class, new CasePhotoAnalyzeResultCallback(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.action_first:
                final MessageDialog dialog = new MessageDialog(context);
                dialog.setTitle("自动提醒");
                dialog.setContent("将在24小时之后提醒您复查");
                dialog.setConfirmListener(new CasePhotoAnalyzeClickListener(this));
                dialog.show();
                break;
            // The continue and home buttons both land here and behave the same way.
            default:
                if (LoginChecker.isLoggedIn()) {
                    intent = new Intent(context, PostReportActivity.class);
                    intent.putExtra("file", filePath);
                    intent.putExtra("h", hue);
                    intent.putExtra("s", saturation);
                    intent.putExtra("v", value);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    // Login is given newActivity false, which overrides its default of true.
                    intent.putExtra("newActivity", false);
                }
                startActivity(intent);
                // finish runs in both branches, so going back from the next screen does not return
                // here.
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_casephotoanalyzeresult);

        final Intent intent = getIntent();
        filePath = intent.getStringExtra("file");
        userSession.setToken(SessionManager.getToken());
        new UserSessionLoader<UserSession>().load(userSession);
        hue = intent.getFloatExtra("h", 0);
        saturation = intent.getFloatExtra("s", 0);
        value = intent.getFloatExtra("v", 0);

        reminderButton = findViewById(R.id.action_first);
        continueButton = findViewById(R.id.action_second);
        homeButton = findViewById(R.id.home);
        highResultView = findViewById(R.id.first);
        mediumResultView = findViewById(R.id.second);
        lowResultView = findViewById(R.id.third);
        saturationText = (TextView) findViewById(R.id.saturation);

        // The thresholds come from preferences with defaults 60 and 40. The comparisons below are
        // strict, so with the defaults 60.00 shows the medium view and 40.00 the low one.
        int normal = PreferencesHelper.getInt("normal", 60);
        int exception = PreferencesHelper.getInt("exception", 40);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        saturationText.setText("饱和度:" + decimalFormat.format(saturation) + "%");
        // All three views start visible and each branch hides two, leaving exactly one shown. For
        // example, saturation 55.5 with the defaults is not above 60 but is above 40, so only the
        // medium view stays.
        highResultView.setVisibility(View.VISIBLE);
        mediumResultView.setVisibility(View.VISIBLE);
        lowResultView.setVisibility(View.VISIBLE);
        if (saturation > normal) {
            mediumResultView.setVisibility(View.GONE);
            lowResultView.setVisibility(View.GONE);
        } else if (saturation > exception) {
            highResultView.setVisibility(View.GONE);
            lowResultView.setVisibility(View.GONE);
        } else {
            highResultView.setVisibility(View.GONE);
            mediumResultView.setVisibility(View.GONE);
        }

        reminderButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

}
