/*
 * Home screen. It binds the banner flipper to its indicator, wires five entry buttons and requests
 * the base parameters with getbaseParameter, handing the banner view to MainBannerCallback. The
 * photo entry opens CasePhotoActivity, and three entries open SimpleWebView with a title and a
 * page URL. The user centre opens UserCenterActivity when logged in, or LoginActivity otherwise.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.widget.MyViewFlipper;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.casephoto:
                startActivity(new Intent(context, CasePhotoActivity.class));
                break;
            case R.id.first:
                // SimpleWebView takes the page title and address in the title and url extras.
                intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("title", "黄疸自查");
                intent.putExtra("url", "http://203.0.113.10/appInterface/view/jaundicecheck.htm");
                startActivity(intent);
                break;
            case R.id.second:
                intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("title", "专家介绍");
                intent.putExtra("url", "http://203.0.113.10/appInterface/view/experter.htm");
                startActivity(intent);
                break;
            case R.id.third:
                intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "http://203.0.113.10/appInterface/view/about.htm");
                startActivity(intent);
                break;
            case R.id.usercenter:
                // The login check happens at tap time, not when the screen is created.
                if (LoginChecker.isLoggedIn()) {
                    intent = new Intent(context, UserCenterActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    // newActivity false is passed here, the same as from the analysis result
                    // screen.
                    intent.putExtra("newActivity", false);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MyViewFlipper bannerView = (MyViewFlipper) findViewById(R.id.banners);
        RelativeLayout indicatorView = (RelativeLayout) findViewById(R.id.indicator);
        // bindViews links the flipper to the indicator layout before either view is shown.
        bannerView.bindViews(indicatorView);
        bannerView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);

        final View userCenterButton = findViewById(R.id.usercenter);
        final View casephotoButton = findViewById(R.id.casephoto);
        final View jaundiceButton = findViewById(R.id.first);
        final View specialistButton = findViewById(R.id.second);
        final View aboutButton = findViewById(R.id.third);

        jaundiceButton.setOnClickListener(this);
        specialistButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        userCenterButton.setOnClickListener(this);
        casephotoButton.setOnClickListener(this);

        // Only the base parameters and the command id are sent; this request uses no session data.
        final Map<String, String> params = new HashMap<String, String>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "getbaseParameter");
        // The callback receives the banner view so that it can act on the flipper when the reply
        // arrives.
        new MultipartRequest().request(context, params, ResponseMap.class, new MainBannerCallback(this, bannerView));
    }

}
