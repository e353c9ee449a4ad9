/*
 * Stand-in backend (not part of the app): the running and ended reward lists. Running rewards are sorted by the
 * request's type, ended rewards by end date and filtered by name; a page starts after the item whose fields
 * the request gives.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RewardRoutes {
    static final int PAGE_SIZE = 10;

    static void register(Backend backend) {
        backend.route("/ptl/rwd/rwd/RewardMob/selectListRunningReward.mob", request -> {
            String type = request.param("type");
            Comparator<JsonObject> order = "rwdEndDtm".equals(type) ? by("rwdEndDtm", 1)
                    : "totPartiFreq".equals(type) ? byCount().reversed() : by("rwdStrDtm", -1);
            return page(list(backend, "running"), order, request);
        });
        backend.route("/ptl/rwd/rwd/RewardMob/selectListEndReward.mob", request -> {
            List<JsonObject> ended = new ArrayList<>();
            String name = request.param("rwdNm");
            for (JsonObject reward : list(backend, "ended")) {
                if (name == null || reward.get("rwdNm").getAsString().toLowerCase().contains(name.toLowerCase())) {
                    ended.add(reward);
                }
            }
            return page(ended, by("rwdEndDtm", -1), request);
        });
    }

    private static List<JsonObject> list(Backend backend, String kind) {
        List<JsonObject> rewards = new ArrayList<>();
        for (JsonElement reward : backend.data("rewards").getAsJsonObject().getAsJsonArray(kind)) {
            rewards.add(reward.getAsJsonObject());
        }
        return rewards;
    }

    /** Orders by a date field (1 ascending, -1 descending), then by nid the same way. */
    private static Comparator<JsonObject> by(String field, int direction) {
        return (a, b) -> direction * (a.get(field).getAsString().compareTo(b.get(field).getAsString()) != 0
                ? a.get(field).getAsString().compareTo(b.get(field).getAsString())
                : Integer.compare(a.get("rwdNid").getAsInt(), b.get("rwdNid").getAsInt()));
    }

    private static Comparator<JsonObject> byCount() {
        return Comparator.<JsonObject>comparingInt(r -> r.get("totPartiFreq").getAsInt())
                .thenComparingInt(r -> r.get("rwdNid").getAsInt());
    }

    /** The page after the item the request names by its fields (a missing count is 0), or the first page. */
    private static JsonObject page(List<JsonObject> rewards, Comparator<JsonObject> order, Backend.Request request) {
        rewards.sort(order);
        JsonObject after = null;
        if (request.param("rwdNid") != null) {
            after = new JsonObject();
            after.addProperty("rwdNid", request.intParam("rwdNid", 0));
            after.addProperty("totPartiFreq", request.intParam("totPartiFreq", 0));
            after.addProperty("rwdStrDtm", String.valueOf(request.param("rwdStrDtm")));
            after.addProperty("rwdEndDtm", String.valueOf(request.param("rwdEndDtm")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject reward : rewards) {
            if (list.size() < PAGE_SIZE && (after == null || order.compare(reward, after) > 0)) {
                list.add(reward);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalCnt", rewards.size());
        reply.add("list", list);
        return reply;
    }
}
