// Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry here
// serves: only what the app calls.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One POST, sent through OkHttp. When the system property {@code walktober.api.base} is set
 * (e.g. "http://127.0.0.1:8080"), it is read at send time and replaces the scheme, host and port
 * of the URL; the path and query stay as written.
 */
public class ANRequest {
    public static final String BASE_PROPERTY = "walktober.api.base";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Builder builder;

    private ANRequest(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final String url;
        private final boolean multipart;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();
        private Object tag;

        Builder(String url, boolean multipart) {
            this.url = url;
            this.multipart = multipart;
        }

        public Builder addBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) {
                params.putAll(bodyParameterMap);
            }
            return this;
        }

        public Builder addMultipartParameter(Map<String, String> multiPartParameterMap) {
            return addBodyParameter(multiPartParameterMap);
        }

        public Builder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * This stub ignores the priority, unlike Fast Android Networking, which uses it to decide
         * the order in which queued requests run.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(targetUrl(builder.url)).tag(builder.tag)
                    .post(body()).build();
        } catch (IllegalArgumentException e) {
            deliverError(main, listener, new ANError("connectionError", "", 0, e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, listener, new ANError("connectionError", "", 0, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    ResponseBody body = response.body();
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    deliverError(main, listener, new ANError("connectionError", "", 0, e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(main, listener,
                            new ANError("responseFromServerError", text, response.code(), null));
                    return;
                }
                final JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    deliverError(main, listener,
                            new ANError("parseError", text, response.code(), e));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(json);
                    }
                });
            }
        });
    }

    private static void deliverError(Handler main, final JSONObjectRequestListener listener,
                                     final ANError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static HttpUrl targetUrl(String url) {
        HttpUrl written = HttpUrl.get(url);
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return written;
        }
        HttpUrl baseUrl = HttpUrl.get(base);
        return written.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host())
                .port(baseUrl.port()).build();
    }

    private RequestBody body() {
        if (!builder.multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : builder.params.entrySet()) {
                form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : builder.params.entrySet()) {
            multipart.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        for (Map.Entry<String, File> f : builder.files.entrySet()) {
            File file = f.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.get(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(f.getKey(), file.getName(), RequestBody.create(file, mediaType));
        }
        return multipart.build();
    }
}
