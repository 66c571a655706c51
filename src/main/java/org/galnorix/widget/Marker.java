package org.galnorix.widget;

/**
 * Type with no members.
 */
public abstract interface Marker {
	
}
