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
  public static int TYPE_ONE = 1;
  public static int TYPE_THREE = 3;
  public static int TYPE_TWO = 2;
  public static String timeText;
  Activity activity;
  View cancelView;
  View closeView;
  View confirmView;

  public BottomDialog(Activity activity)
  {
    super(activity, R.style.DialogTheme);
    Window window = getWindow();
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
    this.activity = activity;
    // timeText is static, so every new BottomDialog replaces the path for all users of it.
    timeText = FileUtils.newTempFilePath();
    setContentView(R.layout.dialog_bottom);
    this.cancelView = findViewById(R.id.dialog_cancel);
    this.confirmView = findViewById(R.id.dialog_camera);
    this.closeView = findViewById(R.id.dialog_gallery);
    this.confirmView.setOnClickListener(new BottomConfirmListener(this));
    this.closeView.setOnClickListener(new BottomCloseListener(this));
    this.cancelView.setOnClickListener(new BottomDismissListener(this));
  }
}
