package org.galnorix.widget;

import android.hardware.Camera;

/**
 * Shutter hook for CameraPreview1; an empty body so capture proceeds with no sound or UI change
 * from here.
 */
final class Preview1ShutterCallback
  implements Camera.ShutterCallback
{
  final CameraPreview1 preview;

  Preview1ShutterCallback(CameraPreview1 paramCameraPreview)
  {
    this.preview = paramCameraPreview;
  }

  @Override
  public final void onShutter()
  {
  }
}
