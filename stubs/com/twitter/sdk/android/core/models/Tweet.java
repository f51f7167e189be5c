/*
 * Stand-in for the Twitter Kit SDK, which no registry here serves: the part of a tweet's JSON that
 * the app reads, its media's type and video variants.
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tweet {
    @SerializedName("extended_entities")
    public Entities extendedEntities;

    public static class Entities {
        public List<Media> media;
    }

    public static class Media {
        public String type;
        @SerializedName("video_info")
        public VideoInfo videoInfo;
    }

    public static class VideoInfo {
        public List<Variant> variants;
    }

    public static class Variant {
        public String url;
    }
}
