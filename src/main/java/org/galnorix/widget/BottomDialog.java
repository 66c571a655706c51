/*
 * Dialog pinned to the bottom of the screen that offers camera, gallery and cancel choices. The
 * constructor sets up the window, creates a new shared temp file path, inflates dialog_bottom and
 * gives each choice a click listener that holds this dialog. Cancel only dismisses the dialog.
 */
package org.galnorix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.galnorix.baby.R;
import org.galnorix.util.FileUtils;

/**
 * Full-width dialog anchored to the bottom of the screen.
 */
public final class BottomDialog extends Dialog
{
  public static int TYPE_CAMERA = 1;
  public static int TYPE_THREE = 3;
  public static int TYPE_GALLERY = 2;
  public static String tempFilePath;
  Activity activity;
  View cancelView;
  View galleryView;
  View cameraView;

  public BottomDialog(Activity activity)
  {
    super(activity, R.style.DialogTheme);
    Window window = getWindow();
    // Setting the layout on the window after super() makes the dialog span the screen width and
    // only as tall as its content; gravity BOTTOM pins it to the lower edge.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
    this.activity = activity;
    // tempFilePath is static, so every new BottomDialog replaces the path for all users of it.
    tempFilePath = FileUtils.newTempFilePath();
    setContentView(R.layout.dialog_bottom);
    // The views are looked up only after setContentView, because they exist once the layout has
    // been inflated.
    this.cancelView = findViewById(R.id.dialog_cancel);
    this.cameraView = findViewById(R.id.dialog_camera);
    this.galleryView = findViewById(R.id.dialog_gallery);
    // The camera and gallery listeners get this dialog, so they can reach its fields and dismiss
    // it.
    this.cameraView.setOnClickListener(new BottomCameraListener(this));
    this.galleryView.setOnClickListener(new BottomGalleryListener(this));
    this.cancelView.setOnClickListener(new BottomDismissListener(this));
  }
}
