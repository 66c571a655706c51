package org.galnorix.baby;

import android.view.View;

import org.galnorix.widget.MessageDialog;

/**
 * Uploads the photo at photoPath and then closes the dialog. This is the same behaviour as
 * UserCenterCameraUploadListener.
 */
final class UserCenterGalleryUploadListener implements View.OnClickListener {

	final UserCenterActivity activity;
	private final MessageDialog dialog;

	UserCenterGalleryUploadListener(UserCenterActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// photoPath is read when clicked, not when built, so the current path is the one uploaded.
		activity.uploadFile(activity.photoPath);
		dialog.dismiss();
	}
}
