/*
 * Builds request URLs from the configured base and wraps each in a lazy RxJava Observable. Nothing
 * touches the network until the Observable is subscribed, and the fetch then runs on whatever
 * scheduler the caller chooses. fetch makes one blocking GET with 15 s timeouts, reads the whole
 * body as UTF-8 and parses it with Gson into a PagedResponse whose data list is never null.
 * Failures reach the subscriber as an IOException through onError.
 */
package com.solririo.cursopowerppt.dataMng;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.model.MoreAppModel;
import com.solririo.cursopowerppt.ypylibs.model.PagedResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * Client of the course server: paged course and app lists as JSON
 * {"status":200,"msg":"ok","data":[...]}. A non-200 HTTP answer or an IO failure is an error.
 */
public class ServerApi {
    public static final String KEY_SERVER_URL = "server_url";
    private static final int TIMEOUT_MS = 15000;

    /**
     * The "server_url" preference, else the server_base_url string; always ends with "/".
     */
    public static String getBaseUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.server_base_url);
        }
        // A base without a trailing slash gains one, so the api/ paths below join it without a
        // missing or doubled slash.
        return url.endsWith("/") ? url : url + "/";
    }

    public static Observable<PagedResponse<CourseModel>> getCourses(Context context, int offset, int count) {
        // offset and count are sent as query parameters; offset=20&count=10 asks for the third
        // page of ten.
        String url = getBaseUrl(context) + "api/courses?offset=" + offset + "&count=" + count;
        // The anonymous TypeToken subclass keeps the generic argument, which Gson needs to build
        // CourseModel items instead of maps.
        Type type = new TypeToken<PagedResponse<CourseModel>>() { }.getType();
        return Observable.fromCallable(() -> ServerApi.<CourseModel>fetch(url, type));
    }

    public static Observable<PagedResponse<MoreAppModel>> getMoreApps(Context context, int offset, int count) {
        String url = getBaseUrl(context) + "api/apps?offset=" + offset + "&count=" + count;
        Type type = new TypeToken<PagedResponse<MoreAppModel>>() { }.getType();
        return Observable.fromCallable(() -> ServerApi.<MoreAppModel>fetch(url, type));
    }

    private static <T> PagedResponse<T> fetch(String url, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            // getResponseCode sends the request, and any code other than 200, 204 included,
            // becomes an IOException.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Reads 8 KB at a time until end of stream, so a body of any length is collected
                // before parsing.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                body = out.toString("UTF-8");
            }
            PagedResponse<T> response = new Gson().fromJson(body, type);
            // Gson returns null for an empty body, and that is turned into an error rather than a
            // null result.
            if (response == null) {
                throw new IOException("Empty answer from " + url);
            }
            if (response.getData() == null) {
                response.setData(new ArrayList<>());
            }
            return response;
        } finally {
            // The disconnect in finally runs after success, HTTP errors and parse failures alike.
            connection.disconnect();
        }
    }
}
