/*
 * Callback type that HPageView stores for page selection; it declares no methods.
 */
package com.widget;

public interface OnSelectChangeListener {
}
