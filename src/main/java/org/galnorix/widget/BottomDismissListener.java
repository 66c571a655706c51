/*
 * Click listener for the bottom dialog's cancel view; a click just dismisses the BottomDialog it
 * holds.
 */
package org.galnorix.widget;

import android.view.View;

final class BottomDismissListener
  implements View.OnClickListener
{
  final BottomDialog dialog;

  BottomDismissListener(BottomDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
