/*
 * Click listener that dismisses its MessageDialog; MessageDialog attaches it to its dialog_cancel
 * layout.
 */
package org.galnorix.widget;

import android.view.View;

final class MessageDismissListener
  implements View.OnClickListener
{
  final MessageDialog dialog;

  MessageDismissListener(MessageDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
