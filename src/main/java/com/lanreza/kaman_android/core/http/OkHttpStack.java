package com.lanreza.kaman_android.core.http;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley HTTP stack that opens its connections through OkHttp. The client gets a cookie manager,
 * so the session cookies set by the server are sent back on every later request.
 */
public class OkHttpStack extends HurlStack {
    private final OkUrlFactory urlFactory;
    private final CookieManager cookieManager;

    public OkHttpStack(OkHttpClient client, Context context) {
        this.cookieManager = new CookieManager();
        client.setCookieHandler(this.cookieManager);
        this.urlFactory = new OkUrlFactory(client);
    }

    public CookieStore getCookieStore() {
        return this.cookieManager.getCookieStore();
    }

    public HttpURLConnection openConnection(URL url) {
        return this.urlFactory.open(url);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return openConnection(url);
    }
}
