package com.cyvenix.app.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    private JSONObject json;

    public BaseResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getData() throws JSONException {
        return json.getJSONObject("data");
    }

    public JSONArray getDataArray() {
        return json.optJSONArray("data");
    }
}
