/*
 * Shows a camera preview on this surface. surfaceCreated opens the first back-facing camera, or
 * the no-argument Camera.open when none is found, and binds it to the holder. surfaceChanged sets
 * rotation, JPEG output and whichever auto modes the camera lists, then starts the preview.
 * surfaceDestroyed stops and releases the camera. The three callbacks come from the holder
 * registered in each constructor and share camera, cameraInfo and previewing. Mode checks go
 * through CameraPreview1.isSupported.
 */
package org.galnorix.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback{  
	
	SurfaceHolder holder;  
	Camera camera = null;  
	Context context;
	int cameraIndex = 0;
	
	volatile byte[] frameData = null;
	volatile boolean previewing = false;
	
	PreviewAutoFocusCallback autoFocusCallback = new PreviewAutoFocusCallback(this);
	
	/**
	 * surfaceCreated fills this through Camera.getCameraInfo, and its orientation drives both the
	 * display rotation and the picture rotation.
	 */
	Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

	private Camera.ShutterCallback shutterCallback = new PreviewShutterCallback(this);

	String imagePath = null;
	
	public CameraPreview(Context context,AttributeSet attrs){
		super (context, attrs);  
		this.context = context;
		holder = getHolder();   
		
		holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存  
	}
	public CameraPreview (Context context, AttributeSet attrs, int defStyle) {  
	       super(context, attrs, defStyle);  
	       this.context = context;
	       holder = getHolder();  

	      
	       holder.addCallback(this);    // 对SurfaceHolder的生命周期进行回调 
	       holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  // 设置没有自己的缓存    
    } 
	 @Override  
	 public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        Log.i("surfaceChanged", "surfaceChanged "+width+" "+height);   
	        // Depends on surfaceCreated having opened the camera and filled cameraInfo; without a
	        // camera there is nothing to preview.
	        if (camera == null)
	        	return;
	        Log.i("-------------", cameraInfo.orientation+"");
	        //设置拍摄画面旋转角度
	        camera.setDisplayOrientation((360-cameraInfo.orientation) % 360);
	        
	        Camera.Parameters parameters = camera.getParameters();
	        
	        //设置图片旋转角度
	        parameters.setRotation((360-cameraInfo.orientation) % 360); 
	        parameters.setPictureFormat(ImageFormat.JPEG);  
			// 100 is the top of the JPEG quality range of 1 to 100.
			parameters.setJpegQuality(100);  
			
			// Each mode is set only where the camera lists it, since setParameters refuses the rest.
			if (CameraPreview1.isSupported("60hz", parameters.getSupportedAntibanding()))
				parameters.setAntibanding("60hz");
			
			//白平衡 设置自动白平衡
			if (CameraPreview1.isSupported(Parameters.WHITE_BALANCE_AUTO, parameters.getSupportedWhiteBalance()))
				parameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);

			//设置自动对焦
			if (CameraPreview1.isSupported(Parameters.FOCUS_MODE_AUTO, parameters.getSupportedFocusModes()))
				parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			//设置自动场景模式
			if (CameraPreview1.isSupported(Parameters.SCENE_MODE_AUTO, parameters.getSupportedSceneModes()))
				parameters.setSceneMode(Parameters.SCENE_MODE_AUTO);
	        // All the settings are applied in one call before startPreview, so the preview starts
	        // with them.
	        camera.setParameters(parameters);
	        
		    camera.startPreview();
		    // previewing marks a running preview, and surfaceDestroyed resets it.
		    previewing = true;

	        
	 }  
	// 产生系统的回调 在创建时激发一次  
	public void surfaceCreated(SurfaceHolder holder) {  
		Log.i("surfaceCreated", "surfaceCreated");
		setFocusable(true); 
		        
	    int numberOfCameras = Camera.getNumberOfCameras();
	    // The first back camera is opened and the search stops, so cameraInfo describes it.
	    for(int i = 0; i < numberOfCameras; i ++){
	    	Camera.getCameraInfo(i, cameraInfo);
	    	if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
	    			this.camera = Camera.open(i);
	    			break;
	    	}
	    }
	    
	    // When no camera faces back, the loop leaves camera null and the no-argument open is
	    // tried. cameraInfo then holds the last camera it checked.
	    if(camera == null){
	    	this.camera = Camera.open();
	    }
	    try {  
	    	camera.cancelAutoFocus();
	    	camera.setPreviewDisplay(holder);
	    } catch (IOException e) {  
	    	e.printStackTrace();  
	    	// On a display failure the camera is released and nulled, so surfaceChanged returns
	    	// early and surfaceDestroyed skips cleanup.
	    	camera.release();  
	    	camera = null;
	    }  
	}  
	// 销毁时执行  SurfaceView被切换到后台时  
	// 可以在这里调用相机的去除预览方法  
	public void surfaceDestroyed(SurfaceHolder holder) {  
		Log.i("surfaceDestroyed", "surfaceDestroyed");
		if (camera == null)
			return;
		camera.cancelAutoFocus();
		camera.setPreviewCallback(null);
		// 当前app离开，surfaceview被销毁时，释放摄像头    
		camera.stopPreview();
		
		camera.release(); 
		// Nulling camera lets a later surfaceCreated open it again and makes a repeated destroy
		// return early.
		camera = null;
		previewing = false;
	}
	
}
