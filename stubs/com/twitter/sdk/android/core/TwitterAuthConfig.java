/*
 * Stand-in for the Twitter Kit SDK, which no registry here serves: the app's API keys. The
 * stand-in makes no sign-in, so it does not use them.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
