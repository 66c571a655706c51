/*
 * Shows the signed-in user's case history as a pull-to-refresh list under a role header. onCreate
 * loads the session, fills the header, then calls onLoadMore for page 1. HistoryListCallback
 * merges each page into the adapter and advances currentPage, while onRefresh and
 * DeleteCaseCallback set it back to 1. Patients also get a patientcasescenter request on each
 * load-more, and row taps either delete a case or open its questions.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.widget.PullRefreshLayout;
import org.galnorix.widget.RefreshListener;
import com.app.data.model.UserSession;
import com.app.data.loader.UserSessionLoader;

public class UserHistoryActivity extends BaseActivity implements View.OnClickListener, RefreshListener {

    /**
     * Replaced in onCreate by the loader's result. Every request reads the user id, user type and
     * token from it, so it must be loaded before any request is sent.
     */
    UserSession userSession = new UserSession();

    TextView phoneView;
    TextView roleView;
    ImageView avatarView;
    View roleBackground;

    View consultLayout;
    TextView emptyNameView;
    TextView emptyPhoneView;
    View consultDivider;

    ListView listView;
    UserHistoryAdapter adapter;
    PullRefreshLayout refreshLayout;

    /**
     * Sent as searchconn. onCreate overwrites this default with the intent extra, which is null
     * when the extra is absent.
     */
    String searchCondition = "2";

    /**
     * The 1-based page to request next; HistoryListCallback advances it only after a non-empty
     * page.
     */
    int currentPage = 1;
    int pageSize = 20;

    /**
     * Builds the patientcaseslist request for one page. The reply, not this method, decides
     * whether the page replaces or extends the list.
     */
    private void loadHistory(int currentPage, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "patientcaseslist");
        params.put("userid", userSession.getUserId());
        params.put("c_usertype", userSession.getUserType());
        params.put("token", userSession.getToken());
        params.put("currpage", currentPage);
        params.put("pagesize", pageSize);
        params.put("searchconn", searchCondition);
        new MultipartRequest().request(this, params, ResponseMap.class, new HistoryListCallback(this));
    }

    @Override
    public final void onLoadMore() {
        // Asks for the next page, which HistoryListCallback keeps in currentPage (1 at the start).
        loadHistory(currentPage, pageSize);
        // Only patients (roleCodes[0]) also send patientcasescenter, answered by
        // UserHistoryLoadCallback. This runs on every load-more, including reloads after a delete.
        if(App.roleCodes[0].equals(userSession.getUserType())) {
        	Map<String, Object> params = new HashMap<String, Object>();
        	LoginChecker.addBaseParams(params);
        	params.put("cmdid", "patientcasescenter");
        	params.put("userid", userSession.getUserId());
        	params.put("c_usertype", userSession.getUserType());
        	params.put("token", userSession.getToken());
        	new MultipartRequest().request(this, params, ResponseMap.class, new UserHistoryLoadCallback(this));
        }
    }

    @Override
    public final void onRefresh() {
        // Starts again at page 1, whose reply replaces the list.
        currentPage = 1;
        loadHistory(currentPage, pageSize);
    }

	@Override
	public void onClick(View btn) {
		// The delete button carries the case id as its String tag, and the question button carries
		// a HistoryViewHolder; a tag of another type makes the cast throw.
		if(btn.getId()==R.id.action_btn){
			Map<String, Object> params = new HashMap<String, Object>();
			LoginChecker.addBaseParams(params);
			params.put("cmdid", "deletepatientcases");
			params.put("userid", userSession.getUserId());
			params.put("c_usertype", userSession.getUserType());
			params.put("token", userSession.getToken());
			params.put("patientcasesId", btn.getTag());
			new MultipartRequest().request(this, params, ResponseMap.class, new DeleteCaseCallback(this));
		}else if(btn.getId()==R.id.item_container){
			Intent intent = new Intent(activity, QuestionActivity.class);
			intent.putExtra("patientcasesId", ((HistoryViewHolder)btn.getTag()).patientCaseId);
			startActivity(intent);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        searchCondition = getIntent().getStringExtra("searchconn");

        TextView tipsView = (TextView) findViewById(R.id.tipsView);
        consultLayout = findViewById(R.id.consultLayout);
        emptyNameView = (TextView) findViewById(R.id.emptyName);
        emptyPhoneView = (TextView) findViewById(R.id.emptyPhone);
        consultDivider = findViewById(R.id.consultDivider);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setCallback(this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new UserHistoryAdapter(this);
        listView.setAdapter(adapter);

        // The tips text is HTML so that the two highlighted spans keep their colours.
        tipsView.setText(Html.fromHtml("如6小时内未得到回复可直接按<font color='#60ccd4'>联系专家</font>进行电话咨询<font color='red'>（工作时间9:00-18:00）</font>"));
        
        
        avatarView = (ImageView) findViewById(R.id.L_avatarView);
        phoneView = (TextView) findViewById(R.id.L_phoneView);
        roleView = (TextView) findViewById(R.id.roleView);
        userSession.setToken(SessionManager.getToken());
        userSession = new UserSessionLoader<UserSession>().load(userSession);
        roleBackground = findViewById(R.id.roleBackground);
        // The header is set by role. Patients get the default avatar and the patient badge.
        // Doctors get the doctor background, with the avatar and label chosen by level:
        // userLevels[0] gives the default avatar and any other level the expert one. A user type
        // matching neither code leaves the header unset.
        if(App.roleCodes[0].equals(userSession.getUserType())) {
            avatarView.setImageResource(R.drawable.icon_user_default);
            roleView.setText("患者用户");
            roleBackground.setBackgroundResource(R.drawable.icon_user_patient);
        } else if(App.roleCodes[1].equals(userSession.getUserType())) {
            roleBackground.setBackgroundResource(R.drawable.icon_user_doctor);
            if(App.userLevels[0].equals(userSession.getUserLevel())) {
                avatarView.setImageResource(R.drawable.icon_user_default);
                roleView.setText("医生用户");
            } else {
                avatarView.setImageResource(R.drawable.icon_user_expert);
                roleView.setText("专家用户");
            }
        }
        phoneView.setText(userSession.getPhone());
        
        // Doctors do not see the consult block, its divider or the tips.
        if(App.roleCodes[1].equals(userSession.getUserType())) {
            consultLayout.setVisibility(View.GONE);
            consultDivider.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }

        // Initial load of page 1, through the same path a pull-up load uses.
        onLoadMore();
    }
    
}
