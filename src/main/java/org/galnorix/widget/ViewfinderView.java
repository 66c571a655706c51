package org.galnorix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import org.galnorix.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as a pulsing frame
 * border or the result bitmap.
 * 
 */
public final class ViewfinderView extends View {
	/**
	 * Alpha steps cycled once per frame, rising to opaque and back, so the border pulses every 8
	 * frames.
	 */
	private static final int[] alphaTable = new int[] { 0, 64, 128, 192, 255,
			192, 128, 64 };

	private final Paint paint;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int borderColor;
	private Bitmap resultBitmap;
	private int alphaIndex;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		borderColor = resources.getColor(R.color.viewfinder_border_color);
		alphaIndex = 0;
	}

	/**
	 * A square three quarters of the screen width, centred on the full display size rather than on
	 * this view's own bounds.
	 */
	public static Rect getFramingRect(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		Point screenResolution = new Point(display.getWidth(),
				display.getHeight());
		int width = screenResolution.x;
		width = width * 3 / 4;

		int leftOffset = (screenResolution.x - width) / 2;
		int topOffset = (screenResolution.y - width) / 2;
		Rect mFramingRect = new Rect(leftOffset, topOffset, leftOffset + width,
				topOffset + width);
		Rect mFramingRectInPreview = new Rect(mFramingRect);

		return mFramingRectInPreview;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		Rect frame = getFramingRect(this.getContext());
		if (frame == null) {
			return;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four rectangles cover everything outside the frame. The +1 makes the frame's right and
		// bottom edges inclusive.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);

		} else {

			// Draw the frame border with a pulsing alpha
			paint.setColor(laserColor);
			paint.setAlpha(alphaTable[alphaIndex]);
			alphaIndex = (alphaIndex + 1) % alphaTable.length;
			canvas.drawRect(frame.left, frame.top, frame.right + 1,
					frame.top + 2, paint);
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
					frame.bottom + 1, paint);
			// Redraw the frame area, border included, after 100 ms to animate the border
			postInvalidateDelayed(100, frame.left, frame.top, frame.right + 1,
					frame.bottom + 1);
		}
	}
}
