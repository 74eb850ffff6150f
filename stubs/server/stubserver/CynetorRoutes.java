/*
 * Stand-in (stubs/) for the cynetor ad server (ads.cynetor.example): a plain ad stand-in.
 * /sdk/config answers one config (GDT app id, slot 101's GDT code id, the reward video sizes of slots
 * 106 (portrait) and 107 (landscape));
 * /sdk/ad, /sdk/ad2 and /sdk/video take the SDK's gzipped request and answer one plain ad for the
 * slot: a video creative for ad type 6, else an image, with tracking URLs for every event type.
 * Slots from 900 up get no fill. The slot's last digit picks the click: 2 download, 6 deep link,
 * 9 a link resolved through /sdk/dst, anything else a landing page. Beacons (/sdk/track, /sdk/report)
 * are recorded in StubServer.REQUESTS like every request; images, video, APK and landing page are
 * served as small placeholders.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class CynetorRoutes {
    public static final String BASE = "http://ads.cynetor.example";
    /** Tracking event types the ads carry (impression 114 is sent after its duration). */
    static final int[] EVENTS = {100, 102, 104, 105, 108, 114, 1000, 1001, 1002, 1003, 10000, 10001, 10002};
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    /** A 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    public static void register() {
        StubServer.route("/sdk/config", request -> StubServer.Reply.json(configJson()));
        StubServer.route("/sdk/ad", CynetorRoutes::ad);
        StubServer.route("/sdk/ad2", CynetorRoutes::ad);
        StubServer.route("/sdk/video", CynetorRoutes::ad);
        StubServer.route("/sdk/track", request -> new StubServer.Reply(200, "text/plain", new byte[0]));
        StubServer.route("/sdk/report", request -> new StubServer.Reply(200, "text/plain", new byte[0]));
        StubServer.route("/sdk/dst", request -> StubServer.Reply.json(
                "{\"ret\":0,\"data\":{\"dstlink\":\"" + BASE + "/sdk/app.apk\",\"clickid\":\"ck-" + request.params.get("s") + "\"}}"));
        StubServer.route("/sdk/img.png", request -> new StubServer.Reply(200, "image/png", PNG));
        StubServer.route("/sdk/clip.mp4", request -> new StubServer.Reply(200, "video/mp4", new byte[64]));
        StubServer.route("/sdk/app.apk", request -> new StubServer.Reply(200, "application/vnd.android.package-archive", new byte[20000]));
        StubServer.route("/sdk/landing", request -> new StubServer.Reply(200, "text/html; charset=utf-8",
                "<html><body><h1>Advertised offer</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    /** The config the stand-in answers (tests that replace the route put it back with this). */
    public static String configJson() throws Exception {
        return config().toString();
    }

    static JSONObject config() throws Exception {
        JSONObject c = new JSONObject()
                .put("p", "p1").put("c", "c1").put("d", "true").put("rt", "3").put("st", "5")
                .put("s", new JSONArray().put(new JSONObject().put("t", 1).put("a", "gdt-app-1")))
                .put("a", new JSONArray()
                        .put(new JSONObject().put("st", 1).put("ai", 101).put("ti", 1).put("sai", "gdt-code-101"))
                        .put(new JSONObject().put("st", 99).put("ai", 106).put("ti", 2).put("sai", "zh-106")
                                .put("w", 720).put("h", 1280))
                        .put(new JSONObject().put("st", 99).put("ai", 107).put("ti", 3).put("sai", "zh-107")
                                .put("w", 1280).put("h", 720)));
        return new JSONObject().put("code", "0").put("c", c);
    }

    static StubServer.Reply ad(StubServer.Request request) throws Exception {
        byte[] body = request.body;
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = StubServer.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
        int slot = req.getInt("adslot_id");
        int adType = req.getInt("adtype");
        if (slot >= 900) {
            return StubServer.Reply.json("{\"e\":\"1\",\"t\":0}");
        }
        String reqId = "req-" + SEQUENCE.incrementAndGet();
        String track = BASE + "/sdk/track?l=" + reqId + "&s=" + slot + "&c=__CLICK_ID__&e=";
        JSONArray trackings = new JSONArray();
        for (int event : EVENTS) {
            trackings.put(new JSONObject().put("materialmetaindex", 0).put("trackingeventtype", event)
                    .put("trackingurls", new JSONArray().put(track + event + "&x=[down_x]&y=[down_y]")));
        }
        int digit = slot % 10;
        int interaction = digit == 2 ? 2 : digit == 6 ? 6 : digit == 9 ? 99 : 1;
        String click = interaction == 2 ? BASE + "/sdk/app.apk" : interaction == 99 ? BASE + "/sdk/dst?s=" + slot
                : BASE + "/sdk/landing?s=" + slot;
        boolean video = adType == 6;
        JSONObject meta = new JSONObject()
                .put("ad_title", "Ad " + slot).put("descriptions", new JSONArray().put("A plain stand-in ad"))
                .put("click_url", click).put("creative_type", video ? 4 : 2).put("interaction_type", interaction)
                .put("icon_srcs", new JSONArray().put(BASE + "/sdk/img.png?icon"))
                .put("image_srcs", new JSONArray().put(BASE + "/sdk/img.png?s=" + slot + "&i=1").put(BASE + "/sdk/img.png?s=" + slot + "&i=2"))
                .put("app_package", "com.advertised.app" + slot).put("adtype", adType)
                .put("material_width", video ? 720 : 640).put("material_height", video ? 1280 : 100)
                .put("win_notice_urls", new JSONArray().put(track + "win"))
                .put("click_track", new JSONArray().put(track + "click&x=[down_x]&y=[down_y]"));
        if (interaction == 6) {
            meta.put("deeplink", "advertised://open?s=" + slot);
        }
        if (video) {
            meta.put("video_url", BASE + "/sdk/clip.mp4").put("video_duration", 15).put("video_keep_durati", 5)
                    .put("video_cover_url", BASE + "/sdk/img.png?cover");
        }
        JSONObject ad = new JSONObject().put("ad_trackings", trackings).put("meta_groups", new JSONArray().put(meta));
        if (video) {
            ad.put("video_end_url", BASE + "/sdk/img.png?end");
        }
        JSONObject reply = new JSONObject().put("e", "0").put("t", 99).put("l", reqId).put("d", 5)
                .put("a", new JSONArray().put(ad));
        return StubServer.Reply.json(reply.toString());
    }
}
