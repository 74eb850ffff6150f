/*
 * Robolectric tests for the SDK's config fetch and ad request against the stub server. The first
 * test checks the config loaded at start and checks that an unparseable refetch leaves the cached
 * values in place. The second sends an ad request, unpacks its gzipped JSON body, and checks the
 * parsed groups and the no-fill answer.
 */
package com.cynetor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cynetor.ad.models.Meta_Group;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import stubserver.CynetorRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndRequestTest extends CynetorTestSupport {

    @Test
    public void initFetchesConfigAndAnUnparseableReplyKeepsTheCache() throws Exception {
        // These values are already loaded before this test calls anything.
        assertEquals("gdt-app-1", AdServerConfig.sdkAppId);
        assertEquals("gdt-code-101", AdServerConfig.sdkAdInfoMap.get(101).get(1).getCodeId());
        assertEquals(720, AdServerConfig.sdkAdInfoMap.get(106).get(99).getWidth());
        assertTrue(requests("/sdk/config").size() > 0);
        // The cache lacks slot 101's GDT entry: the next start refetches and gets garbage.
        app.getSharedPreferences("gdthaogdt101", Context.MODE_PRIVATE).edit().clear().commit();
        int before = requests("/sdk/config").size();
        // Swaps in an HTML body for the config route. The finally block restores the normal JSON
        // so later tests are unaffected.
        StubServer.route("/sdk/config", request -> StubServer.Reply.json("<html>busy</html>"));
        try {
            // Clearing the in-memory values leaves the reload below as the only place they can
            // come from.
            AdServerConfig.sdkAppId = null;
            AdServerConfig.sdkAdInfoMap.clear();
            AdRequestClient.loadCachedConfig(app);
            await(() -> requests("/sdk/config").size() > before);
            // Gives the reply time to be handled after the request has been seen.
            Thread.sleep(200);
        } finally {
            StubServer.route("/sdk/config", request -> StubServer.Reply.json(CynetorRoutes.configJson()));
        }
        // The values come back from the cache rather than the garbage reply, and slot 101 still
        // lacks the cleared entry 1.
        assertEquals("gdt-app-1", AdServerConfig.sdkAppId);
        assertEquals("zh-106", AdServerConfig.sdkAdInfoMap.get(106).get(99).getCodeId());
        assertFalse(AdServerConfig.sdkAdInfoMap.get(101).containsKey(1));
    }

    @Test
    public void adRequestIsParsedIntoMetaGroupsAndNoFillGivesNone() throws Exception {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The callback's request id, groups and type are stored together in one array.
        AdRequestClient.getInstance().requestAd(app, 202, 2, (id, ads, type) -> answer.set(new Object[]{id, ads, type}));
        await(() -> answer.get() != null);
        List<Meta_Group> ads = (List<Meta_Group>) answer.get()[1];
        assertEquals(99, answer.get()[2]);
        Meta_Group ad = ads.get(0);
        assertEquals(answer.get()[0], ad.getRequest_Id());
        assertEquals("Ad 202", ad.getAd_Title());
        assertEquals(2, ad.getInteraction_Type());
        assertEquals(2, ad.getImage_Srcs().size());
        assertEquals(13, ad.getAd_Trackings().size());
        assertEquals(5, ad.getReloadTime());
        StubServer.Request sent = requests("/sdk/ad").get(requests("/sdk/ad").size() - 1);
        // The request body is gzip-compressed JSON and is unpacked to check the app id and slot
        // that were sent.
        JSONObject body = new JSONObject(new String(gunzip(sent.body), StandardCharsets.UTF_8));
        assertEquals("demo-app", body.getString("app_id"));
        assertEquals(202, body.getInt("adslot_id"));

        answer.set(null);
        AdRequestClient.getInstance().requestAd(app, 901, 2, (id, ads2, type) -> answer.set(new Object[]{id, ads2, type}));
        await(() -> answer.get() != null);
        // No fill gives null groups rather than an empty list, together with type 0.
        assertNull(answer.get()[1]);
        assertEquals(0, answer.get()[2]);
    }

    private static byte[] gunzip(byte[] body) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
        byte[] buffer = new byte[4096];
        // Copies until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
