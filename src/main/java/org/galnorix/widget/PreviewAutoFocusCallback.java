package org.galnorix.widget;

import android.hardware.Camera;
import android.util.Log;

public final class PreviewAutoFocusCallback
  implements Camera.AutoFocusCallback
{
  final CameraPreview preview;

  /**
   * Keeps the preview it was made for, though onAutoFocus only logs the focus result.
   */
  public PreviewAutoFocusCallback(CameraPreview paramCameraPreview)
  {
    this.preview = paramCameraPreview;
  }

  /**
   * Logs whether autofocus succeeded; the outcome does not gate capture or retry focusing.
   */
  @Override
  public final void onAutoFocus(boolean paramBoolean, Camera paramCamera)
  {
    Log.i("AutoFocusCallback", "" + paramBoolean);
  }
}
