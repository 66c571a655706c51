/*
 * Interface with no methods; implementing it adds no behaviour.
 */
package org.galnorix.widget;

public interface Marker {
	
}
