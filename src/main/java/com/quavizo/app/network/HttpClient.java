/*
 * Each request is one blocking OkHttp call wrapped in an Observable. fromCallable runs it on the
 * io scheduler when subscribed, and the single BaseMessage it returns is emitted on the main
 * thread. execute ends every transport, HTTP status or parse problem in failure(), which builds a
 * BaseMessage with only its message set. One OkHttpClient and one Gson are shared by all
 * instances.
 */
package com.quavizo.app.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.network.request.BaseMessage;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求: posts the params as a form, parses the answer into {@link BaseMessage} and delivers it
 * on the main thread. The callers subscribe with one consumer only, so a failed transport or an
 * unreadable answer also arrives as a BaseMessage: its state is null (never the success state)
 * and its message says what failed.
 */
public class HttpClient {

    /**
     * Shared so that all requests reuse one connection pool; a connection has 15 s to open and
     * each read 20 s.
     */
    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private static final Gson GSON = new Gson();

    public <T> Observable<BaseMessage<T>> request(TypeToken<BaseMessage<T>> type, String url, Map<String, String> params) {
        // Nothing is sent until something subscribes, and each new subscription sends the request
        // again.
        return Observable.fromCallable(() -> execute(type, url, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> BaseMessage<T> execute(TypeToken<BaseMessage<T>> type, String url, Map<String, String> params) {
        String body;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty field instead of being passed to the form
                // builder as null.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = OK_HTTP_CLIENT.newCall(request).execute()) {
                // Any non-2xx status becomes a failure with the code, for example HTTP 500, and
                // the body is not read.
                if (!response.isSuccessful()) {
                    return failure("服务器错误：HTTP " + response.code());
                }
                // Read inside try-with-resources, so the response is closed before parsing starts.
                body = response.body().string();
            }
        } catch (IOException | IllegalArgumentException e) {
            return failure("网络请求失败：" + e.getMessage());
        }
        try {
            BaseMessage<T> message = GSON.fromJson(body, type.getType());
            // An empty body makes Gson return null, which is turned into a failure instead of a
            // null emission.
            return message != null ? message : failure("数据解析失败：空响应");
        } catch (JsonParseException e) {
            return failure("数据解析失败：" + e.getMessage());
        }
    }

    private static <T> BaseMessage<T> failure(String message) {
        // state is left null, which callers take as not successful.
        BaseMessage<T> failure = new BaseMessage<>();
        failure.message = message;
        return failure;
    }
}
