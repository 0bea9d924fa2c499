/*
 * Turns the async HTTP library's text callbacks into two abstract callbacks. A body that parses as
 * a JSON object goes to onSuccess(BaseResponse); HTTP failures and parse errors both go to
 * onError.
 */
package com.cyvenix.app.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;

/**
 * Class that parses answers on the main thread, before onFinish()
 */
public abstract class BaseResponseHandler extends TextHttpResponseHandler {

    public abstract void onSuccess(BaseResponse response);

    public abstract void onError(Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            onSuccess(new BaseResponse(responseString));
        } catch (JSONException e) {
            onError(e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onError(throwable);
    }
}
