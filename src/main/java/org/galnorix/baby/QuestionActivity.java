/*
 * Shows one patient case with its list of answers below it. onCreate reads the case id, fills the
 * user header from the stored session and inflates a case-detail header into the list. It then
 * attaches AnswerListAdapter and sends a "patientcasesinfo" request handled by
 * QuestionDetailCallback. Finally it asks for the first page of answers. Paging state lives in
 * currentPage and pageSize. Both onRefresh and onLoadMore go through loadList, whose reply is
 * handled by ListLoadCallback. Tapping the report icon opens ImagePreview.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

public class QuestionActivity extends BaseActivity implements OnClickListener, RefreshListener{
	UserSession userSession = new UserSession();//个人信息
	ListView listView;
	String patientCasesId;
	
	TextView userNameText;
	TextView userTypeText;
	TextView userBirthdayText;
	TextView reportNameText;
	TextView sexText;
	TextView monthDayText;
	TextView bornDaysText;
	TextView pregnancyText;
	TextView phoneText;
	TextView hospitalText;
	TextView placeText;
	TextView historyText;
	TextView historyNumText;
	TextView familyHistoryText;
	TextView bilirubinText;
	ImageView reportIcon;
	
	AnswerListAdapter adapter;
	
	PullRefreshLayout refreshLayout;
	
	/**
	 * Only the report icon uses this listener. The image address is read from the view's tag, so
	 * the icon needs a String tag before it is tapped.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ImagePreview.class);
		intent.putExtra("uri", (String)v.getTag());
		startActivity(intent);
	}

	ImageView headImage;
	TextView headNameText;
	TextView headTypeText;
	View headBackground;
	
	/**
	 * Pages are numbered from 1, and 20 rows are requested each time.
	 */
	int currentPage = 1;
	int pageSize = 20;
	
	/**
	 * Every list request carries the session's id, type and token plus the case id, so the session
	 * has to be loaded before the first call.
	 */
	private void loadList(int pageno, int pagesize){
		Map<String, Object> params = new HashMap<String, Object>();
		LoginChecker.addBaseParams(params);
		params.put("cmdid", "aqlist");
		params.put("userid", userSession.getUserId());
		params.put("c_usertype", userSession.getUserType());
		params.put("token", userSession.getToken());
		params.put("currpage", pageno);
		params.put("pagesize", pagesize);
		params.put("patientcasesId", patientCasesId);
		new MultipartRequest().request(this, 
				params, ResponseMap.class, new ListLoadCallback(this));
	}
	
	@Override
	public final void onLoadMore() {
		// Load-more asks for the next page, which ListLoadCallback keeps in currentPage.
		loadList(currentPage, pageSize);
	}
	
	@Override
	public final void onRefresh() {
		// Refresh starts again at page 1, whose reply replaces the list.
		currentPage = 1;
		loadList(currentPage, pageSize);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		patientCasesId = intent.getStringExtra("patientcasesId");
		setContentView(R.layout.question_list);
		listView = findViewById(R.id.list);
		
		headImage = findViewById(R.id.user_center_head);
		headNameText = findViewById(R.id.phone);
		headTypeText = findViewById(R.id.role);
		
		// The token goes onto the session before load, and the loader's result then replaces the
		// field. Later requests therefore use whatever the loader returned.
		userSession.setToken(SessionManager.getToken());
		UserSessionLoader<UserSession> loader = new UserSessionLoader<UserSession>();
		userSession = loader.load(userSession);
		
		headBackground = findViewById(R.id.user_center_head_background);
		
		// The role codes pick the header. The first role code is shown as a patient. The second is
		// shown as a doctor at the first level and as an expert at any other level. Any other type
		// leaves the icon, label and background as the layout defines them.
		if(App.roleCodes[0].equals(userSession.getUserType())){
			headImage.setImageResource(R.drawable.patient_icon);
			headTypeText.setText("患者用户");
			headBackground.setBackgroundResource(R.drawable.user_head_patient);
		}
		else if(App.roleCodes[1].equals(userSession.getUserType())){
			headBackground.setBackgroundResource(R.drawable.user_head_doctor);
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
		
		ViewGroup header = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.question_header, null);
		
		userNameText = header.findViewById(R.id.user_name);
		userTypeText = header.findViewById(R.id.user_type);
		userBirthdayText = header.findViewById(R.id.user_birthday);
		reportNameText = header.findViewById(R.id.report_name);
		sexText = header.findViewById(R.id.sex);
		monthDayText = header.findViewById(R.id.month_day);
		bornDaysText = header.findViewById(R.id.report_birthday);
		pregnancyText = header.findViewById(R.id.pregnancy);
		phoneText = header.findViewById(R.id.phone);
		hospitalText = header.findViewById(R.id.hospital);
		placeText = header.findViewById(R.id.place);
		historyText = header.findViewById(R.id.history);
		historyNumText = header.findViewById(R.id.history_num);
		familyHistoryText = header.findViewById(R.id.family_history);
		bilirubinText = header.findViewById(R.id.bilirubin_num);
		reportIcon = header.findViewById(R.id.report_icon);
		reportIcon.setOnClickListener(this);
		
		refreshLayout = findViewById(R.id.refresh_layout);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		listView.addHeaderView(header);
		adapter = new AnswerListAdapter(this);
		listView.setAdapter(adapter);
		refreshLayout.setCallback(this);
		
		Map<String, Object> params = new HashMap<String, Object>();
		LoginChecker.addBaseParams(params);
		params.put("cmdid", "patientcasesinfo");
		params.put("patientcasesId", patientCasesId);
		params.put("token", userSession.getToken());
		new MultipartRequest().request(this, params, ResponseMap.class, 
				new QuestionDetailCallback(this));
		
		// The first page is fetched through onLoadMore. Because currentPage is still 1 at this
		// point, it requests page 1.
		onLoadMore();
	}
}
