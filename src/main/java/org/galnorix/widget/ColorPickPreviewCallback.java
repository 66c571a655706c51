/*
 * Draws the live camera preview into a rectangle of a surface and adds color-sampling guides on
 * top. For each frame it JPEG-encodes a square crop of the NV21 data into the preview's
 * imageBuffer, where it stays for the picture callback to save. It then decodes that crop and
 * draws it rotated 90 degrees into rect. Over it go two lines of hint text and three small circles
 * on a ring around the center. One paint, set up in the constructor as a 1dp red stroke, draws the
 * frame, the text and the circles.
 */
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

import org.galnorix.util.CanvasUtils;
import org.galnorix.util.DensityUtil;

public final class ColorPickPreviewCallback
  implements Camera.PreviewCallback
{
  final CameraPreview1 preview;
  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  int textSize = 0;
  SurfaceHolder holder;
  Rect rect;

  public ColorPickPreviewCallback(CameraPreview1 preview, SurfaceHolder holder, Rect rect)
  {
    this.preview = preview;
    this.holder = holder;
    this.rect = rect;
    // Red, matching the "red points" named in the hint text.
    this.paint.setColor(Color.RED);
    this.paint.setStrokeWidth(DensityUtil.dipToPx(preview.context, 1.0F));
    this.paint.setStyle(Paint.Style.STROKE);
    this.textSize = DensityUtil.dipToPx(preview.context, 16.0F);
  }

  @Override
  public final void onPreviewFrame(byte[] data, Camera camera)
  {
    // A null frame leaves both the surface and imageBuffer as they were.
    if (data == null)
      return;
    Camera.Size previewSize = camera.getParameters().getPreviewSize();
    int width = previewSize.width;
    int height = previewSize.height;
    // Square crop of the NV21 frame, kept for the later picture callback
    YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
    // Each frame puts a new stream in imageBuffer, so it always holds the latest crop; height *
    // height is only the starting capacity.
    this.preview.imageBuffer = new ByteArrayOutputStream(height * height);
    // The crop is height by height pixels from the frame's top-left corner, so with a landscape
    // preview size (width at least height) it is the largest square at the left edge.
    yuvImage.compressToJpeg(new Rect(0, 0, height, height), 100, this.preview.imageBuffer);
    byte[] jpegBytes = this.preview.imageBuffer.toByteArray();
    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
    Canvas canvas = this.holder.lockCanvas();
    canvas.save();
    // Translating to rect's corner and then rotating about rect's center turns the landscape
    // camera frame upright inside rect.
    canvas.translate(this.rect.left, this.rect.top);
    canvas.rotate(90.0F, this.rect.width() / 2, this.rect.height() / 2);
    Rect destRect = new Rect(this.rect);
    // destRect is rect moved to the origin, because the canvas is already translated to rect's
    // corner.
    destRect.offsetTo(0, 0);
    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), destRect, this.paint);
    // Undoing only the rotation keeps the text and circles upright while still placing them
    // relative to rect's corner.
    canvas.rotate(-90.0F, this.rect.width() / 2, this.rect.height() / 2);
    float centerX = destRect.width() / 2.0F;
    float centerY = destRect.height() / 2.0F;
    // The ring radius, 60dp converted to pixels.
    float radius = DensityUtil.dipToPx(this.preview.getContext(), 60.0F);
    // cos(270°) is 0, so topX is the horizontal center centerX; the 202 factor has no effect.
    float topX = (float)(centerX + 202.0D * Math.cos(Math.toRadians(270.0D)));
    // sin(270°) is -1, so topY is radius above the center: the top sampling point.
    float topY = (float)(centerY + radius * Math.sin(Math.toRadians(270.0D)));
    this.paint.setTextSize(this.textSize);
    // Both lines center on topX and sit around half of topY. For example, with centerY 300 and a
    // 180 px radius, topY is 120, so the lines sit at 60 minus and 60 plus textSize / 2 (integer
    // division).
    CanvasUtils.drawCenteredText(canvas, this.paint, "请将被取色物体填满", topX, topY / 2.0F - this.textSize / 2);
    CanvasUtils.drawCenteredText(canvas, this.paint, "全部三个红色取色点", topX, topY / 2.0F + this.textSize / 2);
    // Three sampling points spaced 120 degrees apart around the center
    canvas.drawCircle(topX, topY, this.preview.density, this.paint);
    // 390 degrees is the same as 30, so this point lies below and to the right of the center; the
    // int casts truncate its coordinates.
    canvas.drawCircle((int)(centerX + radius * Math.cos(Math.toRadians(390.0D))), (int)(centerY + radius * Math.sin(Math.toRadians(390.0D))), this.preview.density, this.paint);
    // 510 degrees is the same as 150, which mirrors the previous point on the left side of the
    // center.
    canvas.drawCircle((int)(centerX + radius * Math.cos(Math.toRadians(510.0D))), (int)(radius * Math.sin(Math.toRadians(510.0D)) + centerY), this.preview.density, this.paint);
    // The decoded bitmap is only needed for this frame, so it is recycled here; restore then drops
    // the translation before the canvas is posted.
    bitmap.recycle();
    canvas.restore();

    // Posting releases the lock taken by lockCanvas and shows the frame; the surface can be locked
    // again only after this call.
    this.holder.unlockCanvasAndPost(canvas);
    Log.i("onPreviewFrame", "test");
  }
}
