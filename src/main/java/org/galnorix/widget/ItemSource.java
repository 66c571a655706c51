/*
 * Empty interface in the widget package; it declares no methods.
 */
package org.galnorix.widget;

public interface ItemSource {
}
