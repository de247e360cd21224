/*
 * Receives the HTML returned by WebFragment's API POST. On success it copies NetworkManager's
 * cookies into the WebView cookie store for the API host and loads the HTML directly as UTF-8
 * data. On error it shows the ModelError in a dialog.
 */
package com.lanreza.kaman_android.screens;

import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.StringResponseListener;
import com.lanreza.kaman_android.models.ModelError;

import java.net.HttpCookie;

class WebDataCallback implements StringResponseListener {

	final WebFragment fragment;
	WebDataCallback(WebFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(String result) {
		WebSettings settings = fragment.webView.getSettings();
		// The cookies are copied before loadData so that the WebView already holds them when the
		// page loads.
		for (HttpCookie cookie : NetworkManager.getInstance().getCookies()) {
			CookieManager.getInstance().setCookie("http://api.sampleacademy.example", cookie.getName() + "=" + cookie.getValue());
		}
		settings.setDefaultTextEncodingName("utf-8");
    	fragment.webView.loadData(result, "text/html; charset=utf-8", "utf-8");
	}

	@Override
	public void onError(ModelError error) {
		DialogHelper.showErrorDialog(fragment.getActivity(), error);
	}

}
