/*
 * Click handler for a BottomDialog's camera item. It starts image capture with
 * BottomDialog.tempFilePath as the output file and request code TYPE_CAMERA, which lets the result
 * be told apart from a gallery pick, then closes the dialog.
 */
package org.galnorix.widget;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Opens the camera, which writes its picture to BottomDialog.tempFilePath.
 */
final class BottomCameraListener
  implements View.OnClickListener
{
  final BottomDialog dialog;

  BottomCameraListener(BottomDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(BottomDialog.tempFilePath)));
    this.dialog.activity.startActivityForResult(intent, BottomDialog.TYPE_CAMERA);
    this.dialog.dismiss();
  }
}
