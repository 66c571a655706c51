package org.galnorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class InputDialog extends Dialog
{
  RelativeLayout confirmLayout;
  TextView confirmText;
  Context context;

  /**
   * Input dialog; it has no dismiss handler of its own, so the confirm listener must close it.
   */
  public InputDialog(Context paramContext)
  {
    super(paramContext, 2131165187);
    this.context = paramContext;
    setContentView(2130903066);
    this.confirmLayout = ((RelativeLayout)findViewById(2131427350));
    this.confirmText = ((TextView)findViewById(2131427351));
  }

  public final String getInputText()
  {
    // Read on each call, so it returns the text as it is at that moment.
    return ((TextView)findViewById(2131427346)).getText().toString();
  }

  public final void setConfirmListener(View.OnClickListener paramOnClickListener)
  {
    this.confirmLayout.setOnClickListener(paramOnClickListener);
  }
}
