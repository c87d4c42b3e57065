// Stand-in for the repackaged NoHttp library (com.nohttp), which no registry serves: the answer as a JSONObject.
package com.nohttp.rest;

import com.nohttp.RequestMethod;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {
    public JsonObjectRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public JSONObject parseResponse(String body) throws Exception {
        return new JSONObject(body);
    }
}
