/*
 * Wraps a JSON response body whose "data" key holds either an object or an array.
 */
package com.cyvenix.app.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends JSONObject {

    public BaseResponse(String json) throws JSONException {
        super(json);
    }

    public JSONObject getData() throws JSONException {
        return getJSONObject("data");
    }

    /**
     * optJSONArray gives null when "data" is missing or not an array, whereas getData throws
     * JSONException.
     */
    public JSONArray getDataArray() {
        return optJSONArray("data");
    }
}
