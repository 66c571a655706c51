/*
 * Shutter callback for CameraPreview1 that takes no action when the shutter fires; it only keeps
 * the preview it was given.
 */
package org.galnorix.widget;

import android.hardware.Camera;

final class Preview1ShutterCallback
  implements Camera.ShutterCallback
{
  final CameraPreview1 preview;

  Preview1ShutterCallback(CameraPreview1 preview)
  {
    this.preview = preview;
  }

  @Override
  public final void onShutter()
  {
  }
}
