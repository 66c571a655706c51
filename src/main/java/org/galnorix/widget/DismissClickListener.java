package org.galnorix.widget;

import android.view.View;

/**
 * Closes the date dialog without consulting the validator.
 */
final class DismissClickListener
  implements View.OnClickListener
{
  final DateDialog dialog;

  DismissClickListener(DateDialog paramDateDialog)
  {
    this.dialog = paramDateDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
