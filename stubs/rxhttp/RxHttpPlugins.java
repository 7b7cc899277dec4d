/*
 * Stand-in for the RxHttp library's RxHttpPlugins, which no registry serves: holds the OkHttp client
 * that RxHttp sends every request with.
 */
package rxhttp;

import okhttp3.OkHttpClient;

public class RxHttpPlugins {

    private static OkHttpClient okHttpClient = new OkHttpClient();

    public static void init(OkHttpClient client) {
        okHttpClient = client;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
