/*
 * Callbacks for a pull past the threshold: onRefresh when pulled down, onLoadMore when pulled up.
 */
package org.galnorix.widget;

public interface RefreshListener {
	public void onRefresh();
	public void onLoadMore();
}
