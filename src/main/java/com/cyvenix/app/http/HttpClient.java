/*
 * Sends GET requests through one shared AsyncHttpClient, prefixing each path with
 * Constants.BASE_URL so callers pass only the path.
 */
package com.cyvenix.app.http;

import com.cyvenix.app.util.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class HttpClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String path, RequestParams params, BaseResponseHandler handler) {
        client.get(Constants.BASE_URL + path, params, handler);
    }
}
