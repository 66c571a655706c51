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
	/**
	 * Activity whose header views this callback fills; the same reference is reused by
	 * UploaderClickListener.
	 */
	final QuestionActivity activity;

	QuestionDetailCallback(QuestionActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object data) {
		ResponseMap resp = (ResponseMap) data;
		// Only error code "000" counts as success; any other code shows the server message and
		// leaves the header unchanged.
		if("000".equals(resp.getErrCode())){
			activity.headerUploadTimeView.setText((String) resp.get("uploadtime"));
			activity.headerUploaderView.setText("上传者" + resp.get("uploader"));
			activity.headerUploaderButton.setOnClickListener(new UploaderClickListener(this, resp));
			
			activity.headerNameView.setText((String) resp.get("c_name"));
			activity.headerSexView.setText((String) resp.get("c_sex"));
			
			// The date is built from three separate fields; a null field becomes the text "null",
			// parsing fails and the birth date view stays empty.
			String time = resp.get("c_birthdayyear") + "-"
					+ resp.get("c_birthdaymonth") + "-"
					+ resp.get("c_birthday");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			try {
				// Parsing then formatting normalises the text, so "2015-3-7" is shown as
				// "2015-03-07".
				Date date = sdf.parse(time);
				activity.headerBirthDateView.setText(sdf.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			activity.headerBirthdayView.setText((String) resp.get("c_borndays"));
			activity.headerGestationView.setText(String.valueOf(resp.get("c_gestationalweeks"))
					+ (resp.get("c_gestationalweeksnum") != null ? resp.get("c_gestationalweeksnum") : ""));
			activity.headerParentPhoneView.setText((String) resp.get("c_parentphone"));
			activity.headerBornHospitalView.setText((String) resp.get("c_bornhospital"));
			activity.headerNativePlaceView.setText((String) resp.get("c_nativeplace"));
			
			activity.headerIndbView.setText((String) resp.get("c_mgdl"));
			activity.headerMgdlView.setText("直接胆红素" + (resp.get("c_db") == null ? "" : (String) resp.get("c_db")));
			activity.headerDbView.setText("间接胆红素" + (resp.get("c_indb") == null ? "" : (String) resp.get("c_indb")));
			
			activity.headerDescriptionView.setText((String) resp.get("c_S"));
			
			activity.headerPhotoView.setTag((String) resp.get("c_enclosureaddress"));
			ImageDisplayHelper.display((String) resp.get("c_enclosureaddress"), activity.headerPhotoView);
		}else{
			ToastHelper.showToast(activity.context, resp.getErrMsg());
		}
		// Runs after every branch so the base callback gets to finish its own handling of the
		// response.
		super.onSuccess(data);
	}
}
