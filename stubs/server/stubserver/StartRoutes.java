/*
 * Stand-in server paths (stubs/) of the start: the ad switch config (ads on or off, the close-ad
 * switch and its daily count, the splash providers' order, which a test may set), the ad-event
 * tracker and the SDK statistics (both kept as sent), and the welfare task centre's and its news pages.
 */
package stubserver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class StartRoutes {
    /** The splash providers in the order the config answers (1 own SDK, 2 GDT, 3 CSJ, 4 Klevin, 5 Baidu, 6 Kuaishou). */
    public static volatile List<Integer> ORDER = Arrays.asList(1, 2, 3, 4, 5, 6);
    public static volatile boolean ADS_ON = true;
    public static volatile boolean CLOSE_AD_ON = true;
    /** Exit ads a day; sent as an update when UPDATE_COUNT is set. */
    public static volatile int AD_NUMBER = 3;
    public static volatile boolean UPDATE_COUNT = true;
    public static final List<Map<String, String>> CONFIG_REQUESTS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> TRACKS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> STATS = new CopyOnWriteArrayList<>();

    /** Back to the defaults (tests). */
    public static void reset() {
        ORDER = Arrays.asList(1, 2, 3, 4, 5, 6);
        ADS_ON = true;
        CLOSE_AD_ON = true;
        AD_NUMBER = 3;
        UPDATE_COUNT = true;
        CONFIG_REQUESTS.clear();
        TRACKS.clear();
        STATS.clear();
    }

    private static StubServer.Reply page(String title, String body) {
        return new StubServer.Reply(200, "text/html; charset=utf-8", ("<html><head><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static void register() {
        StubServer.route("/api/wifiTask/getNewAppSwtichConfig", r -> {
            CONFIG_REQUESTS.add(r.params);
            String order = ORDER.stream().map(t -> "{\"sdktype\":" + t + "}").collect(Collectors.joining(","));
            return StubServer.Reply.json("{\"code\":200,\"Msg\":\"ok\",\"data\":{\"isopenad\":" + ADS_ON
                    + ",\"closeAppAdResult\":" + CLOSE_AD_ON + ",\"isOreder\":[" + order + "],"
                    + "\"appCloseAdPrecept\":{\"isUpdatePrecept\":" + UPDATE_COUNT + ",\"adNumber\":" + AD_NUMBER + "}}}");
        });
        StubServer.route("/mission/", r -> page("福利中心", "<p>签到领金币</p><button onclick=\"android.sign(1, 10)\">签到</button>"
                + "<button onclick=\"android.GoToWeb()\">看新闻</button>"));
        StubServer.route("/news/", r -> page("新闻", "<p>今日新闻</p>"));
        StubServer.route("/sdk/tracker", r -> {
            TRACKS.add(r.params);
            return StubServer.Reply.json("{\"code\":200}");
        });
        StubServer.route("/utils/weinit", r -> {
            STATS.add(r.params);
            return StubServer.Reply.json("{\"code\":200}");
        });
    }
}
