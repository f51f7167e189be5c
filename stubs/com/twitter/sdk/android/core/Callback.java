/*
 * Stand-in for the Twitter Kit SDK, which no registry here serves: a Retrofit callback that hands
 * a successful response to success() and anything else to failure().
 */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<>(response.body()));
        } else {
            // Only the status code survives, unlike Twitter Kit's TwitterApiException.
            failure(new TwitterException("HTTP " + response.code(), null));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(t.getMessage(), t));
    }
}
