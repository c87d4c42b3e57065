// Stand-in for the repackaged NoHttp library (com.nohttp), which no registry serves: a request
// (URL, method, form fields, file parts) and how its answer is parsed.
package com.nohttp.rest;

import com.nohttp.RequestMethod;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Fields whose value is null are left out.
     */
    public void add(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A file part; with any file the request is sent as multipart/form-data.
     */
    public void add(String key, File file) {
        files.put(key, file);
    }

    public abstract T parseResponse(String body) throws Exception;

    public okhttp3.Request build() {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (method == RequestMethod.GET) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new okhttp3.Request.Builder().url(builder.build()).get().build();
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(entry.getValue().getName());
                MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(mediaType, entry.getValue()));
            }
            body = multipart.build();
        }
        return new okhttp3.Request.Builder().url(httpUrl).post(body).build();
    }
}
