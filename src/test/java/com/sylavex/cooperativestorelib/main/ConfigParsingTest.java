/*
 * Tests the JSON parsers that turn the task and news configs into entities. These are the host's
 * CallbackEntity built from StoreTestSupport.CONFIG, plus AdConfig, NewsConfig, TaskConfig,
 * TaskEntity, NewsTabEntityWrapper and FLSStayConfig. Beyond the normal cases, it pins down what
 * each parser does on bad input: it may return null, an empty list, a partly filled object or an
 * object whose fields are null.
 */
package com.sylavex.cooperativestorelib.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylavex.StoreTestSupport;
import com.sylavex.cooperativestorelib.main.entity.FLSStayConfig;
import com.sylavex.cooperativestorelib.main.entity.NewsConfig;
import com.sylavex.cooperativestorelib.main.entity.NewsTabEntity;
import com.sylavex.cooperativestorelib.main.entity.NewsTabEntityWrapper;
import com.sylavex.cooperativestorelib.main.entity.TaskConfig;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.sylavex.example.StoreHostActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigParsingTest {

    @Test
    public void callbackEntityFromConfigJson() throws Exception {
        // Key names differ by channel: the csj channel is read from the cjs field, and df uses
        // advertIdentify instead of advertId.
        CallbackEntity entity = StoreHostActivity.callbackEntity(StoreTestSupport.CONFIG);
        assertEquals(Arrays.asList("ks", "gdt", "csj", "df", "pj", "smb"), entity.adConfig.sort);
        assertEquals("9002", entity.adConfig.ks.configVideo.advertId);
        assertEquals("c-flow", entity.adConfig.cjs.configFlow.advertId);
        assertEquals("df-video", entity.adConfig.df.configVideo.advertIdentify);
        // A channel with no configFlow leaves that field null rather than an empty object.
        assertNull(entity.adConfig.smb.configFlow);
        assertEquals("0.30", entity.money);
        assertEquals(3000, entity.twoCloseTime);
        // sort may also be a comma-separated string, split and trimmed, so "gdt, ks" gives gdt
        // then ks.
        assertEquals(Arrays.asList("gdt", "ks"), AdConfig.transEntity(new JSONObject("{\"sort\":\"gdt, ks\"}")).sort);
    }

    @Test
    public void taskAndNewsConfigs() {
        // The same ad block is shared by the news and task configs below.
        String ads = "\"advertConfigAll\":{\"sort\":[\"pj\"],\"pj\":{\"configFlow\":{\"advertId\":\"p1\"}}}";
        NewsConfig news = NewsConfig.transEntity("{\"taskId\":\"t1\",\"rewardTime\":15,\"showAdvert\":1," + ads + "}");
        assertEquals("t1", news.taskId);
        assertEquals(15, news.rewardTime);
        assertEquals("p1", news.adConfig.pj.configFlow.advertId);
        // Malformed or empty JSON gives null rather than throwing.
        assertNull(NewsConfig.transEntity("{broken"));
        assertNull(NewsConfig.transEntity(""));
        // transJson writes cid before resType, and the exact string check depends on that key
        // order.
        assertEquals("{\"cid\":\"t1\",\"resType\":\"news\"}", NewsConfig.transJson("t1", "news"));

        TaskConfig task = TaskConfig.transEntity("{\"comStatus\":1,\"timeMin\":1.5,\"numNews\":5,\"dfPageTypeFlow\":\"f\","
                + "\"dfPageTypeVideo\":\"v\",\"taskTitle\":\"读新闻\"," + ads + "}");
        assertEquals(5, task.numNews);
        assertEquals(1.5f, task.timeMin, 0f);
        assertEquals("读新闻", task.taskTitle);
        assertNotNull(task.adConfig);
        // a required key missing stops the parse there; the fields before it stay
        TaskConfig partial = TaskConfig.transEntity("{\"comStatus\":1,\"numNews\":5}");
        // numNews comes before the missing timeMin, so numNews is set while timeMin stays 0 and
        // the later fields stay null.
        assertEquals(5, partial.numNews);
        assertEquals(0f, partial.timeMin, 0f);
        assertNull(partial.taskTitle);
        assertNull(partial.adConfig);
    }

    @Test
    public void listItemsTabsAndStayConfig() throws Exception {
        TaskEntity item = TaskEntity.transEntity(new JSONObject("{\"title\":\"A\",\"type\":\"news\",\"images\":[\"u1\",\"u2\"]}"));
        assertEquals(Arrays.asList("u1", "u2"), item.images);
        // For an advert item the images array is ignored, leaving the list empty.
        TaskEntity advert = TaskEntity.transEntity(new JSONObject("{\"type\":\"advert\",\"images\":[\"u1\"]}"));
        assertTrue(advert.images.isEmpty());

        // TABS holds three tabs; the second one is checked by name.
        List<NewsTabEntity> tabs = NewsTabEntityWrapper.transList(StoreTestSupport.TABS);
        assertEquals(3, tabs.size());
        assertEquals("热点", tabs.get(1).name);
        // Text that is not JSON yields an empty list, not null, so callers can iterate the result
        // directly.
        assertTrue(NewsTabEntityWrapper.transList("not json").isEmpty());

        FLSStayConfig stay = FLSStayConfig.transJson("{\"detainTaskMsgMiddleOne\":\"再看\",\"advertConfigAll\":{\"sort\":[\"gdt\"]}}");
        assertEquals("再看", stay.detainTaskMsgMiddleOne);
        assertEquals(Arrays.asList("gdt"), stay.adConfig.sort);
        // Truncated JSON still returns an object with null fields, unlike NewsConfig, which
        // returns null.
        assertNull(FLSStayConfig.transJson("{").detainTaskMsgTop);
    }
}
