package com.galrenex.leto.game.base.statistic;

import android.content.Context;

import com.google.gson.JsonObject;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.kymjs.rxvolley.RxVolley;

/**
 * 统计上报（不等应答）
 */
public class GameStatisticManager {

    public static void statisticBenefitLog(Context context, String channelId, int event, int coin, int taskId,
                                           int progress, int status, String module, int scene) {
        JsonObject log = new JsonObject();
        log.addProperty("type", "benefit");
        log.addProperty("channel_id", channelId);
        log.addProperty("user_id", LoginManager.getUserId(context));
        log.addProperty("event", event);
        log.addProperty("coin", coin);
        log.addProperty("task_id", taskId);
        log.addProperty("progress", progress);
        log.addProperty("status", status);
        log.addProperty("module", module);
        log.addProperty("scene", scene);
        send(log);
    }

    public static void statisticCoinLog(Context context, String appId, int event, String clientKey, int packageType,
                                        String mgcGameVersion, boolean showCoinFloat, int coin, int coinType, int index,
                                        int compact, int scene) {
        JsonObject log = new JsonObject();
        log.addProperty("type", "coin");
        log.addProperty("app_id", appId);
        log.addProperty("user_id", LoginManager.getUserId(context));
        log.addProperty("event", event);
        log.addProperty("client_key", clientKey);
        log.addProperty("package_type", packageType);
        log.addProperty("game_version", mgcGameVersion);
        log.addProperty("coin_float", showCoinFloat);
        log.addProperty("coin", coin);
        log.addProperty("coin_type", coinType);
        log.addProperty("index", index);
        log.addProperty("compact", compact);
        log.addProperty("scene", scene);
        send(log);
    }

    private static void send(JsonObject log) {
        new RxVolley.Builder().shouldCache(false).url(SdkApi.statistic())
                .params(new HttpParamsBuild(log.toString(), false).getHttpParams())
                .setTag("LetoGame").doTask();
    }
}
