package org.galnorix.widget;

/**
 * Callback run when the edit's action button is clicked.
 */
public abstract interface OnEditActionListener
{
  public abstract void onAction();
}
