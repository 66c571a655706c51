/*
 * Shutter callback for CameraPreview whose onShutter takes no action at the moment of capture.
 */
package org.galnorix.widget;

import android.hardware.Camera;

final class PreviewShutterCallback
  implements Camera.ShutterCallback
{
  final CameraPreview preview;

  PreviewShutterCallback(CameraPreview preview)
  {
    this.preview = preview;
  }

  @Override
  public final void onShutter()
  {
  }
}
