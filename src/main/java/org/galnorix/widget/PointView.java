/*
 * ImageView that draws three red circle outlines over its image, each with a 4 dp radius and a 1
 * dp stroke. They sit around the view's centre: one 60 dp above it, the others 120° and 240°
 * further round. The paint is set up again on every draw.
 */
package org.galnorix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.galnorix.util.DensityUtil;

public class PointView extends ImageView {

	
	Paint paint = new  Paint(Paint.ANTI_ALIAS_FLAG);
	float radius=0.0f;

	public PointView(Context context) {
		super(context);
		radius = DensityUtil.dipToPx(getContext(),4);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = DensityUtil.dipToPx(getContext(),4);
	}

	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = DensityUtil.dipToPx(getContext(),4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setColor(Color.RED);
		paint.setStrokeWidth(DensityUtil.dipToPx(getContext(),1));
		paint.setStyle(Paint.Style.STROKE);
		
		float x = getWidth()/2.0f;
		float y = getHeight()/2.0f;
		// Angles turn clockwise because canvas y points down. With 60 dp = 180 px and a centre at
		// (300, 300), 270° gives (300, 120), 390° gives (455, 390) and 510° gives (144, 390). The
		// int casts drop the fractions.
		float diff=DensityUtil.dipToPx(getContext(),60);
		canvas.drawCircle(
				(float)(x+202*Math.cos(Math.toRadians(270))), 
				(float)(y+diff*Math.sin(Math.toRadians(270))), 
				radius, paint);
		
		canvas.drawCircle(
				(int)(x+diff*Math.cos(Math.toRadians(270+120))), 
				(int)(y+diff*Math.sin(Math.toRadians(270+120))),
				radius, paint);
		
		
		canvas.drawCircle(
				(int)(x+diff*Math.cos(Math.toRadians(270+120+120))),
				(int)(y+diff*Math.sin(Math.toRadians(270+120+120))),
				radius, paint);
	}

}
