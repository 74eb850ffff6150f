package com.galrenex.leto.game.base.mgc.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.BenefitSettings;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;

/**
 * 金币与福利接口
 */
public class MGCApiUtil {

    /** 让服务器给当前用户加金币；应答 data 为 {"add_coin":n, "total_coin":m} */
    public static void addCoin(Context context, String channelId, int coin, String outTradeNo, int scene, HttpCallbackDecode callback) {
        JsonObject body = new JsonObject();
        body.addProperty("channel_id", channelId);
        // The user comes from LoginManager, not from a parameter, so the id must be saved before
        // calling.
        body.addProperty("user_id", LoginManager.getUserId(context));
        body.addProperty("coin", coin);
        // JsonObject.toString keeps nulls, so a null outTradeNo is sent as JSON null.
        body.addProperty("out_trade_no", outTradeNo);
        body.addProperty("scene", scene);
        post(SdkApi.addCoin(), body, callback);
    }

    /** 宿主自己的金币系统发放了金币，告知服务器 */
    public static void reportThirdpartyMintage(Context context, String appId, int status, int coin, int scene) {
        JsonObject body = new JsonObject();
        body.addProperty("app_id", appId);
        body.addProperty("user_id", LoginManager.getUserId(context));
        body.addProperty("status", status);
        body.addProperty("coin", coin);
        body.addProperty("scene", scene);
        // No callback is passed, so nothing here sees the report's outcome.
        post(SdkApi.reportThirdpartyMintage(), body, null);
    }

    /** 取福利配置存入 MGCSharedModel，完成（成功或失败）后调用 done */
    public static void loadBenefitSettings(final Context context, final Runnable done) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", LoginManager.getUserId(context));
        post(SdkApi.getBenefitSettings(), body, new HttpCallbackDecode<JsonObject>(context, null) {
            @Override
            public void onDataSuccess(JsonObject data) {
                if (data != null) {
                    // A mismatched field type throws here; the base class then calls onFailure,
                    // which still runs done.
                    BenefitSettings settings = new Gson().fromJson(data, BenefitSettings.class);
                    // A zero or negative ratio keeps the previous value, 10000 by default.
                    if (settings.getCoin_rmb_ratio() > 0) {
                        MGCSharedModel.coinRmbRatio = settings.getCoin_rmb_ratio();
                    }
                    // Read from the raw JSON because BenefitSettings has no such fields; absent
                    // keys keep their previous values.
                    if (data.has("user_live_day")) {
                        MGCSharedModel.userLiveDay = data.get("user_live_day").getAsInt();
                    }
                    if (data.has("today_coin")) {
                        MGCSharedModel.todayCoin = data.get("today_coin").getAsInt();
                    }
                    // Assigned last, so isBenefitSettingsInited turns true only after the other
                    // fields are updated.
                    MGCSharedModel.benefitSettings = settings;
                }
                // Runs on success even with null data, in which case settings stay unset.
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure also runs done, so callers continue with whatever settings are already
                // held.
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /**
     * Every request here goes uncached as one form field named data holding the JSON text, tagged
     * LetoGame.
     */
    private static void post(String url, JsonObject body, HttpCallback callback) {
        new RxVolley.Builder().shouldCache(false).url(url)
                .params(new HttpParamsBuild(body.toString(), false).getHttpParams())
                .callback(callback)
                .setTag("LetoGame").doTask();
    }
}
