package org.galnorix.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards all text events to the edit's own watcher, then shows or hides the action button by
 * whether the text is empty.
 */
final class InputEditTextWatcher
  implements TextWatcher
{
  final InputEdit inputEdit;

  public InputEditTextWatcher(InputEdit paramInputEdit)
  {
    this.inputEdit = paramInputEdit;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // The outer watcher is called first, so it sees the text before the action state changes.
    if (this.inputEdit.textWatcher != null)
      this.inputEdit.textWatcher.afterTextChanged(paramEditable);
    if ((paramEditable.toString() != null) && (!"".equals(paramEditable.toString())))
    {
      // Only when actionAutoShow is set does the text decide the action button's state.
      if (this.inputEdit.actionAutoShow)
        this.inputEdit.setActionState(true);
      return;
    }
    if (this.inputEdit.actionAutoShow)
    this.inputEdit.setActionState(false);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.inputEdit.textWatcher != null)
      this.inputEdit.textWatcher.beforeTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.inputEdit.textWatcher != null)
    this.inputEdit.textWatcher.onTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
  }
}
