package org.galnorix.widget;

/**
 * Receives year, month (1..12) and day; returning false keeps the date dialog open.
 */
public interface DateValidator
{
  boolean isValid(int paramInt1, int paramInt2, int paramInt3);
}
