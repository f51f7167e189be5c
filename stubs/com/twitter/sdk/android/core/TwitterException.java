/* Stand-in for the Twitter Kit SDK, which no registry here serves: a failed API call. */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
