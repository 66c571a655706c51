package org.galnorix.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.galnorix.data.AppConstants;
import org.galnorix.util.CanvasUtils;
import org.galnorix.util.DensityUtil;

/**
 * Draws each preview frame, cropped to a square, into a given rect of the surface, with a hint and
 * three red sampling rings on top.
 */
public final class ColorPickPreviewCallback
  implements Camera.PreviewCallback
{
  final CameraPreview1 preview;
  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  int textSize = 0;
  SurfaceHolder holder;
  Rect rect;

  public ColorPickPreviewCallback(CameraPreview1 paramCameraPreview, SurfaceHolder paramSurfaceHolder, Rect paramRect)
  {
    this.preview = paramCameraPreview;
    this.holder = paramSurfaceHolder;
    this.rect = paramRect;
    // Red, matching the "red points" named in the hint text.
    this.paint.setColor(Color.RED);
    this.paint.setStrokeWidth(DensityUtil.dipToPx(paramCameraPreview.context, 1.0F));
    this.paint.setStyle(Paint.Style.STROKE);
    this.textSize = DensityUtil.dipToPx(paramCameraPreview.context, 16.0F);
  }

  @Override
  public final void onPreviewFrame(byte[] paramArrayOfByte, Camera paramCamera)
  {
    // The camera may pass null frames; skipping them avoids locking the canvas for nothing.
    if (paramArrayOfByte == null)
      return;
    Camera.Size previewSize = paramCamera.getParameters().getPreviewSize();
    int i = previewSize.width;
    int j = previewSize.height;
    // This path is built but not used below.
    String str = AppConstants.imageStore + File.separator + "test__.jpeg";
    // Square crop of the NV21 frame, kept for the later picture callback
    YuvImage localYuvImage = new YuvImage(paramArrayOfByte, ImageFormat.NV21, i, j, null);
    // Sized at one byte per pixel of the square as a starting capacity; the stream grows if the
    // JPEG is larger.
    this.preview.imageBuffer = new ByteArrayOutputStream(j * j);
    localYuvImage.compressToJpeg(new Rect(0, 0, j, j), 100, this.preview.imageBuffer);
    byte[] jpegBytes = this.preview.imageBuffer.toByteArray();
    Bitmap localBitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
    // lockCanvas can return null if the surface is not ready; this code has no guard for that.
    Canvas localCanvas = this.holder.lockCanvas();
    localCanvas.save();
    localCanvas.translate(this.rect.left, this.rect.top);
    // The bitmap is drawn rotated 90 degrees about the rect's center so the landscape camera frame
    // appears upright in portrait.
    localCanvas.rotate(90.0F, this.rect.width() / 2, this.rect.height() / 2);
    Rect localRect = new Rect(this.rect);
    localRect.offsetTo(0, 0);
    localCanvas.drawBitmap(localBitmap, new Rect(0, 0, localBitmap.getWidth(), localBitmap.getHeight()), localRect, this.paint);
    // Undo the rotation so text and circles are placed in unrotated rect coordinates.
    localCanvas.rotate(-90.0F, this.rect.width() / 2, this.rect.height() / 2);
    float f3 = localRect.width() / 2.0F;
    float f4 = localRect.height() / 2.0F;
    // f1 is the ring radius, 60dp converted to pixels.
    float f1 = DensityUtil.dipToPx(this.preview.getContext(), 60.0F);
    // cos(270°) is 0, so f2 is the horizontal center f3; the 202 factor has no effect.
    float f2 = (float)(f3 + 202.0D * Math.cos(Math.toRadians(270.0D)));
    // sin(270°) is -1, so f5 is f1 above the center: the top sampling point.
    float f5 = (float)(f4 + f1 * Math.sin(Math.toRadians(270.0D)));
    this.paint.setTextSize(this.textSize);
    CanvasUtils.drawCenteredText(localCanvas, this.paint, "请将被取色物体填满", f2, f5 / 2.0F - this.textSize / 2);
    CanvasUtils.drawCenteredText(localCanvas, this.paint, "全部三个红色取色点", f2, f5 / 2.0F + this.textSize / 2);
    // Three sampling points spaced 120 degrees apart around the center
    localCanvas.drawCircle(f2, f5, this.preview.density, this.paint);
    // 390° equals 30°: lower right of center, 120° after the top point at 270°.
    localCanvas.drawCircle((int)(f3 + f1 * Math.cos(Math.toRadians(390.0D))), (int)(f4 + f1 * Math.sin(Math.toRadians(390.0D))), this.preview.density, this.paint);
    // 510° equals 150°: lower left, completing three points 120° apart.
    localCanvas.drawCircle((int)(f3 + f1 * Math.cos(Math.toRadians(510.0D))), (int)(f1 * Math.sin(Math.toRadians(510.0D)) + f4), this.preview.density, this.paint);
    localBitmap.recycle();
    // restore balances the save above; it must run before unlockCanvasAndPost.
    localCanvas.restore();

    this.holder.unlockCanvasAndPost(localCanvas);
    Log.i("onPreviewFrame", "test");
  }
}
