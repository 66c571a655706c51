package org.galnorix.util;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CanvasUtils {
	public static void drawCenteredText(final Canvas canvas, final Paint paint, final String text, final float x, final float y) {
		// Copy so the caller's Paint keeps its alignment and style.
		Paint tp = new Paint(paint);// 设置画笔
		Paint.FontMetrics fm= tp.getFontMetrics();// 字体度量对象
		tp.setTextAlign(Paint.Align.CENTER);//this will draw in the exact centre of the view for x axis

		float ty0 = y + Math.abs(fm.top);
		// With top -30 and bottom 8: ty0 is y + 30, and ty is y + 30 - 19 = y + 11.
		float ty = -(fm.bottom - fm.top) / 2f + ty0;

		//写的位置是ty(也就是参数中的y)但写的时候是从底部开始写的，所以ty要考虑字体高度的一半
		tp.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, ty, tp);
	}
}
