/*
 * Generic item whose single method returns its value of type Q.
 */
package org.galnorix.widget;

public interface Item<Q> {
	Q getValue(); 
}
