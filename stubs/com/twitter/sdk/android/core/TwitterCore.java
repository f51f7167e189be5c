/* Stand-in for the Twitter Kit SDK, which no registry here serves: hands out the API client. */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }
}
