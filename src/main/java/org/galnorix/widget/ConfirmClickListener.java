/*
 * Confirm handler for DateDialog. With no validator it dismisses the dialog. Otherwise it passes
 * the picked year, month and day to isValid and dismisses only on true, so false keeps the dialog
 * open.
 */
package org.galnorix.widget;

import android.view.View;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final DateDialog dialog;

  ConfirmClickListener(DateDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.dialog.listener == null) || (this.dialog.listener.isValid(this.dialog.year, this.dialog.month, this.dialog.day)))
      this.dialog.dismiss();
  }
}
