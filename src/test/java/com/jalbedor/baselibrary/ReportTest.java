/*
 * Tests ApiUtils.report against the routes JalbedorRoutes registers, reading what arrived from
 * JalbedorRoutes.REPORTS. One test sends the one-, two- and three-argument forms; the other makes
 * the report route throw, checks that the report is kept in the MMKV store logCache, and then
 * checks that the next report also sends the cached one and empties the store. restoreServer
 * re-registers the normal routes after each test because the offline test replaces one.
 */
package com.jalbedor.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalbedor.JalbedorTestBase;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import stubserver.JalbedorRoutes;
import stubserver.StubServer;

public class ReportTest extends JalbedorTestBase {

    @After
    public void restoreServer() {
        JalbedorRoutes.register();
    }

    /**
     * Returns the first recorded report whose field key equals value, or null. Value is the
     * receiver of equals, so a report that lacks the key simply fails to match.
     */
    private static Map<String, String> reportWith(String key, String value) {
        return JalbedorRoutes.REPORTS.stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
    }

    @Test
    public void theThreeFormsReachTheReportServer() throws Exception {
        ApiUtils.report("app_start");
        ApiUtils.report("ad_csj_video", "show");
        ApiUtils.report("splash", "gdt", "timeout");
        // Reports go out in the background, so all three are awaited before any field is read; if
        // reportWith returned null, the get below would throw.
        waitFor("the three reports", () -> reportWith("msg", "app_start") != null
                && reportWith("eventName", "ad_csj_video") != null && reportWith("eventName", "splash") != null);
        assertEquals("/te/tk/report", reportWith("msg", "app_start").get("path"));
        assertEquals("show", reportWith("eventName", "ad_csj_video").get("eventValue"));
        assertEquals("timeout", reportWith("eventName", "splash").get("eventValueExtra"));
        assertEquals("1.0", reportWith("msg", "app_start").get("versionName"));
    }

    @Test
    public void aReportMadeOfflineIsCachedAndSentWithTheNextOne() throws Exception {
        // the report server drops the connection: the report is kept in the "logCache" store
        StubServer.route("/te/tk/report", r -> {
            throw new IllegalStateException("unreachable");
        });
        ApiUtils.report("offline_event");
        MMKV cache = MMKV.mmkvWithID("logCache");
        waitFor("the cached report", () -> cache.allKeys() != null);
        String cached = cache.getString(cache.allKeys()[0], null);
        // The cached entry is expected to be the event name, an equals sign, and a JSON object
        // that begins with the api_timeout field.
        assertTrue(cached, cached.startsWith("offline_event={\"api_timeout\":"));

        JalbedorRoutes.register();
        ApiUtils.report("online_event");
        // Once the route works again, the whole cached text is expected to arrive as the msg of a
        // report.
        waitFor("the cached report sent again", () -> reportWith("msg", cached) != null);
        assertTrue(reportWith("msg", "online_event") != null);
        assertNull(cache.allKeys());
    }
}
