/*
 * Callback receiving the Item a picker settles on after snapping.
 */
package org.galnorix.widget;

public interface OnValueSelectedListener {
	void onValueSelected(Item item);
}
