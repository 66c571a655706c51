package org.galnorix.widget;

/**
 * Receives year, month (1..12) and day; returning false keeps the date dialog open.
 */
public abstract interface DateValidator
{
  public abstract boolean isValid(int paramInt1, int paramInt2, int paramInt3);
}
