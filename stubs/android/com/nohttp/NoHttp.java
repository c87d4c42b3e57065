// Stand-in for the repackaged NoHttp library (com.nohttp), which no registry serves: runs requests
// through OkHttp (which honours the JVM proxy properties) and keeps cookies in SharedPreferences,
// so a session cookie survives a restart.
package com.nohttp;

import android.content.Context;
import android.content.SharedPreferences;

import com.nohttp.rest.Request;
import com.nohttp.rest.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class NoHttp {
    private static OkHttpClient client;

    public static void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("nohttp_cookie", Context.MODE_PRIVATE);
        client = new OkHttpClient.Builder().cookieJar(new SPCookieJar(sp)).build();
    }

    /**
     * Runs the request on the calling thread; a transport error, an HTTP status other than 2xx or
     * an answer that does not parse comes back as the response's exception.
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        try (okhttp3.Response res = client.newCall(request.build()).execute()) {
            if (!res.isSuccessful()) {
                throw new IOException("HTTP " + res.code() + " " + res.message());
            }
            return new Response<>(request.parseResponse(res.body().string()), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }

    /**
     * One preference per cookie, keyed "domain;path;name", holding its Set-Cookie form.
     */
    private static class SPCookieJar implements CookieJar {
        private final SharedPreferences sp;

        SPCookieJar(SharedPreferences sp) {
            this.sp = sp;
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            SharedPreferences.Editor editor = sp.edit();
            for (Cookie cookie : cookies) {
                String key = cookie.domain() + ";" + cookie.path() + ";" + cookie.name();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    editor.remove(key);
                } else {
                    editor.putString(key, cookie.toString());
                }
            }
            editor.apply();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                String domain = entry.getKey().split(";", 2)[0];
                Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("http").host(domain).build(),
                        (String) entry.getValue());
                if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    }
}
