/*
 * Turns a raw response string into a typed result and routes it. onResponse parses the string with
 * the subclass's parseJsonToResult and passes the result to ResultListener. Parse failures, and
 * any error handed to onError, go to ApiErrorListener instead. Either listener may be null, and
 * then that outcome is dropped.
 */
package cn.m15.demo.wpalbum.api.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the server's response, parses it as JSON and hands the parsed result to the
 * ResultListener, or any failure to the ApiErrorListener.
 */
public abstract class ParseJsonResponseListener<T> {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    public interface ApiErrorListener {
        void onApiError(Exception error);
    }

    private final ResultListener<T> mResultListener;
    private final ApiErrorListener mErrorListener;

    public ParseJsonResponseListener(ResultListener<T> resultListener, ApiErrorListener errorListener) {
        mResultListener = resultListener;
        mErrorListener = errorListener;
    }

    public void onResponse(String response) {
        T result;
        try {
            // A body that is not a JSON object, such as an array or empty text, throws here and
            // goes to onError.
            result = parseJsonToResult(new JSONObject(response));
        } catch (JSONException e) {
            onError(e);
            return;
        }
        // Sits outside the try, so an exception thrown by the result listener itself is not
        // reported as a JSON error.
        if (mResultListener != null) {
            mResultListener.onResult(result);
        }
    }

    public void onError(Exception error) {
        if (mErrorListener != null) {
            mErrorListener.onApiError(error);
        }
    }

    protected abstract T parseJsonToResult(JSONObject jsonResponse);
}
