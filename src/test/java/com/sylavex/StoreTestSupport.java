/*
 * Fixtures shared by the store library's tests. CONFIG is a JSON task config with an ad source
 * order, per-source ad ids, and reward page texts and images. TABS is a JSON list of three news
 * tabs, and host() launches StoreHostActivity with both as extras. reset turns off the NO_FILL
 * switch of each listed ad class, restores the KsAdSDK and NativeUnifiedAD type fields, clears
 * RewardVideoManager.isLoading, and inits FLSManager with a fresh NotingLoader. The returned
 * loader shows which images were requested.
 */
package com.sylavex;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fulishe.ad.client.PxNativeLoader;
import com.fulishe.ad.client.PxReward;
import com.fulishe.shadow.mediation.MediationManager;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sylavex.ads.RewardVideoManager;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.cooperativestorelib.main.interfaces.IImageLoader;
import com.sylavex.example.StoreHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Input for the library's tests: a task config, news tabs, the example host, an image loader that notes URLs. */
public class StoreTestSupport {

    /**
     * Six sources are named in sort. df and smb give only a video config, df under advertIdentify
     * rather than advertId, so neither has a flow ad id.
     */
    public static final String CONFIG = "{\"advertConfigAll\":{\"sort\":[\"ks\",\"gdt\",\"csj\",\"df\",\"pj\",\"smb\"],"
            + "\"ks\":{\"configFlow\":{\"advertId\":\"9001\"},\"configVideo\":{\"advertId\":\"9002\"}},"
            + "\"gdt\":{\"configFlow\":{\"advertId\":\"g-flow\"},\"configVideo\":{\"advertId\":\"g-video\"}},"
            + "\"cjs\":{\"configFlow\":{\"advertId\":\"c-flow\"},\"configVideo\":{\"advertId\":\"c-video\"}},"
            + "\"df\":{\"configVideo\":{\"advertIdentify\":\"df-video\"}},"
            + "\"pj\":{\"configFlow\":{\"advertId\":\"p-flow\"},\"configVideo\":{\"advertId\":\"p-video\"}},"
            + "\"smb\":{\"configVideo\":{\"advertId\":\"s-video\"}}},"
            + "\"p2OneImgTop\":\"http://cdn.example/fls/top.png\",\"p2OnebelowLeftImg\":\"http://cdn.example/fls/left.png\","
            + "\"p2OneBelowRightImg\":\"http://cdn.example/fls/right.png\",\"p2OneButtonImg\":\"http://cdn.example/fls/button.png\","
            + "\"twoMoneyLeft\":\"+\",\"money\":\"0.30\",\"twoMoneyTip\":\"已存入钱包\",\"twoMoneyUnit\":\"元\","
            + "\"p2OneBelowMiddleMsg\":\"猜你喜欢\",\"hasButton\":1,\"twoBtnPopCloseStatus\":1,\"twoCloseTime\":3000}";

    /**
     * Three tabs, each a name and a category id.
     */
    public static final String TABS = "{\"cates\":[{\"name\":\"推荐\",\"cid\":\"1\"},{\"name\":\"热点\",\"cid\":\"2\"},"
            + "{\"name\":\"视频\",\"cid\":\"3\"}]}";

    /** Notes each URL it is asked to load (the app's ClientImageLoader loads them with Glide). */
    public static class NotingLoader implements IImageLoader {
        /**
         * Collects the URLs in request order from all three load methods; no method sets an image
         * or calls its callback.
         */
        public final List<String> urls = new ArrayList<>();

        public void loadImage(Context context, ImageView imageView, String url) {
            urls.add(url);
        }

        public void loadImage(Context context, String url, Callback callback) {
            urls.add(url);
        }

        public void loadImageRounded(Context context, ImageView imageView, String url, int dp) {
            urls.add(url);
        }
    }

    /** Every stand-in fills again, the waterfall is idle, FLSManager has a noting loader. */
    public static NotingLoader reset() {
        KsAdSDK.NO_FILL = false;
        // MATERIAL_TYPE, INTERACTION_TYPE and PATTERN_TYPE return to 2, 2 and 1 for every test.
        KsAdSDK.MATERIAL_TYPE = 2;
        KsAdSDK.INTERACTION_TYPE = 2;
        NativeUnifiedAD.NO_FILL = false;
        NativeUnifiedAD.PATTERN_TYPE = 1;
        RewardVideoAD.NO_FILL = false;
        TTAdSdk.NO_FILL = false;
        MediationManager.NO_FILL = false;
        PxNativeLoader.NO_FILL = false;
        PxReward.NO_FILL = false;
        WindRewardedVideoAd.NO_FILL = false;
        // Clears the reward manager's loading flag, so a load left pending by an earlier test does
        // not look in progress.
        RewardVideoManager.isLoading = false;
        NotingLoader loader = new NotingLoader();
        // FLSManager keeps this loader, so the urls of the returned instance record what the store
        // asked to load.
        FLSManager.init(RuntimeEnvironment.getApplication(), loader);
        return loader;
    }

    public static StoreHostActivity host() {
        // The example host receives the config and tabs as intent extras, and it is run through
        // resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreHostActivity.class)
                .putExtra("config", CONFIG).putExtra("tabs", TABS);
        return Robolectric.buildActivity(StoreHostActivity.class, intent).setup().get();
    }

    /**
     * Runs the main-looper tasks that fall due within ms milliseconds of clock time.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
