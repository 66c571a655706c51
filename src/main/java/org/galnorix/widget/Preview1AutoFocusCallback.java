/*
 * Autofocus callback for CameraPreview1 that logs whether focusing succeeded, under the tag
 * AutoFocusCallback, and changes no state.
 */
package org.galnorix.widget;

import android.hardware.Camera;
import android.util.Log;

public final class Preview1AutoFocusCallback
  implements Camera.AutoFocusCallback
{
  final CameraPreview1 preview;

  public Preview1AutoFocusCallback(CameraPreview1 preview)
  {
    this.preview = preview;
  }

  @Override
  public final void onAutoFocus(boolean success, Camera camera)
  {
    Log.i("AutoFocusCallback", "" + success);
  }
}
