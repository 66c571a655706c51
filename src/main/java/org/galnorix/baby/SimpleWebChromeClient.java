/*
 * Chrome client for a SimpleWebView; its progress callback is overridden with an empty body, so
 * page progress changes have no effect.
 */
package org.galnorix.baby;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SimpleWebChromeClient extends WebChromeClient {

	final SimpleWebView owner;
	
	SimpleWebChromeClient(SimpleWebView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
	}
}
