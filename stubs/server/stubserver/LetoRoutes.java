/*
 * Stand-in server paths for the mini-game host (com.galrenex.leto): the game backend under
 * api.minigame.example/leto/api/ (login code, user info, code2Session, checkSession: a plain sign-in stand-in;
 * coins and benefit settings: a small working replacement that keeps the coins it is asked to add), the stats
 * sink, and a game resource for remote file reads. Requests carry their JSON in the parameter "data";
 * answers are {"code":200,"msg":"ok","data":...}.
 */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LetoRoutes {
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();
    static final Map<String, Integer> COINS = new ConcurrentHashMap<>();

    static final String BENEFIT_SETTINGS = "{\"coin_rmb_ratio\":10000,\"user_live_day\":0,\"today_coin\":0,"
            + "\"video_task_config\":["
            + "{\"live_day\":0,\"video_reward_list\":[{\"video_num_min\":0,\"video_num_max\":5,\"reward_coins\":100},"
            + "{\"video_num_min\":5,\"video_num_max\":10,\"reward_coins\":50},{\"video_num_min\":10,\"video_num_max\":30,\"reward_coins\":20}]},"
            + "{\"live_day\":1,\"video_reward_list\":[{\"video_num_min\":0,\"video_num_max\":10,\"reward_coins\":40},"
            + "{\"video_num_min\":10,\"video_num_max\":30,\"reward_coins\":10}]}],"
            + "\"super_reward\":{\"open_app_wait_time\":5,\"reward_money\":0.3}}";

    public static void register() {
        StubServer.route("/leto/api/user/getcode", request -> {
            String code = "code-" + UUID.randomUUID();
            CODES.put(code, data(request).optString("app_id"));
            return ok(new JSONObject().put("code", code));
        });
        StubServer.route("/leto/api/user/userinfo", request -> {
            String code = data(request).optString("code");
            if (!CODES.containsKey(code)) {
                return fail(401, "invalid code");
            }
            return ok(new JSONObject().put("openid", "openid-" + Math.abs(code.hashCode()))
                    .put("nickname", "Player").put("avatarUrl", ""));
        });
        StubServer.route("/leto/api/user/code2session", request -> {
            String code = data(request).optString("js_code");
            if (!CODES.containsKey(code)) {
                return fail(401, "invalid code");
            }
            String sessionKey = "sk-" + UUID.randomUUID();
            SESSIONS.add(sessionKey);
            return ok(new JSONObject().put("session_key", sessionKey).put("openid", "openid-" + Math.abs(code.hashCode())));
        });
        StubServer.route("/leto/api/user/checksession", request ->
                ok(new JSONObject().put("status", SESSIONS.contains(data(request).optString("user_token")) ? 1 : 0)));
        StubServer.route("/leto/api/coin/add", request -> {
            JSONObject data = data(request);
            int coin = data.optInt("coin");
            if (coin <= 0) {
                return fail(400, "bad coin");
            }
            int total = COINS.merge(data.optString("user_id"), coin, Integer::sum);
            return ok(new JSONObject().put("add_coin", coin).put("total_coin", total));
        });
        StubServer.route("/leto/api/coin/thirdparty_report", request -> ok(new JSONObject()));
        StubServer.route("/leto/api/stat/log", request -> ok(new JSONObject()));
        StubServer.route("/leto/api/benefit/settings", request -> ok(new JSONObject(BENEFIT_SETTINGS)));
        StubServer.route("/leto/game/hello.txt", request ->
                new StubServer.Reply(200, "text/plain", "hello leto".getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject data(StubServer.Request request) throws Exception {
        String data = request.params.get("data");
        return data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data);
    }

    private static StubServer.Reply ok(JSONObject data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("code", 200).put("msg", "ok").put("data", data).toString());
    }

    private static StubServer.Reply fail(int code, String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("code", code).put("msg", msg).toString());
    }
}
