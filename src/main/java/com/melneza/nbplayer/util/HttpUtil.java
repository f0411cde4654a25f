/*
 * Builds OkHttp requests, runs them on one shared client, and posts every outcome back onto the
 * main looper. A URL that OkHttp rejects, a failed call, a non-2xx status and a read error all
 * take one path, fail, which calls onFailure2. HttpCallback works out its type argument when it is
 * constructed. When a body arrives, its onResponse2 turns the text into that type and calls
 * onSuccess. downloadFile streams the body into a file, calls onProgress as it goes, and passes
 * the saved path rather than a body to onResponse2.
 */
package com.melneza.nbplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp calls for the app. Async results reach the callback on the main looper: a body of a 2xx
 * reply goes to onResponse2; a network error, a non-2xx status, a bad URL or an unparsable body
 * goes to onFailure2.
 */
public final class HttpUtil {
    /**
     * Media type for the bodies built in asyncPost; its charset of utf-8 sets how
     * RequestBody.create encodes the JSON text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static HttpUtil instance;
    /**
     * One client serves every call, so all calls share its connection pool and its 15 s connect
     * and 30 s read timeouts.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Every callback invocation is posted through this handler, so callbacks never run on OkHttp's
     * worker threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void asyncGet(String url, HttpCallback<?> callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // URL. It is caught so the caller gets onFailure2 with a null request instead of an
            // exception from asyncGet.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callback, null, e);
            return;
        }
        enqueue(request, callback);
    }

    /** POSTs a JSON text to url. */
    public void asyncPost(String json, String url, HttpCallback<?> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (IllegalArgumentException e) {
            fail(callback, null, e);
            return;
        }
        enqueue(request, callback);
    }

    /** Blocking GET for worker threads; a non-2xx status throws. */
    public String syncGet(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The body is read fully into memory. try-with-resources closes the response on both
            // the return and the throw.
            return response.body().string();
        }
    }

    /**
     * Saves url to path, reporting onProgress on each whole percent, then onResponse2(path).
     */
    public void downloadFile(String url, String path, HttpCallback<?> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callback, null, e);
            return;
        }
        // Uses its own Callback rather than enqueue because the body is streamed to a file instead
        // of read as a String.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Then fraction stays 0,
                    // so only the first chunk reports progress (percent goes from -1 to 0 and
                    // never changes again).
                    long total = body.contentLength();
                    long done = 0;
                    // Starting at -1 makes the first chunk always report. Example: with total
                    // 100000, the first 8192 bytes give fraction 0.08192 and percent 8, and the
                    // next chunk gives 16.
                    int percent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            float fraction = total > 0 ? (float) done / total : 0f;
                            if ((int) (fraction * 100) != percent) {
                                percent = (int) (fraction * 100);
                                // done keeps changing, so a final copy is taken for the lambda.
                                long d = done;
                                handler.post(() -> callback.onProgress(total, d, fraction));
                            }
                        }
                    }
                } catch (IOException e) {
                    fail(callback, request, e);
                    return;
                }
                // Posted after both streams are closed, so the file is complete. The handler runs
                // posts in order, so this comes after the last onProgress.
                handler.post(() -> callback.onResponse2(path));
            }
        });
    }

    private void enqueue(Request request, HttpCallback<?> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    text = body.string();
                } catch (IOException e) {
                    fail(callback, request, e);
                    return;
                }
                // Only the raw text crosses threads; conversion to T happens in onResponse2 on the
                // main thread.
                handler.post(() -> callback.onResponse2(text));
            }
        });
    }

    /**
     * request is null when no Request could be built.
     */
    private void fail(HttpCallback<?> callback, Request request, Exception e) {
        handler.post(() -> callback.onFailure2(request, e));
    }

    /**
     * T is the type argument the subclass declares; String gets the raw body, anything else is
     * parsed with Gson.
     */
    public static abstract class HttpCallback<T> {
        /**
         * Resolved from getClass() when the object is created. The runtime subclass, usually
         * anonymous, must extend HttpCallback with a concrete type argument.
         */
        public final Type type = resolveType(getClass());

        public static Type resolveType(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // A raw subclass such as new HttpCallback() {} has a Class as its superclass and fails
            // here, at construction.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            // For a plain class argument, canonicalize returns that Class itself, so the ==
            // String.class test in onResponse2 still matches.
            return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }

        @SuppressWarnings("unchecked")
        public void onResponse2(String response) {
            T result;
            try {
                // Gson returns null for an empty body, so onSuccess can receive null.
                result = type == String.class ? (T) response : new Gson().fromJson(response, type);
            } catch (JsonParseException e) {
                // Parse errors are reported like network errors, with a null request.
                onFailure2(null, e);
                return;
            }
            onSuccess(result);
        }

        public void onSuccess(T t) {
        }

        public abstract void onFailure2(Request request, Exception e);

        /**
         * Only downloadFile calls this; the default does nothing.
         */
        public void onProgress(long total, long done, float fraction) {
        }
    }
}
