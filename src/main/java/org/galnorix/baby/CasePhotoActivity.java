/*
 * Camera screen for taking the case photo. A tap on the submit view asks the preview widget to
 * capture, and each finger-down touch that reaches the activity asks it to focus.
 */
package org.galnorix.baby;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.galnorix.BaseActivity;
import org.galnorix.widget.CameraPreview1;

public class CasePhotoActivity extends BaseActivity implements View.OnClickListener {

    View captureButton;
    CameraPreview1 cameraPreview;

    @Override
    public void onClick(View v) {
        cameraPreview.capture();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_casephoto);

        captureButton = findViewById(R.id.submit);
        // The preview view in the layout must be a CameraPreview1, or this cast throws.
        cameraPreview = (CameraPreview1) findViewById(R.id.preview);

        captureButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers focus, and the event still goes to the superclass so its
        // default handling is kept.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cameraPreview.focus();
        }
        return super.onTouchEvent(event);
    }

}
