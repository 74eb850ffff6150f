/*
 * Tests that ad tracker events and the SDK's statistics reach the routes of StartRoutes, whose
 * TRACKS and STATS lists keep what arrived in arrival order.
 */
package com.jalbedor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.a14409.overtimerecord.start.StartTestBase;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.AdvertisingUtils;

import org.junit.Test;

import java.util.Map;

import stubserver.StartRoutes;

/** The ad-event tracker and the SDK statistics reach the stand-in server as the code builds them. */
public class ReportingTest extends StartTestBase {
    @Test
    public void trackerEventsOfOneRequestShareItsPvid() throws Exception {
        // The two reports differ only in the last argument; both are expected to carry the same
        // non-empty pvid and the app's package and channel.
        AdHttpHolderUtils.report(3, 2, 0);
        waitUntil("the request event", () -> tracked(3, 2, 0));
        AdHttpHolderUtils.report(3, 2, 5);
        waitUntil("the show event", () -> tracked(3, 2, 5));
        // Each event is awaited before the next is sent, so index 0 holds the first report and
        // index 1 the second.
        Map<String, String> request = StartRoutes.TRACKS.get(0);
        Map<String, String> show = StartRoutes.TRACKS.get(1);
        assertFalse(request.get("pvid").isEmpty());
        assertEquals(request.get("pvid"), show.get("pvid"));
        assertEquals("com.example.a14409.overtimerecord", show.get("apppkg"));
        assertEquals("stand-in", show.get("channel"));
    }

    @Test
    public void theSdkRegistrationReportsItsStartEncoded() throws Exception {
        AdvertisingUtils.initSmConifg();
        waitUntil("the SDK's init report", () -> !StartRoutes.STATS.isEmpty());
        Map<String, String> stat = StartRoutes.STATS.get(0);
        // The statistic must arrive as a single field v whose value lacks the plain text type=, so
        // its parameters are not sent as readable form fields.
        assertEquals("[v]", stat.keySet().toString());
        assertFalse(stat.get("v").contains("type="));
    }
}
