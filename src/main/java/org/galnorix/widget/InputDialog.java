/*
 * Dialog with a text field and a confirm area, inflated from dialog_input.
 */
package org.galnorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.galnorix.baby.R;

public final class InputDialog extends Dialog
{
  RelativeLayout confirmLayout;
  TextView confirmText;
  Context context;

  public InputDialog(Context context)
  {
    super(context, R.style.DialogTheme);
    this.context = context;
    setContentView(R.layout.dialog_input);
    this.confirmLayout = ((RelativeLayout)findViewById(R.id.dialog_confirm));
    this.confirmText = ((TextView)findViewById(R.id.dialog_confirm_text));
  }

  public final String getInputText()
  {
    // The field is looked up on every call, so this returns the text shown at that moment.
    return ((TextView)findViewById(R.id.dialog_content)).getText().toString();
  }

  public final void setConfirmListener(View.OnClickListener listener)
  {
    // Only the confirm area gets this listener, and the dialog does not dismiss itself on confirm,
    // so the listener must call dismiss if the dialog should close.
    this.confirmLayout.setOnClickListener(listener);
  }
}
