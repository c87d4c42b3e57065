// Stand-in for the repackaged NoHttp library (com.nohttp), which no registry serves: the answer as text.
package com.nohttp.rest;

import com.nohttp.RequestMethod;

public class StringRequest extends Request<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(String body) {
        return body;
    }
}
