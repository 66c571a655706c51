/*
 * Fills QuestionActivity's case-detail views from a successful detail response and otherwise shows
 * the server message.
 */
package org.galnorix.baby;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.galnorix.data.ResponseMap;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.util.ImageDisplayHelper;
import org.galnorix.util.ToastHelper;

/**
 * 问题详情回调
 * 
 */
final class QuestionDetailCallback extends DialogCallback{
	final QuestionActivity activity;

	QuestionDetailCallback(QuestionActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object data) {
		ResponseMap resp = (ResponseMap) data;
		if("000".equals(resp.getErrCode())){
			// Keys map to views by the response, not by view names: uploadtime lands in
			// userNameText, and clicking userBirthdayText opens the uploader through a listener
			// holding this response.
			activity.userNameText.setText((String) resp.get("uploadtime"));
			activity.userTypeText.setText("上传者" + resp.get("uploader"));
			activity.userBirthdayText.setOnClickListener(new UploaderClickListener(this, resp));
			
			activity.reportNameText.setText((String) resp.get("c_name"));
			activity.sexText.setText((String) resp.get("c_sex"));
			
			// The birthday parts are joined and round-tripped through yyyy-MM-dd so they come out
			// zero-padded, e.g. 2015, 3 and 7 become 2015-03-07. A missing part yields text like
			// null-3-7, which fails to parse and leaves monthDayText unchanged.
			String time = resp.get("c_birthdayyear") + "-"
					+ resp.get("c_birthdaymonth") + "-"
					+ resp.get("c_birthday");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			try {
				Date date = sdf.parse(time);
				activity.monthDayText.setText(sdf.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			activity.bornDaysText.setText((String) resp.get("c_borndays"));
			// A null c_gestationalweeksnum adds nothing, e.g. c_gestationalweeks 38 alone gives
			// 38; c_gestationalweeks itself goes through String.valueOf, so a missing value shows
			// as null.
			activity.pregnancyText.setText(String.valueOf(resp.get("c_gestationalweeks"))
					+ (resp.get("c_gestationalweeksnum") != null ? resp.get("c_gestationalweeksnum") : ""));
			activity.phoneText.setText((String) resp.get("c_parentphone"));
			activity.hospitalText.setText((String) resp.get("c_bornhospital"));
			activity.placeText.setText((String) resp.get("c_nativeplace"));
			
			activity.historyText.setText((String) resp.get("c_mgdl"));
			// A null value leaves only the label, e.g. 直接胆红素 with no number after it.
			activity.historyNumText.setText("直接胆红素" + (resp.get("c_db") == null ? "" : (String) resp.get("c_db")));
			activity.familyHistoryText.setText("间接胆红素" + (resp.get("c_indb") == null ? "" : (String) resp.get("c_indb")));
			
			activity.bilirubinText.setText((String) resp.get("c_S"));
			
			// The image address is stored as the view's tag besides being displayed, so it can be
			// read back from the view later.
			activity.reportIcon.setTag(resp.get("c_enclosureaddress"));
			ImageDisplayHelper.display((String) resp.get("c_enclosureaddress"), activity.reportIcon);
		}else{
			ToastHelper.showToast(activity.context, resp.getErrMsg());
		}
		super.onSuccess(data);
	}
}
