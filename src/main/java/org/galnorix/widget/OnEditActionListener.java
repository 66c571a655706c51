/*
 * Callback that InputEditClickListener runs when an InputEdit's action button is clicked.
 */
package org.galnorix.widget;

public interface OnEditActionListener
{
  void onAction();
}
