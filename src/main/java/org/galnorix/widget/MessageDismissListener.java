package org.galnorix.widget;

import android.view.View;

/**
 * Dismisses the message dialog when its root layout is clicked.
 */
final class MessageDismissListener
  implements View.OnClickListener
{
  final MessageDialog dialog;

  MessageDismissListener(MessageDialog paramMessageDialog)
  {
    this.dialog = paramMessageDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
