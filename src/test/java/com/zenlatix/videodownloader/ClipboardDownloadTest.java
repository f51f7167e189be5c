/*
 * End-to-end tests of the clipboard watcher. Before each test, MainActivity is started, and
 * ClipboardService is built and created from the Intent that the activity queued. Each test then
 * copies text and reads the notifications posted. One static handler answers every request on two
 * loopback servers, an HTTPS one on port 443 and an HTTP one on a free port. It looks up a page in
 * PAGES by Host header plus request URI, or answers an .mp4 address with as many zero bytes as its
 * file name's digits say, so the app's size labels can be checked against LABELS. SITES pairs each
 * copied link with the addresses expected on its notification's buttons, in order.
 */
package com.zenlatix.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Copied links reach their site's method, which offers the page's videos by size
 * in a notification, whose buttons download them. Every site's name is served on loopback (see the
 * hosts file), over HTTPS on port 443; the Twitter API over HTTP on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipboardDownloadTest.ShadowPublicDirRequest.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ClipboardDownloadTest {

    /** Each video's file name is its length in bytes; this is the label that length must get. */
    static final Map<String, String> LABELS = Map.of("1500", "1.5 kB", "25000", "25.0 kB", "0", "1 MB");

    /**
     * Two videos whose names give lengths 1500 and 25000 bytes, and so the labels "1.5 kB" and
     * "25.0 kB".
     */
    static final String V1 = "https://cdn.test/1500.mp4";
    static final String V2 = "https://cdn.test/25000.mp4";
    /**
     * The same two addresses with every slash written as \/, the way JSON inside a page may escape
     * it; the expected buttons still carry the plain V1 and V2.
     */
    static final String E1 = "https:\\/\\/cdn.test\\/1500.mp4";
    static final String E2 = "https:\\/\\/cdn.test\\/25000.mp4";
    /**
     * The HTML entity for a quote, used to build JSON that sits inside an attribute value.
     */
    static final String Q = "&quot;";

    /** Host and path (with query) to page body. */
    static final Map<String, String> PAGES = new HashMap<>();

    /** A copied link, then the video addresses that its notification must offer, in order. */
    static final String[][] SITES = {
            {"https://www.instagram.com/p/B1/", V1},
            {"https://m.facebook.com/watch/?v=1&ref=vimeo.com", V2, V1},
            {"https://www.facebook.com/hd/", V2},
            {"https://www.musical.ly/v/1.html", V1},
            {"https://www.tiktokv.com/share/video/1/", V1},
            {"https://like.video/v/1", V1},
            {"https://vimeo.com/76979871?share=copy", V1, V2},
            {"https://www.dailymotion.com/video/x1", V1, V2},
            {"https://twitter.com/user/status/20?s=1", "https://video.twimg.com/1500.mp4", "https://video.twimg.com/25000.mp4"},
            {"https://vine.co/v/abc?x=1", V1},
            {"https://staff.tumblr.com/post/1", "https://vt.tumblr.com/tumblr_1500.mp4"},
            {"https://www.imdb.com/video/vi1", V1, V2},
            {"https://www.vmate.in/video/1", V1},
            {"https://www.pinterest.com/pin/1/", V2, V1},
            {"https://pin.it/abc", V1},
            {"https://www.reuters.com/video/1", "https://vm.cdn.test/1500.mp4"},
            {"https://keek.to/keek/0", "https://keekugc.cachefly.net/keek/video/0.mp4"},
            {"https://www.mlb.com/video/1", V1, V2},
            {"https://www.kickstarter.com/projects/1/x", V2, V1},
            {"https://techcrunch.com/video/1/", V1 + "?a=1&b=2"},
            {"https://www.androidauthority.com/video-1/", V1},
            {"https://www.cnet.com/videos/1/", V2},
            {"https://www.cnet.com/videos/2/", V1},
            {"https://www.airbnb.com/rooms/1", V1},
            {"https://www.msn.com/en-us/news/video/1", V1, V2},
            {"https://www.independent.co.uk/tv/1", V1},
            {"https://www.ft.com/video/1", V1},
    };

    static {
        // One og:video tag, served as the whole page for two sites below.
        String meta = "<meta property=\"og:video\" content=\"" + V1 + "\">";
        PAGES.put("www.instagram.com/p/B1/", "<script>{\"video_url\":\"" + V1 + "\"}</script>");
        PAGES.put("www.facebook.com/watch/?v=1&ref=vimeo.com", "<script>{hd_src:\"" + V2 + "\",sd_src:\"" + V1 + "\"}</script>");
        PAGES.put("www.facebook.com/hd/", "<script>{hd_src:\"" + V2 + "\"}</script>");
        // The content is protocol-relative, yet the expected button is V1, so "https:" must be put
        // in front.
        PAGES.put("www.musical.ly/v/1.html", "<meta property=\"og:video:url\" content=\"//cdn.test/1500.mp4\">");
        PAGES.put("www.tiktokv.com/share/video/1/", "<meta property=\"og:video:url\" content=\"" + V1 + "\">");
        PAGES.put("like.video/v/1", "<video id=\"video\" src=\"" + V1 + "\"></video>");
        // The copied link is vimeo.com/76979871?share=copy, but only this player address with this
        // exact query is served. The progressive entries are expected in page order, V1 then V2.
        PAGES.put("player.vimeo.com/video/76979871?title=0&byline=0&portrait=0",
                "<script>var c = {\"progressive\":[{\"url\":\"" + V1 + "\"},{\"url\":\"" + V2 + "\"}]};</script>");
        PAGES.put("www.dailymotion.com/video/x1", "<script>{\"qualities\":{\"auto\":[{\"url\":\"" + E1
                + "\"}],\"380\":[{\"url\":\"" + E2 + "\"}]}}</script>");
        // The Twitter server's Host header is "localhost:port", and the handler cuts it at ':'.
        // The m3u8 variant must not become a button; only the two mp4 variants are expected. The
        // query must be exactly "id=20", from the status number in the link.
        PAGES.put("localhost/1.1/statuses/show.json?id=20", "{\"extended_entities\":{\"media\":[{\"type\":\"video\","
                + "\"video_info\":{\"variants\":[{\"url\":\"https://video.twimg.com/1500.mp4\"},{\"url\":\"https://video.twimg.com/pl.m3u8\"},"
                + "{\"url\":\"https://video.twimg.com/25000.mp4\"}]}}]}}");
        // A tweet with no extended_entities, used to check that such a status offers nothing.
        PAGES.put("localhost/1.1/statuses/show.json?id=21", "{\"text\":\"No media\"}");
        // The copied link vine.co/v/abc?x=1 must lead to this embed page, without its query.
        PAGES.put("vine.co/v/abc/embed/simple", "<script>{\"videoUrl\":\"" + E1 + "\"}</script>");
        PAGES.put("staff.tumblr.com/post/1", "<iframe src=\"https://www.tumblr.com/video/staff/1/500/\"></iframe>");
        PAGES.put("www.tumblr.com/video/staff/1/500/", "<source src=\"https://www.tumblr.com/video_file/1/tumblr_1500\" type=\"video/mp4\">");
        // The encodings sit under the id "vi1", the last segment of the copied link.
        PAGES.put("www.imdb.com/video/vi1", "<script>{\"videoMetadata\":{\"vi1\":{\"encodings\":[{\"videoUrl\":\"" + V1
                + "\"},{\"videoUrl\":\"" + V2 + "\"}]}}}</script>");
        PAGES.put("www.vmate.in/video/1", "<video src=\"" + V1 + "\"></video>");
        // V_720P is expected before V_HLS, so the buttons go V2 then V1.
        PAGES.put("www.pinterest.com/pin/1/", "<script>{\"videos\": {\"id\":\"1\",\"video_list\":{\"V_720P\":{\"url\":\"" + V2
                + "\"},\"V_HLS\":{\"url\":\"" + V1 + "\"}}}}</script>");
        // The short pin.it link is served directly at its own host.
        PAGES.put("pin.it/abc", "<script>{\"videos\": {\"id\":\"2\",\"video_list\":{\"V_720P\":{\"url\":\"" + V1 + "\"}}}}</script>");
        // Also protocol-relative, and expected with "https:" in front.
        PAGES.put("www.reuters.com/video/1", "<script>{\"videos\":[{\"url\":\"//vm.cdn.test/1500.mp4\"}]}</script>");
        PAGES.put("www.mlb.com/video/1", "<script>{\"playbacks\":[{\"url\":\"" + V1 + "\"},{\"url\":\"" + V2 + "\"}]}</script>");
        // JSON inside the attribute with quotes as &quot;. "high" and "base" are expected as V2
        // then V1; the "frame" image is not offered.
        PAGES.put("www.kickstarter.com/projects/1/x", "<div data-project=\"{" + Q + "video" + Q + ":{" + Q + "high" + Q + ":" + Q + V2 + Q
                + "," + Q + "base" + Q + ":" + Q + V1 + Q + "," + Q + "frame" + Q + ":" + Q + "x.jpg" + Q + "}}\"></div>");
        // "&amp;" in the attribute must come out as "&" in the expected address V1?a=1&b=2.
        PAGES.put("techcrunch.com/video/1/", "<meta property=\"og:video:secure_url\" content=\"" + V1 + "?a=1&amp;b=2\">");
        PAGES.put("www.androidauthority.com/video-1/", "<video><source type=\"video/mp4\" src=\"" + V1 + "\"></video>");
        // Both escapings at once: quotes as &quot; and slashes as \/.
        PAGES.put("www.cnet.com/videos/1/", "<div class=\"shortcode video v2\" data-video=\"[{" + Q + "files" + Q + ":[{" + Q + "url" + Q
                + ":" + Q + E1 + Q + "},{" + Q + "url" + Q + ":" + Q + E2 + Q + "}]}]\"></div>");
        // The second entry "x" is not an mp4 address and is not expected as a button.
        PAGES.put("www.cnet.com/videos/2/", "<div class=\"videoPlayer\" data-files=\"[{" + Q + "url" + Q + ":" + Q + V1 + Q + "},{"
                + Q + "url" + Q + ":" + Q + "x" + Q + "}]\"></div>");
        PAGES.put("www.airbnb.com/rooms/1", "<meta property=\"og:video:url\" content=\"" + V1 + "\">");
        PAGES.put("www.msn.com/en-us/news/video/1", "<div data-metadata=\"{" + Q + "video" + Q + ":{" + Q + "files" + Q + ":[{" + Q
                + "url" + Q + ":" + Q + V1 + Q + "},{" + Q + "url" + Q + ":" + Q + V2 + Q + "}]}}\"></div>");
        PAGES.put("www.independent.co.uk/tv/1", meta);
        PAGES.put("www.ft.com/video/1", meta);
    }

    /** The device's behaviour for this targetSdk 28 app: the folder is made in external storage. */
    @Implements(DownloadManager.Request.class)
    public static class ShadowPublicDirRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The folder is created with mkdirs, so it exists before a download is queued. The
            // size-button test expects it at external storage plus the app name.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            // Hands the folder and file name to the parent shadow, whose getDestination() the
            // size-button test reads back.
            setDestinationFromBase(dir, subPath);
            // Returns the real Request so that the app's chained builder calls keep working.
            return request;
        }
    }

    /**
     * Robolectric gives each test a fresh Application, so these services and any notifications
     * start empty for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
    /**
     * Kept so that a test can destroy the watcher part way through.
     */
    private ServiceController<ClipboardService> watcher;

    /**
     * Runs once per class, because port 443 can be bound only once per run.
     */
    @BeforeClass
    public static void serve() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(ClipboardDownloadTest.class.getResourceAsStream("/test.p12"), "testpass".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "testpass".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // One key store supplies both the server's key and the trust roots, so connections made
        // with HttpsURLConnection's defaults accept the test server's certificate.
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Accepting every host name lets one certificate answer for all the site names.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Port 0 lets the system pick a free port.
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (HttpServer server : new HttpServer[]{https, api}) {
            server.createContext("/", ClipboardDownloadTest::answer);
            server.start();
        }
        // The Twitter stub reads this property when its client is built, so it has to be set
        // before any Twitter link is copied.
        System.setProperty("twitter.api.url", "http://localhost:" + api.getAddress().getPort() + "/");
    }

    /** Serves a page by host and path, or a video whose length is its file name's digits. */
    private static void answer(HttpExchange exchange) throws java.io.IOException {
        // The raw path leaves out the query, so techcrunch's "?a=1&b=2" never reaches the length
        // parse.
        String path = exchange.getRequestURI().getRawPath();
        byte[] body;
        if (path.endsWith(".mp4")) {
            // For "/tumblr_1500.mp4", the text from the last '/' to just before ".mp4" is
            // "/tumblr_1500". Dropping non-digits leaves "1500", giving 1500 zero bytes; "/0.mp4"
            // gives an empty body.
            body = new byte[Integer.parseInt(path.substring(path.lastIndexOf('/'), path.length() - 4).replaceAll("\\D", ""))];
        } else {
            // The request URI keeps its query, so a page's key must match the query string
            // exactly, as in "localhost/1.1/statuses/show.json?id=20".
            String page = PAGES.get(exchange.getRequestHeaders().getFirst("Host").split(":")[0] + exchange.getRequestURI());
            body = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
        }
        // A length of -1 tells the server that no body follows. Unknown pages get 404 and empty
        // videos get 200, both without a body.
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Starts the app, and the clipboard watcher as the app starts it. */
    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only onCreate runs here, so whatever the watcher needs to notice copies must be set up
        // there.
        watcher = Robolectric.buildService(ClipboardService.class, shadowOf(app).getNextStartedService()).create();
    }

    private void copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /** The notifications posted, waiting a while for one (Twitter answers through the main looper). */
    private List<Notification> posted() throws InterruptedException {
        // Waits up to 100 rounds of 100 ms, running the main looper's pending work, such as the
        // Twitter callback, each round. It stops at the first notification, so a test that expects
        // more relies on the rest being posted by then.
        for (int i = 0; i < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(notifications).getAllNotifications();
    }

    private static String address(Notification.Action action) {
        // Each button's PendingIntent wraps an Intent whose "downID" extra holds the video
        // address.
        return shadowOf(action.actionIntent).getSavedIntent().getStringExtra("downID");
    }

    @Test
    public void clipsWithoutTextOrNetworkOrWatcherAreIgnored() {
        // Five copies that must each offer nothing: a URI clip with no text, empty text, a cleared
        // clip, a link copied while there is no active network, and a link copied after the
        // watcher is destroyed.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://www.instagram.com/p/B1/")));
        copy("");
        clipboard.clearPrimaryClip();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        copy("https://www.instagram.com/p/B1/");
        // The network is restored at once, so only the one copy above runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        watcher.destroy();
        copy("https://www.instagram.com/p/B1/");
        // Checked at once, without the waiting loop.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void linksWithoutAVideoOfferNothing() throws Exception {
        // In order: a profile with no status, a status id that is not a number, the mobile
        // Facebook home, a Vimeo link with no id, and status 21, whose tweet has no media.
        for (String link : new String[]{"https://twitter.com/user", "https://twitter.com/user/status/abc",
                "https://m.facebook.com", "https://vimeo.com/?", "https://twitter.com/user/status/21"}) {
            copy(link);
        }
        // A good link last. A single notification with two buttons shows that none of the earlier
        // links posted anything.
        copy("https://twitter.com/user/status/20");
        List<Notification> posted = posted();
        assertEquals(1, posted.size());
        assertEquals(2, posted.get(0).actions.length);
    }

    @Test
    public void everySiteOffersItsVideosBySize() throws Exception {
        for (String[] site : SITES) {
            // Cleared for each site, so posted() waits for this site's notification and doesn't
            // return the previous one.
            notifications.cancelAll();
            copy(site[0]);
            List<Notification> posted = posted();
            assertEquals(site[0], 1, posted.size());
            Notification.Action[] actions = posted.get(0).actions;
            assertEquals(site[0], site.length - 1, actions == null ? 0 : actions.length);
            for (int i = 0; i < actions.length; i++) {
                String video = site[i + 1];
                assertEquals(site[0], video, address(actions[i]));
                String name = video.substring(video.lastIndexOf('/')).split("\\.mp4")[0].replaceAll("\\D", "");
                assertEquals(site[0], LABELS.get(name), actions[i].title.toString());
            }
        }
    }

    @Test
    public void aSizeButtonDownloadsItsVideoWhileAnotherNotificationIsShown() throws Exception {
        copy("https://www.instagram.com/p/B1/");
        // The Vimeo link has no query here, and it still gives a second notification with two
        // buttons.
        copy("https://vimeo.com/76979871");
        List<Notification> posted = posted();
        assertEquals(2, posted.size());
        PendingIntent first = null;
        for (Notification notification : posted) {
            // Instagram's notification is the only one with a single button, so it is picked out
            // that way.
            if (notification.actions.length == 1) {
                first = notification.actions[0].actionIntent;
            }
        }

        first.send();
        // Idling the main looper delivers the broadcast that send() started.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> left = shadowOf(notifications).getAllNotifications();
        // The downloaded video's notification is gone, and Vimeo's, with its two buttons, is left.
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).actions.length);
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(V1, request.getUri().toString());
        String folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).getPath();
        // The file must sit in the app-named folder under external storage, named VD, then digits,
        // then .mp4.
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().matches(folder + "/VD\\d+\\.mp4"));
    }
}
