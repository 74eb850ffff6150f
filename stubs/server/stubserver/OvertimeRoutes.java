/*
 * Stand-in server paths (stubs/) of the overtime backend under /overtime/: a small working replacement that
 * keeps the overtime records, hourly work and subsidy/deduction items it is sent (POST JSON to .../save) and
 * answers the app's lists from them: records and hourly work by time span (start, end millis), items by
 * month (yyyyMM). Tests may fill the lists directly or set down to make every path answer 503. It also
 * serves the calendar page's welfare button picture (cdn.example) as a plain one-colour GIF.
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

    /** A 1×1 GIF in the welfare button's placeholder colour (#FFB300). */
    private static final byte[] FULI_GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, (byte) 0xB3, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    public static void register() {
        StubServer.route("/de4f4a90-cadc-4c4d-b3be-32a6281df272.gif", request -> new StubServer.Reply(200, "image/gif", FULI_GIF));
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
