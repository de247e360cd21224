package com.lanreza.kaman_android.screens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanreza.kaman_android.fragment.base.ViewMode;

class WebPageClient extends WebViewClient {

	final WebFragment fragment;
	WebPageClient(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A close:// URL ends the web flow; a trailing "success" reports a positive result
		if (url.startsWith("close://")) {
			// Setting fetching stops shouldInterceptBack from navigating back while the host
			// closes the page.
			fragment.fetching = true;
			if (fragment.getActionBarContent() == ViewMode.Fullscreen) {
				fragment.getToolboxHost().handleResult(url.endsWith("success") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
			}
			else {
				// Outside fullscreen, a two-pane host refreshes its content and a single-pane host
				// goes back as if back were pressed.
				if (fragment.getToolboxHost().isTwoPane())
					fragment.getToolboxHost().refreshContent();
				else
					fragment.getToolboxHost().handleBackPress();
			}
		}
		else if (fragment.showLabel) {
			fragment.titleView.setText(url);
			// https pages get a green bar with white text, http pages a white bar with black text,
			// and any other scheme an empty white bar.
			if (url.startsWith("https://")) {
				fragment.titleView.setBackgroundColor(Color.rgb(13, 155, 0));
				fragment.titleView.setTextColor(Color.WHITE);
			}
			else if (url.startsWith("http://")) {
				fragment.titleView.setTextColor(Color.BLACK);
				fragment.titleView.setBackgroundColor(Color.WHITE);
			}
			else {
				fragment.titleView.setText("");
				fragment.titleView.setTextColor(Color.BLACK);
				fragment.titleView.setBackgroundColor(Color.WHITE);
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// cancel stops the page from loading instead of proceeding past the certificate error.
		handler.cancel();
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		if (view != null) {
			view.invalidate();
		}
	}

}
