package com.lanreza.kaman_android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.a.a.b.a;
import com.a.a.b.d;
import com.lanreza.kaman_android.core.http.OkHttpStack;
import com.lanreza.kaman_android.core.events.GsonRequest;
import com.lanreza.kaman_android.core.events.MultipartRequest;
import com.lanreza.kaman_android.core.events.ObjectDeserializer;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.events.ResponseProcessor;
import com.lanreza.kaman_android.core.events.StringRequest;
import com.lanreza.kaman_android.core.events.StringResponseListener;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelAccessToken;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; init must run before any request, since requestQueue, httpStack and gson
 * are null until then.
 */
public class NetworkManager {

    public static synchronized NetworkManager getInstance() {
        return NetworkManagerHolder.instance;
    }

    public String userAgent;
    public String accessToken;
    public String lastSyncTime;

    private String errorText = "خطای شبکه. از اتصال به اینترنت اطمینان حاصل کنید!";

    public void init(Context context) {
        Context appContext = context.getApplicationContext();

        File cacheDir = new File(appContext.getCacheDir(), "def_cache_dir");

        this.httpStack = new OkHttpStack(new OkHttpClient(), appContext);
        a network = new a(this.httpStack);
        d cache = new d(cacheDir, 1048576);

        this.gson = new com.google.a.at();
        this.gson.a(HashMap.class, new ObjectDeserializer());
        // Constructing a WebView means init has to be called on the main thread; it exists only to
        // read the default user agent.
        WebView webView = new WebView(context);
        this.userAgent = webView.getSettings().getUserAgentString();

        // A second init replaces the queue and lists, dropping pending requests and restarting the
        // request counter at 0.
        this.pendingRequests = new ArrayList<com.a.a.s>();
        this.requestQueue = new com.a.a.v(cache, network, 3);
        this.requestQueue.a();
        this.lastSyncTime = "0000-00-00 00:00:00";
        this.accessToken = "";
        this.requestCounter = 0;

        // Runs last so an override sees every field already set.
        initHook();
    }


    private com.a.a.v requestQueue;
    private OkHttpStack httpStack;
    private com.google.a.at gson;
    private ArrayList<com.a.a.s> pendingRequests;
    private int requestCounter;

    /**
     * Characters in the second argument stay unescaped, so slashes, query marks and existing %XX
     * escapes pass through; "/a b" becomes "/a%20b".
     */
    public String buildUrl(String path) {
        return "https://api.learning.example" + Uri.encode(path, "@#&=*+-_.,:!?()/~'%");
    }

    /**
     * Logged-in URLs carry the token ID and token in the path; video 7 at "hd" when logged out
     * gives "/video/7/download/hd".
     */
    public String buildVideoUrl(int videoID, String quality) {
        String result = "";
        if (UserSession.getInstance().isLoggedIn()) {
            ModelAccessToken token = AppPreferences.getInstance().getAccessToken();
            result = this.buildUrl(String.format("/video/%d/download/%s/%d/%s", videoID, quality, token.TokenID, token.Token));
        } else {
            result = this.buildUrl(String.format("/video/%d/download/%s", videoID, quality));
        }
        return result;
    }

    public List<HttpCookie> getCookies2() {
        return this.httpStack.getCookieStore().getCookies();
    }

    public HttpURLConnection openConnection(URL url) {
        return this.httpStack.openConnection(url);
    }

    public com.google.a.as getGson() {
        return this.gson.a();
    }

    public void initHook() {

    }

    public String getErrorText() {
        return errorText;
    }

    public void addRequest(com.a.a.s<?> request) {
        requestQueue.a(request);
    }

    /**
     * Checks pendingRequests first, by reference equality of tags; a match there is removed and
     * the queue is not cancelled. Returning right after remove keeps the for-each from advancing
     * over the changed list.
     */
    public void cancelRequests(Object tag) {
        for (com.a.a.s request : this.pendingRequests) {
            if (request.b() == tag) {
                this.pendingRequests.remove(request);
                return;
            }
        }
        requestQueue.a(tag);
    }

    /**
     * Returns the counter after incrementing, so the first request after init yields 1.
     */
    public <T> Object request(int method, String url, Map<String, String> params, Class<T> returnClass, ResponseListener<T> listener, ResponseProcessor<T> processor) {
        GsonRequest<T> req = new GsonRequest<T>(method, url, returnClass, params, listener, processor, new GsonErrorListener(this, listener));
        requestCounter++;
        req.a(requestCounter);
        requestQueue.a(req);

        return requestCounter;
    }

    public <T> Object get(String url, Map<String, String> params, Class<T> returnClass, ResponseListener<T> listener) {
        return request(1, buildUrl(url), params, returnClass, listener, null);
    }

    public <T> Object post(String url, Map<String, String> params, Class<T> returnClass, ResponseListener<T> listener) {
        return request(2, buildUrl(url), params, returnClass, listener, null);
    }

    public <T> Object getWithoutParams(String url, Class<T> returnClass, ResponseListener<T> listener) {
        return request(0, buildUrl(url), null, returnClass, listener, null);
    }

    public <T> Object getWithListener(String url, Class<T> returnClass, ResponseListener<T> listener, ResponseProcessor<T> processor) {
        return request(0, buildUrl(url), null, returnClass, listener, processor);
    }

    /**
     * Stored in pendingRequests only, not put on requestQueue; cancelRequests can remove it by
     * tag.
     */
    public void queueRequest(int method, String url, Map<String, String> params, final StringResponseListener listener) {
        StringRequest req = new StringRequest(method, url, params, listener, new StringErrorListener(this, listener));
        pendingRequests.add(req);
    }

    /**
     * Failures go through ImageErrorListener, which hands the listener null.
     */
    public void loadImage(String url, final Map<String, String> params, final com.a.a.ab<Bitmap> listener) {
        Log.d("Nemo", "Loading image: " + this.buildUrl(url));
        com.a.a.b.l req = new com.a.a.b.l(this.buildUrl(url), listener, 512, 512, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888, new ImageErrorListener(this, listener));
        this.requestQueue.a(req);
    }

    public <T> void download(String url, File file, Class<T> classOfT, HashMap<String, String> params, final ResponseListener<T> listener) {
        MultipartRequest<T> request = new MultipartRequest<T>(this.buildUrl(url), file, classOfT, params, new MultipartSuccessListener(this, listener), new MultipartErrorListener(this, listener));

        this.requestQueue.a(request);
    }
}
