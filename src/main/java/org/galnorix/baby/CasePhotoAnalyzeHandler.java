/*
 * Turns any message, whatever it holds, into a jump to CasePhotoAnalyzeResultActivity. The jump
 * carries the photo path and the h, s and v means of the samples hsvAt270, hsvAt390 and hsvAt510,
 * and then the analyze screen closes.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class CasePhotoAnalyzeHandler extends Handler {

	final CasePhotoAnalyzeActivity activity;

	CasePhotoAnalyzeHandler(CasePhotoAnalyzeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent = new Intent(activity.activity, CasePhotoAnalyzeResultActivity.class);
		intent.putExtra("file", activity.filePath);
		// Each extra is one component averaged over the three samples and then multiplied by 100;
		// samples 3, 6 and 9 give 18 / 3 * 100 = 600.
		intent.putExtra("h", (activity.hsvAt270[0] + activity.hsvAt390[0] + activity.hsvAt510[0]) / 3 * 100);
		intent.putExtra("s", (activity.hsvAt270[1] + activity.hsvAt390[1] + activity.hsvAt510[1]) / 3 * 100);
		intent.putExtra("v", (activity.hsvAt270[2] + activity.hsvAt390[2]+ activity.hsvAt510[2]) / 3 * 100);
		activity.startActivity(intent);
		activity.finish();
	}

}
