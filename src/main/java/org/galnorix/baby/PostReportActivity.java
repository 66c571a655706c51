/*
 * Collects a child's birth details and posts them together with a file. onCreate takes the file
 * path and three float extras (h, s and v) from the intent and binds the form. It also wires the
 * birthday fields and the name field's Next key to one shared birthday click handler. onClick
 * checks the required fields in a fixed order and stops at the first gap with a toast. Otherwise
 * it sends an "uploadpatientcases" multipart upload, and the reply goes to
 * PostReportSuccessCallback. The gestational-weeks radio group decides whether a week count is
 * sent with its code.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.BaseActivity;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.SessionManager;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.ToastHelper;
import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

public class PostReportActivity extends BaseActivity implements OnClickListener, OnEditorActionListener{
	UserSession userSession = new UserSession();
	
	View sureButton;       //确认上传按钮
	EditText nameEdit; // 姓名
	Spinner sexSpinner;   //性别
	EditText yearEdit;      //出生年
	EditText monthEdit;
	EditText dayEdit;
	/**
	 * Holds a day count that must parse as an integer and be zero or more before anything is sent.
	 */
	EditText bornDaysEdit;
	
	RadioGroup gestationalWeeksGroup;//孕周
	Spinner gestationalWeeksSpinner;
	
	EditText parentPhoneEdit;//家长电话
	EditText hospitalEdit;//出生医院
	EditText nativePlaceEdit;//籍贯
	EditText indbEdit;
	EditText mgdlEdit;
	EditText dbEdit;
	
	/**
	 * Path of the file sent as the c_enclosure part; it comes from the "file" intent extra.
	 */
	String filePath;
	float hue;
	float saturation;
	float brightness;
	
	View pregnancyLayout;  
	/**
	 * Shared by the year, month and day fields. onClick and onEditorAction also call it to re-run
	 * the birthday handling after a failed check or a Next key press.
	 */
	OnClickListener birthdayClickListener;
	
	@Override
	public void onClick(View v) {
		// The checks run in order: phone, birth year, born days, born days not negative, hospital.
		// Only the first failure is reported, and the method returns without sending anything.
		if("".equals(parentPhoneEdit.getText().toString())){
			ToastHelper.showToast(activity, "请输入家长联系电话");
			parentPhoneEdit.requestFocus();
			return;
		}
		
		if("".equals(yearEdit.getText().toString())){	
			ToastHelper.showToast(activity, "请输入出生年月");
			// A missing birthday re-runs the birthday handler as if the year field had been
			// clicked, instead of only moving focus.
			birthdayClickListener.onClick(yearEdit);
			return;
		}
		
		if("".equals(bornDaysEdit.getText().toString())){	
			ToastHelper.showToast(activity, "请选择出生年月");
			birthdayClickListener.onClick(yearEdit);
			return;
		}
		
		// Born days is parsed only after the empty check above. A value such as "-3" parses
		// without error and is then caught by the check below.
		int bornDays = Integer.valueOf(bornDaysEdit.getText().toString());
		if(bornDays<0){
			ToastHelper.showToast(activity, "出生天数异常");
			birthdayClickListener.onClick(yearEdit);
			return;
		}
		
		if("".equals(hospitalEdit.getText().toString())){
			ToastHelper.showToast(activity, "请输入出生医院");
			hospitalEdit.requestFocus();
			return;
		}
		
		// Base parameters go in first. Any key put afterwards with the same name replaces the base
		// entry.
		Map<String, Object> params = new HashMap<String, Object>();
		LoginChecker.addBaseParams(params);
		params.put("cmdid", "uploadpatientcases");
		params.put("userid", userSession.getUserId());
		params.put("token", userSession.getToken());
		params.put("c_name", nameEdit.getText().toString());
		// Any sex other than the exact text "男" is sent as App.sexCodes[1].
		if("男".equals(sexSpinner.getSelectedItem().toString())){
			params.put("c_sex", App.sexCodes[0]);
		}
		else{
			params.put("c_sex", App.sexCodes[1]);
		}
		params.put("c_birthdayyear", yearEdit.getText().toString());
		params.put("c_birthdaymonth", monthEdit.getText().toString());
		params.put("c_birthday", dayEdit.getText().toString());
		params.put("c_borndays", bornDaysEdit.getText().toString());
		// Any state other than weeks_1 being checked, including no choice at all (id -1), takes
		// the second code and also sends the number picked in the spinner.
		if(gestationalWeeksGroup.getCheckedRadioButtonId()==R.id.weeks_1){
			params.put("c_gestationalweeks", App.gestationCodes[0]);
		}
		else{
			params.put("c_gestationalweeks", App.gestationCodes[1]);
			params.put("c_gestationalweeksnum", gestationalWeeksSpinner.getSelectedItem().toString());
		}
		params.put("c_parentphone", parentPhoneEdit.getText().toString());
		params.put("c_bornhospital", hospitalEdit.getText().toString());
		params.put("c_nativeplace", nativePlaceEdit.getText().toString());
		params.put("c_indb", indbEdit.getText().toString());
		params.put("c_mgdl", mgdlEdit.getText().toString());
		params.put("c_db", dbEdit.getText().toString());
		
		// Saturation is sent with two decimals and a percent sign appended, without scaling. For
		// example, 0.5f becomes "0.50%", and a missing "s" extra (default 0) gives "0.00%".
		DecimalFormat numformat = new DecimalFormat("0.00");
		params.put("c_S", numformat.format(this.saturation)+"%");
		
		// Files travel in their own map, keyed by form field name, separate from the text
		// parameters.
		Map<String, Object> uploadFiles = new HashMap<String, Object>();
		uploadFiles.put("c_enclosure", filePath);
		
		new MultipartRequest().upload(this, params, uploadFiles, ResponseMap.class, 
				new PostReportSuccessCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_info);
		Intent intent = getIntent();
		sureButton = findViewById(R.id.sure);
		filePath = intent.getStringExtra("file");
		// Each of these extras defaults to 0 when it is absent.
		hue = intent.getFloatExtra("h", 0);
		saturation = intent.getFloatExtra("s", 0);
		brightness = intent.getFloatExtra("v", 0);
		
		nameEdit = findViewById(R.id.report_name);
		sexSpinner = findViewById(R.id.sex);
		yearEdit = findViewById(R.id.report_year);
		monthEdit = findViewById(R.id.report_month);
		dayEdit = findViewById(R.id.year_report_month);
		bornDaysEdit = findViewById(R.id.report_birthday);
		
		gestationalWeeksGroup = findViewById(R.id.pregnancy);
		gestationalWeeksSpinner = findViewById(R.id.pregnancy_num);
		
		parentPhoneEdit = findViewById(R.id.phone);
		hospitalEdit = findViewById(R.id.hospital);
		nativePlaceEdit = findViewById(R.id.place);
		indbEdit = findViewById(R.id.history);
		mgdlEdit = findViewById(R.id.history_num);
		dbEdit = findViewById(R.id.family_history);
		pregnancyLayout = findViewById(R.id.pregnancy_layout);
		
		sureButton.setOnClickListener(this);
		
		UserSessionLoader<UserSession> loader = new UserSessionLoader<UserSession>();
		userSession.setToken(SessionManager.getToken());
		loader.load(userSession); 
		
		nameEdit.setOnEditorActionListener(this);
		
		gestationalWeeksGroup.setOnCheckedChangeListener(new PostReportCheckedChangeListener(this));
		// Must be assigned before any click or editor action reaches onClick or onEditorAction,
		// because both call it directly.
		birthdayClickListener = new PostReportBirthdayClickListener(this);
		yearEdit.setOnClickListener(birthdayClickListener);
		monthEdit.setOnClickListener(birthdayClickListener);
		dayEdit.setOnClickListener(birthdayClickListener);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Next from the name field is acted on. Returning true for every action marks it as
		// handled, so the keyboard's default action is not performed.
		switch (actionId) {
		case EditorInfo.IME_ACTION_NEXT:
			if(v.getId()==R.id.report_name){
				birthdayClickListener.onClick(v);
			}
			break;
		}
		return true;
	}
}
