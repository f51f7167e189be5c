/* Stand-in for the Twitter Kit SDK, which no registry here serves: a parsed API response. */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    /**
     * This keeps only the data, whereas Twitter Kit's Result also holds the response.
     */
    public Result(T data) {
        this.data = data;
    }
}
