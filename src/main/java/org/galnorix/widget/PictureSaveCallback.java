/*
 * Saves a photo when the camera reports a taken picture, using the JPEG crop that the preview
 * callback last stored in imageBuffer. The bytes are decoded, rotated 90 degrees, and written to a
 * file named by the time in AppConstants.imageStore. The path then goes to CasePhotoColorActivity.
 * Nothing happens unless the preview is running and a frame has been buffered.
 */
package org.galnorix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.galnorix.data.AppConstants;
import org.galnorix.baby.CasePhotoColorActivity;
import org.galnorix.util.ToastHelper;

final class PictureSaveCallback
  implements Camera.PictureCallback
{
  final CameraPreview1 preview;

  PictureSaveCallback(CameraPreview1 preview)
  {
    this.preview = preview;
  }

  @Override
  public final void onPictureTaken(byte[] data, Camera camera)
  {
    // The last preview frame is saved instead of the captured picture data
    if ((this.preview.previewing) && (this.preview.imageBuffer != null))
    {
      byte[] jpegBytes = this.preview.imageBuffer.toByteArray();
      // The path is kept on the preview as imagePath and is also passed on in the intent below.
      this.preview.imagePath = AppConstants.imageStore + File.separator + System.currentTimeMillis() + ".jpeg";
      Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
      Matrix matrix = new Matrix();
      matrix.setRotate(90.0F, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
      // The buffer holds a square crop, so height equals width and the swapped size arguments
      // still cover the whole bitmap; filter true smooths the rotated pixels.
      Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getHeight(), bitmap.getWidth(), matrix, true);
      bitmap.recycle();
      try
      {
        FileOutputStream out = new FileOutputStream(this.preview.imagePath);
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        rotatedBitmap.recycle();
        Context context = this.preview.getContext();
        Intent intent = new Intent(context, CasePhotoColorActivity.class);
        intent.putExtra("file", this.preview.imagePath);
        // The context must be an Activity, since it both starts the next screen and is finished
        // here.
        Activity activity = (Activity)context;
        activity.startActivity(intent);
        // Finishing removes the camera screen, so going back from CasePhotoColorActivity does not
        // return to it.
        activity.finish();
        // Return skips the error toast; only an IOException from writing the file reaches it.
        return;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        ToastHelper.showToast(this.preview.getContext(), "图片保存失败");
      }
    }
  }
}
