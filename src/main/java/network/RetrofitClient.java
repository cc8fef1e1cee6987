/*
 * Hands out one shared Retrofit for the config server and rebuilds it when the config.base.url
 * property no longer matches the built instance. Every caller gets the same object until the
 * setting changes.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit the app uses for the config server. The base URL is the system property
 * "config.base.url", by default the config server on this machine (stubs/server/ConfigServer).
 */
public class RetrofitClient {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8091/";
    /**
     * The cached instance shared by every caller of getInstance.
     */
    public static Retrofit retrofit;

    /**
     * Built again when the base URL setting has changed since the last call.
     */
    public static Retrofit getInstance() {
        String baseUrl = System.getProperty("config.base.url", DEFAULT_BASE_URL);
        // The property is read on every call, so pointing it at another server between calls takes
        // effect on the next call. Retrofit.Builder rejects a base URL whose path does not end in
        // '/'.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // The main-looper Handler's post is the callback executor, so enqueue callbacks arrive
            // on the UI thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does by default on a device.
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
