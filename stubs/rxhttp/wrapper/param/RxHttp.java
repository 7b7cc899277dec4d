/*
 * Stand-in for the RxHttp class that the RxHttp library's annotation processor generates, which no
 * registry serves: the members this app calls. Requests go out through OkHttp (RxHttpPlugins' client),
 * answers are parsed from JSON with Gson, on an IO thread. A relative path goes to App.baseUrl, the
 * app server's address, as the generated class does with the app's default domain.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.priratix.ptudashi.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;

public class RxHttp {

    private static final Gson GSON = new Gson();

    private final HttpUrl.Builder url;
    private final FormBody.Builder form;

    private RxHttp(String path, FormBody.Builder form) {
        this.url = HttpUrl.get(path.startsWith("http") ? path : App.baseUrl + path).newBuilder();
        this.form = form;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url, null);
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url, new FormBody.Builder());
    }

    /** A form field of a POST, a query parameter of a GET */
    public RxHttp add(String key, Object value) {
        if (form != null) {
            form.add(key, String.valueOf(value));
        } else {
            url.addQueryParameter(key, String.valueOf(value));
        }
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request.Builder request = new Request.Builder().url(url.build());
            if (form != null) {
                request.post(form.build());
            }
            try (Response response = RxHttpPlugins.getOkHttpClient().newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.request().url());
                }
                return GSON.fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
