/*
 * Stand-in server paths (stubs/) of the overtime backend under /overtime/: a small working replacement that
 * keeps the overtime records, hourly work and subsidy/deduction items it is sent (POST JSON to .../save) and
 * answers the app's lists from them: records and hourly work by time span (start, end millis), items by
 * month (yyyyMM). Tests may fill the lists directly or set down to make every path answer 503.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OvertimeRoutes {
    public static final List<JsonObject> OVERTIMES = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> HOURLY = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> PRICE_TYPES = new CopyOnWriteArrayList<>();
    /** Tests: every overtime path answers 503. */
    public static volatile boolean down;

    public static void register() {
        list("/overtime/list", OVERTIMES, false);
        list("/overtime/hourly", HOURLY, true);
        save("/overtime/save", OVERTIMES);
        save("/overtime/hourly/save", HOURLY);
        save("/overtime/pricetype/save", PRICE_TYPES);
        StubServer.route("/overtime/pricetype", request -> {
            if (down) {
                return unavailable();
            }
            JsonArray rows = new JsonArray();
            for (JsonObject item : PRICE_TYPES) {
                if (item.has("month") && item.get("month").getAsString().equals(request.params.get("month"))) {
                    rows.add(item);
                }
            }
            return answer(rows);
        });
    }

    public static void clear() {
        OVERTIMES.clear();
        HOURLY.clear();
        PRICE_TYPES.clear();
        down = false;
    }

    private static void list(String path, List<JsonObject> store, boolean paged) {
        StubServer.route(path, request -> {
            if (down) {
                return unavailable();
            }
            long start = Long.parseLong(request.params.get("start"));
            long end = Long.parseLong(request.params.get("end"));
            JsonArray rows = new JsonArray();
            for (JsonObject item : store) {
                long time = item.has("time") ? item.get("time").getAsLong() : -1;
                if (time >= start && time <= end) {
                    rows.add(item);
                }
            }
            if (!paged) {
                return answer(rows);
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", rows.size());
            page.add("rows", rows);
            return answer(page);
        });
    }

    private static void save(String path, List<JsonObject> store) {
        StubServer.route(path, request -> {
            if (down) {
                return unavailable();
            }
            store.add(new JsonParser().parse(request.body()).getAsJsonObject());
            return answer(new JsonObject());
        });
    }

    private static StubServer.Reply answer(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.add("data", data);
        return StubServer.Reply.json(body.toString());
    }

    private static StubServer.Reply unavailable() {
        return new StubServer.Reply(503, "text/plain", "unavailable".getBytes());
    }
}
