/*
 * Autofocus callback for CameraPreview: it logs the success flag under the tag AutoFocusCallback
 * and changes no state.
 */
package org.galnorix.widget;

import android.hardware.Camera;
import android.util.Log;

public final class PreviewAutoFocusCallback
  implements Camera.AutoFocusCallback
{
  final CameraPreview preview;

  public PreviewAutoFocusCallback(CameraPreview preview)
  {
    this.preview = preview;
  }

  @Override
  public final void onAutoFocus(boolean success, Camera camera)
  {
    Log.i("AutoFocusCallback", "" + success);
  }
}
