/*
 * Hosts a WebView that either loads a URL directly with optional headers or, when useApi is set,
 * fetches the page with a NetworkManager POST and renders the returned HTML through
 * WebDataCallback. The caller sets the URL with setUrl or setUrlWithLabel before the fragment
 * resumes, and onResume starts the load. onCreateView attaches ConsoleLogClient and WebPageClient,
 * and WebPageClient reads fetching, showLabel and titleView. The URL, headers and useApi flag
 * survive recreation through PendingBundle. In fullscreen mode, back presses walk the WebView
 * history.
 */
package com.lanreza.kaman_android.screens;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.BackPressInterceptor;
import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.fragment.base.BaseFragment;
import com.lanreza.kaman_android.fragment.base.ViewMode;

import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseFragment implements BackPressInterceptor {
	public String url;
	protected WebView webView;
	protected TextView titleView;
	protected ToolboxHost host;
	public Map<String, String> headers;
	public boolean useApi = false;
	protected boolean fetching = false;
	public boolean showLabel;

	/**
	 * Caches the activity as the host on the first call; the activity must implement ToolboxHost
	 * or the cast fails.
	 */
	public ToolboxHost getToolboxHost() {
		if (host == null)
			host = (ToolboxHost) getActivity();
		return host;
	}

	/**
	 * Returns this so the call can be chained after construction; showLabel keeps its current
	 * value.
	 */
	public WebFragment setUrl(String url, boolean useApi) {
		this.url = url;
		this.useApi = useApi;
		return this;
	}

	public WebFragment setUrlWithLabel(String url, boolean useApi, boolean showLabel) {
		this.url = url;
		this.useApi = useApi;
		this.showLabel = showLabel;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.fragment_web, container, false);

		webView = new WebView(getActivity());
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		// The label is added before the WebView, so it comes first in the inflated layout;
		// WebPageClient fills it with each page URL.
		if (showLabel) {
			titleView = new TextView(getActivity());
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(labelParams);
			titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			layout.addView(titleView);
		}
		layout.addView(webView);
		
		webView.setWebChromeClient(new ConsoleLogClient(this));
		webView.setWebViewClient(new WebPageClient(this));
		// Restore the values saved in onSaveInstanceState
		if (PendingBundle.getInstance().restoreTag("WebFragment")) {
			// The items come back in the order onSaveInstanceState added them: url, headers, then
			// useApi.
			Object items[] = PendingBundle.getInstance().collectItems("WebFragment");
			url = (String) items[0];
			headers = (HashMap<String, String>) items[1];
			useApi = (Boolean) items[2];
		}


		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PendingBundle.getInstance().beginTag("WebFragment").addItem((Object) url).addItem(headers).addItem(useApi);
	}

	@Override
	public void onResume() {
		super.onResume();
		getToolboxHost().setRefreshEnabled(false);
		// The fragment registers to see back presses first, through shouldInterceptBack, only in
		// fullscreen mode.
		if (getActionBarContent() == ViewMode.Fullscreen) {
			getToolboxHost().setBackInterceptor(this);
		}
		// A null url leaves the WebView empty.
		if (url != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			if (useApi) {
				NetworkManager.getInstance().queueRequest(Request.Method.POST, url, null, new WebDataCallback(this));
				fetching = true;
			}
			else
				webView.loadUrl(url, headers);
		}
	}

	@Override
	public boolean shouldInterceptBack() {
		boolean result = false;

		// Back is intercepted only after leaving the starting url, while not fetching and when
		// there is history to go back to; otherwise it returns false and the host handles back.
		if (webView.getUrl() != null && !webView.getUrl().equals(url) && !fetching
				&& webView.canGoBack()) {
			webView.goBack();
			result = true;
		}

		return result;
	}
}
