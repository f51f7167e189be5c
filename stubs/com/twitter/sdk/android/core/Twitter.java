/* Stand-in for the Twitter Kit SDK, which no registry here serves: its start-up. */
package com.twitter.sdk.android.core;

public class Twitter {
    public static void initialize(TwitterConfig config) {
        // Nothing to set up: the stand-in makes no sign-in.
    }
}
