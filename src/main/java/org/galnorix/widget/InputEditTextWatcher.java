/*
 * Forwards each text-change event to the InputEdit's optional textWatcher first. After a change,
 * it shows or hides the action button when actionAutoShow is on.
 */
package org.galnorix.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class InputEditTextWatcher
  implements TextWatcher
{
  final InputEdit inputEdit;

  public InputEditTextWatcher(InputEdit inputEdit)
  {
    this.inputEdit = inputEdit;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    if (this.inputEdit.textWatcher != null)
      this.inputEdit.textWatcher.afterTextChanged(s);
    // Non-empty text shows the action, for example after typing the first character, and clearing
    // the field to empty hides it. With actionAutoShow off, the action state is left as it is.
    if ((s.toString() != null) && (!"".equals(s.toString())))
    {
      if (this.inputEdit.actionAutoShow)
        this.inputEdit.setActionState(true);
      return;
    }
    if (this.inputEdit.actionAutoShow)
    this.inputEdit.setActionState(false);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    if (this.inputEdit.textWatcher != null)
      this.inputEdit.textWatcher.beforeTextChanged(s, start, count, after);
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (this.inputEdit.textWatcher != null)
    this.inputEdit.textWatcher.onTextChanged(s, start, before, count);
  }
}
