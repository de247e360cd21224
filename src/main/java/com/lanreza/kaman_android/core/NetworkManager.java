/*
 * Singleton front end to Volley for the app's HTTP API. init builds one RequestQueue over an
 * OkHttpStack with a small disk cache, a Gson builder and the WebView user agent, and every other
 * method needs it to have run. Relative API paths go through buildUrl, and JSON requests go
 * through request, which tags each one with a counter for later cancellation. Images, raw strings
 * and multipart requests use their own Volley request types, whose error listeners turn failures
 * into ModelError.
 */
package com.lanreza.kaman_android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

public class NetworkManager {

    public static synchronized NetworkManager getInstance() {
        return NetworkManagerHolder.instance;
    }

    /**
     * Public fields read and written by other classes; init resets accessToken and lastSyncTime.
     */
    public String userAgent;
    public String accessToken;
    public String lastSyncTime;
    public String csrfToken;

    /**
     * Message text handed out by getErrorText.
     */
    private String errorText = "خطای شبکه. از اتصال به اینترنت اطمینان حاصل کنید!";

    public void init(Context context) {
        Context appContext = context.getApplicationContext();

        File cacheDir = new File(appContext.getCacheDir(), "def_cache_dir");

        this.httpStack = new OkHttpStack(new OkHttpClient(), appContext);
        BasicNetwork network = new BasicNetwork(this.httpStack);
        // Volley's disk cache is capped at 1048576 bytes (1 MiB) in the def_cache_dir folder of
        // the app cache directory.
        DiskBasedCache cache = new DiskBasedCache(cacheDir, 1048576);

        this.gson = new GsonBuilder();
        this.gson.registerTypeAdapter(HashMap.class, new ObjectDeserializer());
        // A WebView is created here only to read the device's default user agent string.
        WebView webView = new WebView(context);
        this.userAgent = webView.getSettings().getUserAgentString();

        this.pendingRequests = new ArrayList<Request>();
        // Three network dispatcher threads; the queue is started here, so requests added after
        // init are processed right away.
        this.requestQueue = new RequestQueue(cache, network, 3);
        this.requestQueue.start();
        this.lastSyncTime = "0000-00-00 00:00:00";
        this.accessToken = "";
        this.requestCounter = 0;

        // Runs last, after every field is set; it is empty here.
        initHook();
    }


    private RequestQueue requestQueue;
    private OkHttpStack httpStack;
    private GsonBuilder gson;
    private ArrayList<Request> pendingRequests;
    private int requestCounter;

    /**
     * Base URL read once from the kaman.api.url system property when the class loads, with a
     * built-in default.
     */
    private static final String API_URL = System.getProperty("kaman.api.url", "https://api.learning.example");

    public String buildUrl(String path) {
        // The listed characters, including / ? & = and %, stay as they are, so query strings and
        // already-escaped sequences pass through; the rest is percent-encoded, so "/user/a b"
        // becomes "/user/a%20b".
        return API_URL + Uri.encode(path, "@#&=*+-_.,:!?()/~'%");
    }

    public String buildVideoUrl(int videoID, String quality) {
        String result = "";
        if (UserSession.getInstance().isLoggedIn()) {
            ModelAccessToken token = AppPreferences.getInstance().getAccessToken();
            // Logged-in users get the token ID and token appended: for video 7 at quality "hd"
            // with token ID 3, the path is /video/7/download/hd/3/ followed by the token.
            result = this.buildUrl(String.format("/video/%d/download/%s/%d/%s", videoID, quality, token.TokenID, token.Token));
        } else {
            result = this.buildUrl(String.format("/video/%d/download/%s", videoID, quality));
        }
        return result;
    }

    public List<HttpCookie> getCookies() {
        return this.httpStack.getCookieStore().getCookies();
    }

    /**
     * Re-reads the XSRF-TOKEN cookie, which the server renews on the response that reported the
     * token mismatch; the cookie store sends it with the retried request.
     */
    public void refreshCsrfToken() {
        for (HttpCookie cookie : getCookies()) {
            // If there are several XSRF-TOKEN cookies, the last one returned by the store wins.
            if ("XSRF-TOKEN".equals(cookie.getName()))
                this.csrfToken = cookie.getValue();
        }
    }

    public HttpURLConnection openConnection(URL url) {
        return this.httpStack.openConnection(url);
    }

    public Gson getGson() {
        // Builds a new Gson on each call from the shared builder, which carries the HashMap
        // deserializer.
        return this.gson.create();
    }

    public void initHook() {

    }

    public String getErrorText() {
        return errorText;
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }

    public void cancelRequests(Object tag) {
        for (Request request : this.pendingRequests) {
            if (request.getTag() == tag) {
                this.pendingRequests.remove(request);
                return;
            }
        }
        // Volley cancels the queued requests whose tag is this same object, such as a tag returned
        // by request.
        requestQueue.cancelAll(tag);
    }

    public <T> Object request(int method, String url, Map<String, String> params, Class<T> returnClass, ResponseListener<T> listener, ResponseProcessor<T> processor) {
        // The processor may be null, as in post, put and getWithoutParams.
        GsonRequest<T> req = new GsonRequest<T>(method, url, returnClass, params, listener, processor, new GsonErrorListener(this, listener));
        // The counter starts at 0 in init, so the first request is tagged 1 and the third is
        // tagged 3.
        requestCounter++;
        // Boxed once, so cancelRequests/cancelAll (which compare tags by reference) match it.
        Object tag = requestCounter;
        req.setTag(tag);
        requestQueue.add(req);

        return tag;
    }

    public <T> Object post(String url, Map<String, String> params, Class<T> returnClass, ResponseListener<T> listener) {
        // Takes a path relative to the API base, unlike request, which expects a full URL.
        return request(Request.Method.POST, buildUrl(url), params, returnClass, listener, null);
    }

    public <T> Object put(String url, Map<String, String> params, Class<T> returnClass, ResponseListener<T> listener) {
        return request(Request.Method.PUT, buildUrl(url), params, returnClass, listener, null);
    }

    public <T> Object getWithoutParams(String url, Class<T> returnClass, ResponseListener<T> listener) {
        return request(Request.Method.GET, buildUrl(url), null, returnClass, listener, null);
    }

    public <T> Object getWithListener(String url, Class<T> returnClass, ResponseListener<T> listener, ResponseProcessor<T> processor) {
        return request(Request.Method.GET, buildUrl(url), null, returnClass, listener, processor);
    }

    /**
     * Sends a StringRequest on requestQueue; the body is delivered unparsed to the listener.
     */
    public void queueRequest(int method, String url, Map<String, String> params, final StringResponseListener listener) {
        // The url is used as given and not passed through buildUrl, and the request gets no tag.
        StringRequest req = new StringRequest(method, url, params, listener, new StringErrorListener(this, listener));
        addRequest(req);
    }

    public void loadImage(String url, final Map<String, String> params, final Response.Listener<Bitmap> listener) {
        Log.d("Nemo", "Loading image: " + this.buildUrl(url));
        // Decoding is limited to 512 by 512 pixels in ARGB_8888; failures reach the same listener
        // with a null bitmap through ImageErrorListener.
        ImageRequest req = new ImageRequest(this.buildUrl(url), listener, 512, 512, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888, new ImageErrorListener(this, listener));
        this.requestQueue.add(req);
    }

    public <T> void download(String url, File file, Class<T> classOfT, HashMap<String, String> params, final ResponseListener<T> listener) {
        // The file and the params go into one MultipartRequest, and its parsed result of type T
        // goes to listener.onSuccess.
        MultipartRequest<T> request = new MultipartRequest<T>(this.buildUrl(url), file, classOfT, params, new MultipartSuccessListener(this, listener), new MultipartErrorListener(this, listener));

        this.requestQueue.add(request);
    }
}
