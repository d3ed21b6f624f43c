/*
 * Runs one JSON call to the album API per request. A subclass names the API in initApiNameAndTag,
 * fills the JSON params in fillRequestParams and turns the JSON answer into R in
 * parseJsonToResult. request stores the params and posts them on a new thread through post. It
 * then hands the raw answer or the exception to a ParseJsonResponseListener on the main looper,
 * which parses the answer and calls the caller's listeners there. mApiName must be set during
 * construction, since request appends it to the server address.
 */
package cn.m15.demo.wpalbum.api.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the album API server: P is its params, R the parsed result. The API's name is the
 * last segment of the URL, after the server address set in R.string.api_server_url.
 */
public abstract class BaseApiRequest<P, R> {

    protected Context mContext;
    protected String mApiName;
    protected P mParams;

    private final ParseJsonResponseListener<R> mResponseListener;

    public BaseApiRequest(Context ctx, ParseJsonResponseListener.ResultListener<R> listener,
            ParseJsonResponseListener.ApiErrorListener errorListener) {
        mContext = ctx;
        // The anonymous listener sends parsing back to this request's parseJsonToResult, so
        // parsing runs on the main thread inside onResponse.
        mResponseListener = new ParseJsonResponseListener<R>(listener, errorListener) {
            @Override
            protected R parseJsonToResult(JSONObject jsonResponse) {
                return BaseApiRequest.this.parseJsonToResult(jsonResponse);
            }
        };
        // Runs from the base constructor, before any subclass field initializers, so it can only
        // use constants or the constructor's own arguments.
        initApiNameAndTag();
    }

    protected abstract void initApiNameAndTag();

    protected abstract void fillRequestParams(JSONObject jsonParams) throws JSONException;

    protected abstract R parseJsonToResult(JSONObject jsonResponse);

    /**
     * Posts the params as JSON off the main thread. The result, or the error, reaches the
     * listeners on the main thread.
     */
    public void request(P params) {
        // fillRequestParams reads mParams later on the worker thread, so this assignment must come
        // first.
        mParams = params;
        // The server address is read from resources on the calling thread, so the worker thread
        // never touches the Context.
        final String url = mContext.getString(
                com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R.string.api_server_url) + mApiName;
        // Bound to the main looper, not the caller's, so the callbacks reach the main thread
        // whichever thread calls request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // One plain thread per call, with no way to cancel it, so listeners that touch views
        // should check the screen is still alive first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                Exception error = null;
                try {
                    JSONObject jsonParams = new JSONObject();
                    fillRequestParams(jsonParams);
                    response = post(url, "application/json; charset=utf-8", jsonParams.toString());
                } catch (IOException | JSONException e) {
                    // Only IO and JSON failures are turned into an onError call; a network timeout
                    // or a non-200 status from post lands here as an IOException.
                    error = e;
                }
                // Copied into finals so the main-thread runnable can capture them.
                final String result = response;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one of onError and onResponse runs for each request.
                        if (failure != null) {
                            mResponseListener.onError(failure);
                        } else {
                            mResponseListener.onResponse(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** Posts the body and returns the answer; any answer but 200 throws. */
    public static String post(String url, String contentType, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each for connecting and for reading; running out of either throws an
            // IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Sending a body makes HttpURLConnection issue a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status but 200 throws, other 2xx codes included, so callers never get an error
            // body as a result.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Collects the whole body as bytes before decoding, so a UTF-8 character split across
            // two 4096-byte reads still decodes whole.
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on the success path and the throwing path alike.
            conn.disconnect();
        }
    }
}
