/*
 * Opens the address from the "url" extra in a WebView, with an optional title from the "title"
 * extra. A progress dialog is shown before loading starts. Page events go to SimpleWebViewClient
 * and SimpleWebChromeClient, and both receive this activity.
 */
package org.galnorix.baby;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.galnorix.BaseActivity;
import org.galnorix.widget.ActivityTitle;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class SimpleWebView extends BaseActivity{
	WebView webView = null;
	ActivityTitle titleView;
	String url;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("加载中");
		progressDialog.show();
		titleView = findViewById(R.id.simple_web_title);
		webView = findViewById(R.id.simple_web_view);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Without a title extra, the title bar is hidden rather than shown empty.
		if(title!=null){
			titleView.setTitle(title);
		}
		else{
			titleView.setVisibility(View.GONE);
		}
		
		url = intent.getStringExtra("url");
		WebSettings webSettings = webView.getSettings();
		// UTF-8 applies only to pages that declare no encoding of their own.
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setBuiltInZoomControls(true);

		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);
		// The clients are attached before loadUrl so the first page's events reach them.
		webView.setWebViewClient(new SimpleWebViewClient(this));
		webView.setWebChromeClient(new SimpleWebChromeClient(this));
		
		webView.loadUrl(url);
	}
}
