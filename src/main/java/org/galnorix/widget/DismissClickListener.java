/*
 * Cancel handler for DateDialog: it dismisses the dialog without asking the validator or reading
 * the picked date.
 */
package org.galnorix.widget;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final DateDialog dialog;

  DismissClickListener(DateDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
