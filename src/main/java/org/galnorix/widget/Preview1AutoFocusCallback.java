package org.galnorix.widget;

import android.hardware.Camera;
import android.util.Log;

public final class Preview1AutoFocusCallback
  implements Camera.AutoFocusCallback
{
  final CameraPreview1 preview;

  public Preview1AutoFocusCallback(CameraPreview1 paramCameraPreview)
  {
    this.preview = paramCameraPreview;
  }

  @Override
  public final void onAutoFocus(boolean paramBoolean, Camera paramCamera)
  {
    Log.i("AutoFocusCallback", "" + paramBoolean);
  }
}
