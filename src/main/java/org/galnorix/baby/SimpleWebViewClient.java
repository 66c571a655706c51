/*
 * Keeps navigation inside the owner's WebView and closes the owner's progress dialog when a page
 * finishes loading.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SimpleWebViewClient extends WebViewClient {

	final SimpleWebView owner;
	
	SimpleWebViewClient(SimpleWebView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		owner.progressDialog.dismiss();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only this exact URL string opens CasePhotoActivity instead of loading. Returning true in
		// every branch means the WebView never handles a link on its own.
		if ("http://localhost:8080/ssm/detection".equals(url)) {
			Intent intent = new Intent(owner.activity, CasePhotoActivity.class);
			owner.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
