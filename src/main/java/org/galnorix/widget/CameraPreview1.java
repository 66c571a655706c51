/*
 * Runs a camera preview and takes pictures. surfaceCreated opens the default camera and routes its
 * preview to the CameraPreviewtest with id capture_preview in the hosting Activity, not to this
 * surface. surfaceChanged builds a ColorPickPreviewCallback for the framing rectangle from
 * ViewfinderView. It then sets JPEG pictures, NV21 preview frames and whichever auto modes are
 * listed, registers the callback and starts the preview. capture and focus depend on the camera
 * opened and started by these callbacks, and surfaceDestroyed releases it. isSupported is shared
 * with CameraPreview.
 */
package org.galnorix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.galnorix.baby.R;
import org.galnorix.data.AppConstants;
import org.galnorix.util.DensityUtil;
import org.galnorix.util.ToastHelper;

public class CameraPreview1 extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder holder;
    Camera camera = null;
    Context context;

    int frameCounter = 0;

    volatile byte[] frameData = null;
    volatile boolean previewing = false;

    ColorPickPreviewCallback previewCallback = null;
    Preview1AutoFocusCallback autoFocusCallback = new Preview1AutoFocusCallback(this);

    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    ByteArrayOutputStream imageBuffer;

    float density = 0.0f;

    private Camera.ShutterCallback shutterCallback = new Preview1ShutterCallback(this);

    String imagePath = null;

    CameraPreview1(Context context) {
        super(context);
        this.context = context;
        holder = getHolder();

        holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存
    }

    public CameraPreview1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();

        holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存
    }

    public CameraPreview1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        holder = getHolder();


        holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存
    }

    public final void capture() {
        // The file is named by the current millisecond count plus .jpeg under
        // AppConstants.imageStore. The path is set even when no picture is taken.
        imagePath = AppConstants.imageStore + File.separator + System.currentTimeMillis() + ".jpeg";

        // A picture is taken only when a preview is running and imageBuffer is non-null.
        if (previewing && imageBuffer != null) {
            camera.takePicture(shutterCallback, null, new PictureSaveCallback(CameraPreview1.this));
        }
    }

    static boolean isSupported(String value, List<String> supported) {
        // Camera.Parameters returns null for features the camera lacks, and a null list counts as
        // unsupported here.
        return supported != null && supported.contains(value);
    }

    public final void focus() {
        // camera must be open, which is the case between a successful surfaceCreated and
        // surfaceDestroyed.
        camera.autoFocus(autoFocusCallback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("surfaceChanged", "surfaceChanged " + width + " " + height);

        // A failed open in surfaceCreated leaves camera null. The user is told, and the context,
        // which must be an Activity, is finished.
        if (camera == null) {
            ToastHelper.showToast(getContext(), "摄像头异常，请确认权限或重启设备后重试");
            ((Activity) getContext()).finish();
            return;
        }
        density = DensityUtil.dipToPx(getContext(), 4.0f);
        Rect rect = ViewfinderView.getFramingRect(context);

        // A new callback is built on each surface change, so it always holds the current holder
        // and framing rectangle.
        previewCallback = new ColorPickPreviewCallback(CameraPreview1.this, holder, rect);


        Log.i("-------------", cameraInfo.orientation + "");

        Camera.Parameters parameters = camera.getParameters();

        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.getSupportedPreviewFormats();
        // NV21 is the preview format Android cameras are required to support, so the preview
        // callback receives frames in that layout.
        parameters.setPreviewFormat(ImageFormat.NV21);

        parameters.setJpegQuality(100);

        // Each mode is set only where the camera lists it, since setParameters refuses the rest.
        if (isSupported("60hz", parameters.getSupportedAntibanding()))
            parameters.setAntibanding("60hz");

        //白平衡 设置自动白平衡
        if (isSupported(Parameters.WHITE_BALANCE_AUTO, parameters.getSupportedWhiteBalance()))
            parameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);

        //设置自动对焦
        if (isSupported(Parameters.FOCUS_MODE_AUTO, parameters.getSupportedFocusModes()))
            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        //设置自动场景模式
        if (isSupported(Parameters.SCENE_MODE_AUTO, parameters.getSupportedSceneModes()))
            parameters.setSceneMode(Parameters.SCENE_MODE_AUTO);
        camera.setParameters(parameters);

        // The callback is registered before startPreview so that it receives frames from the first
        // one on.
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
        previewing = true;


    }

    // 产生系统的回调 在创建时激发一次  
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("surfaceCreated", "surfaceCreated");
        setFocusable(true);

        Camera.getNumberOfCameras();

        // camera is null on first creation and after surfaceDestroyed. A failed open returns with
        // it still null, and surfaceChanged handles that case.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            camera.cancelAutoFocus();

            // The hosting Activity must contain a CameraPreviewtest with the id capture_preview,
            // because the camera draws on that view's holder.
            previewView = (CameraPreviewtest) ((Activity) getContext()).findViewById(R.id.capture_preview);

            camera.setPreviewDisplay(previewView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
            camera.release();
            camera = null;
        }
    }

    CameraPreviewtest previewView = null;

    // 销毁时执行  SurfaceView被切换到后台时  
    // 可以在这里调用相机的去除预览方法  
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("surfaceDestroyed", "surfaceDestroyed");
        // Catching Exception also covers a camera left null by a failed open, so teardown errors
        // are only logged.
        try {
            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            // 当前app离开，surfaceview被销毁时，释放摄像头    
            camera.stopPreview();

            camera.release();
            // Nulling camera lets the next surfaceCreated open a camera again.
            camera = null;
            previewing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
