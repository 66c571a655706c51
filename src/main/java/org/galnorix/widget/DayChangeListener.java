package org.galnorix.widget;

/**
 * Stores the picked day only; it is not checked against the month's length here.
 */
final class DayChangeListener
  implements OnValueSelectedListener
{
  final DateDialog dialog;

  DayChangeListener(DateDialog paramDateDialog)
  {
    this.dialog = paramDateDialog;
  }

  @Override
  public final void onValueSelected(Item paramItem)
  {
    this.dialog.day = (Integer) paramItem.getValue();
  }
}
