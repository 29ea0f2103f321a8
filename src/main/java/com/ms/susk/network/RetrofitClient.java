package com.ms.susk.network;

import com.ms.susk.constants.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient mInstance;

    private RetrofitClient() {
    }

    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    /**
     * The JVM system property base.url, read on each call, points the app at another server,
     * such as the stand-in in stubs/.
     */
    public Api getApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("base.url", Constants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(Api.class);
    }
}
