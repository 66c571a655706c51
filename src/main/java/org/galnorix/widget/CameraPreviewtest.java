/*
 * A surface view that registers for its own surface events but does nothing in them.
 * CameraPreview1 looks it up by the id capture_preview and draws the camera preview on its holder.
 * Each of the three constructors fetches the holder and sets the push-buffer type.
 */
package org.galnorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreviewtest extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder holder;


    public CameraPreviewtest(Context context, AttributeSet attrs) {
        super(context, attrs);

        holder = getHolder();

        holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
        // SURFACE_TYPE_PUSH_BUFFERS is deprecated and ignored on newer Android releases, which set
        // the type automatically, so it only matters on older ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存  


    }

    public CameraPreviewtest(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        holder = getHolder();


        holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存
    }

    public CameraPreviewtest(Context context) {
        super(context);

        holder = getHolder();


        holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存
    }

    @Override  
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    // 产生系统的回调 在创建时激发一次  
    public void surfaceCreated(SurfaceHolder holder) {

    }

    // 销毁时执行  SurfaceView被切换到后台时  
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
