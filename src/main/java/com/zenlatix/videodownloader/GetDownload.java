/*
 * Turns a shared link, or text that contains one, into direct video file URLs and offers them in a
 * notification. Each public site method fetches the page with Jsoup (Twitter instead calls the
 * Twitter API), pulls video URLs out of the HTML or embedded JSON with selectors or regexes, and
 * passes the non-empty list to showNotification. showNotification gives each URL its own action
 * button, labelled with a size from ByteCount, that broadcasts the URL and the notification id to
 * ActionReceiver. The methods share only the three static pattern and user-agent strings. Jsoup
 * and URLConnection calls block the calling thread, and exceptions are swallowed, so a failed
 * lookup posts nothing.
 */
package com.zenlatix.videodownloader;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;

public class GetDownload {

    static String urlPattern = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
    /**
     * Mobile browser user-agent sent by most page fetches below.
     */
    static String userAgent = "Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36";
    /**
     * Desktop browser user-agent, used by Facebook, AtBat, Kickstarter, Pinterest, Techcrunch and
     * CNET.
     */
    static String userAgentDesktop = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";

    /**
     * Reads the numeric status id from the URL's path and asks the Twitter API for that tweet; the
     * lookup is asynchronous, so the method returns before any notification is posted.
     */
    public static void Twitter(final String url, final Context mCon) {
        TwitterConfig config = new TwitterConfig.Builder(mCon)
                .twitterAuthConfig(new TwitterAuthConfig(
                        "YOUR_TWITTER_CONSUMER_KEY",
                        "YOUR_TWITTER_CONSUMER_SECRET"))
                .build();

        Twitter.initialize(config);

        String[] parts = url.split("\\/");
        String id = parts.length > 5 ? parts[5].split("\\?")[0] : null;

        // Ids that are absent or contain anything but digits stop here, which also keeps
        // Long.parseLong from throwing.
        if (id != null && id.matches("\\d+")) {

            TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();
            StatusesService statusesService = twitterApiClient.getStatusesService();
            Call<Tweet> tweetCall = statusesService.show(Long.parseLong(id), null, null, null);

            tweetCall.enqueue(new Callback<Tweet>() {
                @Override
                public void success(Result<Tweet> tweetResult) {

                    ArrayList<String> videolist = new ArrayList<>();

                    // Only the first media item is read, and only when its type is "video"; each
                    // of its variants is checked in turn.
                    if (tweetResult.data.extendedEntities != null && tweetResult.data.extendedEntities.media.get(0).type.equals("video")) {
                        for (int i = 0; i < tweetResult.data.extendedEntities.media.get(0).videoInfo.variants.size(); i++) {

                            String url = tweetResult.data.extendedEntities.media.get(0).videoInfo.variants.get(i).url;
                            // Variants whose URL ends in anything other than ".mp4", including a
                            // trailing query string, are not offered.
                            if (url.endsWith(".mp4")) {
                                videolist.add(url);
                            }
                        }
                    }

                    if ((videolist != null) && (!videolist.isEmpty())) showNotification(videolist, mCon);
                }

                // An API failure adds nothing and posts no notification.
                @Override
                public void failure(TwitterException e) {

                }
            });

        }

    }

    /**
     * Reads the first "video_url" value from the page text by index arithmetic rather than by
     * parsing the JSON; the fetch uses Jsoup's default user-agent.
     */
    public static void Instagram(final String url, final Context mCon) {

        ArrayList<String> videolist = new ArrayList<>();

        try {

            Document doc = Jsoup.connect(url).get();
            String html = doc.toString();

            int indexVid = html.indexOf("\"video_url\"");
            // 11 is the length of "\"video_url\"" including both quotes, so the search resumes
            // just after the key.
            indexVid += 11;
            int startVid = html.indexOf("\"", indexVid);
            startVid += 1;
            int endVid = html.indexOf("\"", startVid);
            String urlVid = html.substring(startVid, endVid);

            if (!urlVid.equalsIgnoreCase("en")) videolist.add(urlVid);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Gets the og:video:url meta content and adds "https:" in front of it.
     */
    public static void Musically(String url, final Context mCon) {

        String linkurl = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        // find() runs to the end, so when the text holds several links the last one is used; if
        // none matches, linkurl stays "" and the fetch below throws inside the try.
        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();
            // attr on the selection returns the content of the first matching meta tag, or "" when
            // there is none, which the isEmpty check then skips.
            String vid = doc.select("meta[property=og:video:url]").attr("content");

            if (!vid.isEmpty()) videolist.add("https:" + vid);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Same steps as Musically, except the og:video:url content is added unchanged.
     */
    public static void TikTok(String url, final Context mCon) {

        String linkurl = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();
            String vid = doc.select("meta[property=og:video:url]").attr("content");

            if (!vid.isEmpty()) videolist.add(vid);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Takes the src attribute of the video element whose id is "video".
     */
    public static void Like(String url, final Context mCon) {

        String linkurl = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();
            String vid = doc.select("video[id=video]").attr("src");

            if (!vid.isEmpty()) videolist.add(vid);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Takes the src of the last video tag in the serialized page, found with a regex instead of a
     * selector.
     */
    public static void Vmate(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            // "." does not cross line breaks, so only a video tag written on one line matches;
            // group 1 holds its attribute text.
            Pattern patt3 = Pattern.compile("<video((.+?))>");
            Matcher match5 = patt3.matcher(doc.toString());

            while (match5.find()) {

                urlty = match5.group(1);

            }

            String[] parts2 = urlty.split("src=\"")[1].split("\"");

            if (!parts2[0].isEmpty()) videolist.add(parts2[0]);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Offers up to two URLs in order, the last hd_src value and then the last sd_src value, read
     * from the desktop version of the page.
     */
    public static void Facebook(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        if (linkurl.contains("m.facebook.com")) {
            String[] parts = linkurl.split("facebook.com", -1);
            linkurl = "https://www.facebook.com" + parts[1];
        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgentDesktop).get();

            // Lazy .+? stops at the first closing quote, so each match is a single URL.
            Pattern patt2 = Pattern.compile("hd_src:\"((.+?))\"");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            if (!urlty.isEmpty()) videolist.add(urlty);

            // urlty is cleared so that a page with no sd_src does not offer the HD URL twice.
            urlty = "";
            Pattern patt3 = Pattern.compile("sd_src:\"((.+?))\"");
            Matcher match3 = patt3.matcher(doc.toString());

            while (match3.find()) {

                urlty = match3.group(1);

            }

            if (!urlty.isEmpty()) videolist.add(urlty);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Isolates the last "qualities" JSON block and then collects every quoted .mp4 URL inside it,
     * in page order.
     */
    public static void Dailymotion(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            // The block runs lazily to the first "}]}" after the key, so group 1 is the qualities
            // data without that closing sequence.
            Pattern patt3 = Pattern.compile("\"qualities\":((.+?))\\}\\]\\}");
            Matcher match5 = patt3.matcher(doc.toString());

            while (match5.find()) {

                urlty = match5.group(1);

            }

            ArrayList<String> videolist = new ArrayList<>();

            // Matches a quoted string starting with http, holding no whitespace or quotes, that
            // contains ".mp4" anywhere, so URLs with query strings after ".mp4" still match.
            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);

            while (match6.find()) {

                videolist.add(match6.group(1).replaceAll("\\\\/", "/"));

            }

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Same two-step search as Dailymotion over the last "videoMetadata" block ending at "}]", but
     * the URLs are added without unescaping slashes.
     */
    public static void Imdb(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            Pattern patt3 = Pattern.compile("\"videoMetadata\":((.+?))\\}\\]");
            Matcher match5 = patt3.matcher(doc.toString());

            while (match5.find()) {

                urlty = match5.group(1);

            }

            ArrayList<String> videolist = new ArrayList<>();

            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);

            while (match6.find()) {

                videolist.add(match6.group(1));

            }

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Builds the player page URL from the last path segment of the link and collects every quoted
     * .mp4 URL on that page.
     */
    public static void Vimeo(String url, final Context mCon) {

        String linkurl = "";

        Pattern patt = Pattern.compile("(((?!/).)+)$");
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        if (linkurl.contains("?")) {

            linkurl = linkurl.split("\\?", -1)[0];
        }

        String playerUrl = "https://player.vimeo.com/video/" + linkurl +
                "?title=0&byline=0&portrait=0";

        try {
            Document doc = Jsoup.connect(playerUrl).userAgent(userAgent).get();

            // HTML entities in the whole page are decoded first, so URLs stored entity-escaped
            // become plain quoted strings the .mp4 pattern can find.
            String urlty = doc.toString().replaceAll("&#123;", "{").replaceAll("&#125;", "}")
                    .replaceAll("&amp;", "&").replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&quot;", "\"").replaceAll("&apos;", "'");

            ArrayList<String> videolist = new ArrayList<>();

            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);

            while (match6.find()) {

                videolist.add(match6.group(1));

            }

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds the embed page from the "/v/<id>" part of the link and reads its last videoUrl
     * value.
     */
    public static void Vine(String url, final Context mCon) {

        String linkurl = "";
        String videoUrl = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile("/v/([^\\?]+)");
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        String playerUrl = "https://vine.co" + linkurl + "/embed/simple";

        try {
            Document doc = Jsoup.connect(playerUrl).userAgent(userAgent).get();

            Pattern patt3 = Pattern.compile("\"videoUrl\":\"([^\"]+)\"");
            Matcher match3 = patt3.matcher(doc.toString());
            while (match3.find()) {

                videoUrl = match3.group(1);

            }

            // Undoes JSON slash escaping, as in Dailymotion.
            videoUrl = videoUrl.replaceAll("\\\\/", "/");

            if (!videoUrl.isEmpty()) videolist.add(videoUrl);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Unlike the other methods, the argument is fetched as given, with no link extraction first.
     */
    public static void Tumblr(String url, final Context mCon) {

        try {
            Document doc = Jsoup.connect(url).userAgent(userAgent).get();

            String videoPageUrl = "";
            String videoName = "";

            ArrayList<String> videolist = new ArrayList<>();

            // This is a two-step lookup: the post page links to a video page, and that page holds
            // the file name. If no video link is found, videoPageUrl is empty and the second fetch
            // throws.
            Pattern patt5 = Pattern.compile("(https:\\/\\/www\\.tumblr\\.com\\/video\\/[^\"']+)");
            Matcher match5 = patt5.matcher(doc.toString());

            while (match5.find()) {

                videoPageUrl = match5.group(1);

            }

            Document doc2 = Jsoup.connect(videoPageUrl).userAgent(userAgent).get();

            // Captures the name after "tumblr_" up to a quote, apostrophe or slash; for
            // ".../video_file/t:a/1/tumblr_xyz" the name is "xyz".
            Pattern patt6 = Pattern.compile("tumblr.com/video_file/.+?/tumblr_([^'\"/]+)");
            Matcher match6 = patt6.matcher(doc2.toString());

            while (match6.find()) {

                videoName = match6.group(1);
            }

            if (!videoName.isEmpty())
                videolist.add("https://vt.tumblr.com/tumblr_" + videoName + ".mp4");
            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Offers at most one URL: the last scheme-less "//vm...mp4" string inside the last "videos"
     * block.
     */
    public static void Reuters(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl)
                    .userAgent(userAgent).get();

            // Lazy matching ends the block at the first "}" after the key.
            Pattern patt3 = Pattern.compile("\"videos\":((.+?))\\}");
            Matcher match5 = patt3.matcher(doc.toString());

            while (match5.find()) {

                urlty = match5.group(1);

            }

            Pattern patt6 = Pattern.compile("\"(//vm([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);
            // Clearing urlty here means that when no .mp4 string is found the block text is not
            // added as a URL.
            urlty = "";
            while (match6.find()) {
                urlty = match6.group(1);
            }

            // The captured value has no scheme, so "https:" is prepended as in Musically.
            if (!urlty.isEmpty()) videolist.add("https:" + urlty);
            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Collects every quoted .mp4 URL from the last "playbacks" block, which ends at the first
     * "}]", using the desktop user-agent.
     */
    public static void AtBat(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgentDesktop).get();

            Pattern patt3 = Pattern.compile("\"playbacks\":((.+?))\\}]");
            Matcher match5 = patt3.matcher(doc.toString());

            while (match5.find()) {

                urlty = match5.group(1);

            }

            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);
            while (match6.find()) {
                videolist.add(match6.group(1));
            }

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Collects every .mp4 URL from the last "video" block after entity decoding.
     */
    public static void Kickstarter(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgentDesktop).get();

            // The page stores the video data entity-escaped, so the match is made on "&quot;" and
            // decoded afterwards.
            Pattern patt3 = Pattern.compile("&quot;video&quot;:((.+?));\\}");
            Matcher match5 = patt3.matcher(doc.toString());

            while (match5.find()) {

                urlty = match5.group(1);

            }

            // "&quot;" must be decoded before the .mp4 pattern runs, because that pattern needs
            // real quote characters around each URL.
            urlty = urlty.replaceAll("&#123;", "{").replaceAll("&#125;", "}")
                    .replaceAll("&amp;", "&").replaceAll("&gt;", ">").replaceAll("&lt;", "<")
                    .replaceAll("&quot;", "\"").replaceAll("&apos;", "'");

            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);
            while (match6.find()) {

                videolist.add(match6.group(1));

            }

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Collects every quoted .mp4 URL inside the last "videos" object, which must start with
     * "{\"id\":" and ends at the first "}}}".
     */
    public static void Pinterest(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgentDesktop).get();

            Pattern patt3 = Pattern.compile("\"videos\": \\{\"id\":((.+?))\\}\\}\\}");
            Matcher match5 = patt3.matcher(doc.toString());

            while (match5.find()) {

                urlty = match5.group(1);

            }

            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);
            while (match6.find()) {
                videolist.add(match6.group(1));
            }

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Makes no page request: the video URL is built straight from the id in the link.
     */
    public static void Keek(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        Pattern patt2 = Pattern.compile("/keek/([^\\?]+)");
        Matcher match2 = patt2.matcher(linkurl);

        while (match2.find()) {

            urlty = match2.group(1);

        }

        if (!urlty.isEmpty()) {
            videolist.add("https://keekugc.cachefly.net/keek/video/"
                    + urlty + ".mp4");
            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);
        }

    }

    /**
     * Offers the last og:video:secure_url value that is an http URL containing ".mp4".
     */
    public static void Techcrunch(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgentDesktop).get();

            // The regex depends on the attributes being written as property then content, exactly
            // as in the serialized page.
            Pattern patt2 = Pattern.compile("property=\"og:video:secure_url\" content=\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            // The URL comes from raw HTML, so encoded "&amp;" separators in the query are
            // restored.
            urlty = urlty.replaceAll("&amp;", "&");

            if (!urlty.isEmpty()) videolist.add(urlty);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Offers the src of the last source tag typed "video/mp4" whose URL starts with http and
     * contains ".mp4".
     */
    public static void Authority(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            Pattern patt2 = Pattern.compile("<source type=\"video/mp4\" src=\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            if (!urlty.isEmpty()) videolist.add(urlty);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Offers at most one URL, the last quoted .mp4 string in a video block after entity decoding
     * and slash unescaping.
     */
    public static void CNET(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgentDesktop).get();

            Pattern patt2 = Pattern.compile("class=\"shortcode video v2\"((.+?))\\}\\]");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            // The "videoPlayer" block, ending at the first "},{", is searched only when no
            // "shortcode video v2" block was found.
            if (urlty.isEmpty()) {

                Pattern patt22 = Pattern.compile("class=\"videoPlayer((.+?))\\},\\{");
                Matcher match22 = patt22.matcher(doc.toString());

                while (match22.find()) {

                    urlty = match22.group(1);

                }

            }

            urlty = urlty.replaceAll("&#123;", "{").replaceAll("&#125;", "}")
                    .replaceAll("&amp;", "&").replaceAll("&gt;", ">").replaceAll("&lt;", "<")
                    .replaceAll("&quot;", "\"").replaceAll("&apos;", "'");

            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);
            // Reset so that a block with no .mp4 URL leaves urlty empty rather than holding the
            // block text.
            urlty = "";
            while (match6.find()) {

                urlty = match6.group(1);

            }

            // A literal replace, not a regex, turns each "\/" into "/".
            urlty = urlty.replace("\\/", "/");

            if (!urlty.isEmpty()) videolist.add(urlty);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Offers the last og:video:url content, matched in raw HTML where the tag must end right after
     * the content attribute's closing quote.
     */
    public static void Airbnb(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            Pattern patt2 = Pattern.compile("<meta property=\"og:video:url\" content=\"((.+?))\">");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            if (!urlty.isEmpty()) videolist.add(urlty);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Decodes the last data-metadata attribute value, which ends at the first "}}", and collects
     * every quoted .mp4 URL in it.
     */
    public static void MSN(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            Pattern patt2 = Pattern.compile("data-metadata=((.+?))\\}\\}");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            urlty = urlty.replaceAll("&#123;", "{").replaceAll("&#125;", "}")
                    .replaceAll("&amp;", "&").replaceAll("&gt;", ">").replaceAll("&lt;", "<")
                    .replaceAll("&quot;", "\"").replaceAll("&apos;", "'");

            Pattern patt6 = Pattern.compile("\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            Matcher match6 = patt6.matcher(urlty);
            while (match6.find()) {

                videolist.add(match6.group(1));

            }

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Offers the last og:video meta content with "&amp;" restored to "&".
     */
    public static void Independent(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            Pattern patt2 = Pattern.compile("<meta property=\"og:video\" content=\"((.+?))\">");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            urlty = urlty.replaceAll("&amp;", "&");

            if (!urlty.isEmpty()) videolist.add(urlty);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Same og:video lookup as Independent, but the value is added without decoding "&amp;".
     */
    public static void Financial(String url, final Context mCon) {

        String linkurl = "";
        String urlty = "";
        ArrayList<String> videolist = new ArrayList<>();

        Pattern patt = Pattern.compile(urlPattern);
        Matcher match = patt.matcher(url);

        while (match.find()) {

            linkurl = match.group(0);

        }

        try {
            Document doc = Jsoup.connect(linkurl).userAgent(userAgent).get();

            Pattern patt2 = Pattern.compile("<meta property=\"og:video\" content=\"((.+?))\">");
            Matcher match2 = patt2.matcher(doc.toString());

            while (match2.find()) {

                urlty = match2.group(1);

            }

            if (!urlty.isEmpty()) videolist.add(urlty);

            if ((videolist != null) && (!videolist.isEmpty()))
                showNotification(videolist, mCon);

        } catch (Exception e) {
        }

    }

    /**
     * Posts one notification with an action button per URL, in list order; each button's label is
     * the remote file's size and its broadcast carries that URL and the notification id.
     */
    public static void showNotification(ArrayList<String> videolist, Context mCon) {

        // Any int, negative included; the same value also seeds the per-button request codes.
        int notiId = new Random().nextInt();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCon, "id");
        builder.setContentText("Select the size to start download video");
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH).setVibrate(new long[0]);

        try {

            for (int i = 0; i < videolist.size(); i++) {

                Intent intent = new Intent(mCon, ActionReceiver.class);
                intent.putExtra("downID", videolist.get(i));
                intent.putExtra("notiID", notiId);

                // Reading the content length connects and sends a request for each URL, so this
                // loop does network I/O once per button.
                URLConnection connection = new URL(videolist.get(i)).openConnection();
                // The length is formatted in decimal units; a server that sends no length gives
                // -1, which ByteCount returns as "-1 B".
                String count = ByteCount(connection.getContentLength(), true);
                if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();

                // A reported length of zero is labelled "1 MB" rather than "0 B".
                if (count.equals("0 B")) {

                    count = "1 MB";

                }

                // Each button uses its own request code notiId + i, so the PendingIntents stay
                // distinct across buttons and notifications even though they share the target and
                // action. FLAG_CANCEL_CURRENT replaces any older intent with the same code, so the
                // new downID extra is the one delivered.
                builder.addAction(new NotificationCompat.Action(0, count,
                        PendingIntent.getBroadcast(mCon, notiId + i, intent, PendingIntent.FLAG_CANCEL_CURRENT)));

            }

        } catch (Exception e) {
        }

        // The notification is posted even if the loop stopped early, with the buttons added before
        // the exception.
        NotificationManager mNoti = (NotificationManager) mCon.getSystemService(Context.NOTIFICATION_SERVICE);

        mNoti.notify(notiId, builder.build());

    }

    /**
     * Formats a byte count as a size with one decimal, in units of 1000 (k, M, G…) when si is true
     * or 1024 (Ki, Mi, Gi…) otherwise.
     */
    public static String ByteCount(long bytes, boolean si) {

        int unit = si ? 1000 : 1024;

        // Values below one unit, including zero and negative values, come back as a plain count,
        // for example "999 B" or "-1 B".
        if (bytes < unit) return bytes + " B";

        // The exponent is the floor of the logarithm in the chosen base: 2,500,000 with si gives
        // log1000 ≈ 2.13, so exp is 2.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp - 1 picks the prefix letter, so exp 2 gives "M" in decimal mode and "Mi" in binary
        // mode.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");

        // 2,500,000 / 1000² gives "2.5 MB"; 1536 in binary mode gives "1.5 KiB". "%.1f" uses the
        // default locale, so the decimal mark may be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);

    }

}
