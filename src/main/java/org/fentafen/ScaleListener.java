/*
 * Pinch-zoom callbacks for one ScaleImageView. Each scale step multiplies the view's drawMatrix by
 * the detector's factor and applies it, with a pivot chosen so the image does not open gaps at the
 * view edges. The first pinch records the resting scale in startScale. When a pinch ends with the
 * whole image inside the view, onScaleEnd starts the timed zoom back that
 * ScaleImageView.computeScroll plays. Pinch steps are ignored while that animation runs.
 */
package org.fentafen;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
{


    final ScaleImageView imageView;
    boolean isFirstScale = true;
    Animation animation = null;
    public ScaleListener(ScaleImageView view)
    {
        this.imageView = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector)
    {
        // Both branches return true, which tells the detector the step was used, so the next
        // getScaleFactor is relative to this event.
        if (imageView.zoomScroller.isFinished())
        {
            float scaleFactor = detector.getScaleFactor();
            imageView.getDrawable();
            imageView.drawMatrix.set(imageView.getImageMatrix());
            Rect rect = new Rect();
            imageView.getDrawingRect(rect);
            RectF viewRect = new RectF(rect);
            RectF imageBounds = imageView.getImageBounds();

            if (scaleFactor>=1.0f)
            {
                // An image that fits inside the view grows about the view centre.
                if(viewRect.contains(imageBounds)){
                    imageView.drawMatrix.postScale((float)detector.getScaleFactor(), (float)detector.getScaleFactor(), viewRect.width() / 2, viewRect.height() / 2);
                    imageView.setImageMatrix(imageView.drawMatrix);
                }else{

                    // The pivot starts at the fingers' focus but moves to the view edge opposite
                    // any gap. A gap on the left puts it at the right edge, so growth spreads left
                    // over the gap; gaps on both sides centre it.
                    float pivotX = (float)detector.getFocusX();
                    float pivotY = (float)detector.getFocusY();

                    if(imageBounds.left >= viewRect.left){
                        pivotX = viewRect.right;
                    }

                    if (imageBounds.right <= viewRect.right)
                    {pivotX = viewRect.left;}

                    if (imageBounds.left >= viewRect.left &&imageBounds.right <= viewRect.right)
                    {pivotX = viewRect.width() / 2;}

                    if(imageBounds.top >= viewRect.top){pivotY = viewRect.bottom;}
                    if (imageBounds.bottom <= viewRect.bottom)
                    {pivotY = viewRect.top;}
                    if (imageBounds.top >= viewRect.top &&imageBounds.bottom <= viewRect.bottom)
                    {pivotY = viewRect.height() / 2;}
                    imageView.drawMatrix.postScale((float)detector.getScaleFactor(), (float)detector.getScaleFactor(), pivotX, pivotY);
                    imageView.setImageMatrix(imageView.drawMatrix);
                }

            }else{
                if(viewRect.contains(imageBounds)){
                    // A shrinking image that fits is first centred and then shrunk about the
                    // centre. For example, a view 1000 wide and an image 600 wide at left 100 move
                    // by 100, to span 200 to 800.
                    imageView.drawMatrix.postTranslate((float)((viewRect.width() - imageBounds.width()) / 2 - imageBounds.left), (float)((viewRect.height() - imageBounds.height()) / 2 - imageBounds.top));
                    imageView.drawMatrix.postScale((float)detector.getScaleFactor(), (float)detector.getScaleFactor(), viewRect.width() / 2, viewRect.height() / 2);
                    imageView.setImageMatrix(imageView.drawMatrix);

                }else{
                    // Shrinking pivots on the view edge at the side of the gap, so the image edge
                    // there moves toward the view edge rather than away; gaps on both sides centre
                    // the pivot.
                    float pivotX= (float)detector.getFocusX();
                    float pivotY= (float)detector.getFocusY();
                    if(imageBounds.left >= viewRect.left){pivotX = viewRect.left;}
                    if (imageBounds.right <= viewRect.right)
                    {pivotX = viewRect.right;}
                    if (imageBounds.left >= viewRect.left &&imageBounds.right <= viewRect.right)
                    {pivotX = viewRect.width() / 2;}

                    if(imageBounds.top >= viewRect.top){pivotY = viewRect.top;}
                    if (imageBounds.bottom <= viewRect.bottom)
                    {pivotY = viewRect.bottom;}
                    if (imageBounds.top >= viewRect.top &&imageBounds.bottom <= viewRect.bottom)
                    {pivotY = viewRect.height() / 2;}
                    imageView.drawMatrix.postScale((float)detector.getScaleFactor(), (float)detector.getScaleFactor(), pivotX, pivotY);
                    imageView.setImageMatrix(imageView.drawMatrix);

                }

            }



        }else{
            return true;
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        Log.i("-----------","onScaleBegin");
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Only the first pinch records startScale, the scale that onScaleEnd returns to, and sets
        // maxScale to three times it; later pinches keep both values.
        if (isFirstScale)
        {
            isFirstScale = false;
            imageView.startScale = imageView.getCurrentScale();
            imageView.maxScale = (3.0F * imageView.startScale);
        }
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector)
    {
        Log.i("-----------","onScaleEnd"+imageView.zoomScroller.isFinished());
        if (imageView.zoomScroller.isFinished())
        {
            Rect rect = new Rect();
            imageView.getDrawingRect(rect);
            RectF viewRect = new RectF(rect);
            RectF imageBounds = imageView.getImageBounds();
            if (viewRect.contains(imageBounds))
            {
                //图片完全在视图内时，以动画恢复到初始缩放
                imageView.animStartScale=imageView.getCurrentScale();
                // zoomScroller serves only as a 200 ms clock; computeScroll reads its elapsed time
                // and duration, not its positions.
                imageView.zoomScroller.startScroll(0, 0, 100, 100,200);
                imageView.invalidate();
               
            }
        }
    }
}
