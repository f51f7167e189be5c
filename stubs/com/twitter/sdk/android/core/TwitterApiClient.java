/*
 * Stand-in for the Twitter Kit SDK, which no registry here serves: the API client, through
 * Retrofit and Gson. The API's address is the system property "twitter.api.url" (default: the real
 * API), so that a run or a test can point it elsewhere. No sign-in is made. Callbacks run on the
 * main thread, as on a device.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.services.StatusesService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("twitter.api.url", "https://api.twitter.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build();

    public StatusesService getStatusesService() {
        return retrofit.create(StatusesService.class);
    }
}
