/*
 * Click handler for an InputEdit's action button. With action icons, it runs the optional action
 * listener and then toggles ready, showing actionIcon2 when ready becomes true and actionIcon1
 * when it becomes false. Without icons it only runs the listener. The listener runs before the
 * toggle, so it sees the old ready value.
 */
package org.galnorix.widget;

import android.view.View;

final class InputEditClickListener
  implements View.OnClickListener
{
  final InputEdit inputEdit;

  InputEditClickListener(InputEdit inputEdit)
  {
    this.inputEdit = inputEdit;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.inputEdit.hasActionIcons())
    {
      if (this.inputEdit.actionListener != null)
      {
        OnEditActionListener listener = this.inputEdit.actionListener;
        listener.onAction();
      }
      this.inputEdit.ready = (!this.inputEdit.ready);
      if (this.inputEdit.ready)
        this.inputEdit.actionButton.setBackgroundDrawable(this.inputEdit.actionIcon2);
      else
        this.inputEdit.actionButton.setBackgroundDrawable(this.inputEdit.actionIcon1);
      return;
    }
    if (this.inputEdit.actionListener != null)
    {
      OnEditActionListener listener = this.inputEdit.actionListener;
      listener.onAction();
    }
  }
}
