package com.drasato.memberapplication.data.remote;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit instance every screen uses. The server address is the system property
 * "memberapp.baseUrl", by default this machine.
 */
public class RetrofitClient {
    private static Retrofit retrofit;
    private static final String BASE_URL = System.getProperty("memberapp.baseUrl", "http://localhost:8080/");

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    // Scalars first: the Call<String> replies are plain text.
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // The screens update views in the callbacks, so they run on the main thread.
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
