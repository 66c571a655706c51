/*
 * Stores the value of each picked day item in the date dialog's day field, cast to Integer and
 * unboxed.
 */
package org.galnorix.widget;

final class DayChangeListener
  implements OnValueSelectedListener
{
  final DateDialog dialog;

  DayChangeListener(DateDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onValueSelected(Item item)
  {
    this.dialog.day = (Integer) item.getValue();
  }
}
