/*
 * Callback that decides whether the picked year, month (1 to 12) and day may close the date
 * dialog.
 */
package org.galnorix.widget;

public interface DateValidator
{
  boolean isValid(int year, int month, int day);
}
